/*
 * Parses a quick order reply whose data object carries only an order number, exposed through
 * getOrderNum and setOrderNum.
 */
package com.privelio.client.model;

import android.text.TextUtils;

import com.privelio.common.bean.BaseResponse;

import java.io.Serializable;

public class QuickOrderResponse extends BaseResponse {

    private Data data;

    public static QuickOrderResponse fromJson(String jsonStr) {
        QuickOrderResponse response = null;
        if (!TextUtils.isEmpty(jsonStr)) {
            response = QuickOrderResponse.fromJson2(jsonStr, QuickOrderResponse.class);
        }
        return response != null ? response : new QuickOrderResponse();
    }

    public String getOrderNum() {
        // Returns null both when data is absent and when it lacks an order number.
        return data != null ? data.orderNum : null;
    }

    public void setOrderNum(String orderNum) {
        // Creates Data on the first set so the number has somewhere to be stored.
        if (data == null) {
            data = new Data();
        }
        this.data.orderNum = orderNum;
    }

    private class Data implements Serializable {
        private String orderNum;
    }
}
