/*
 * Parses a paged nurse list reply whose data object holds a total under total and the nurses under
 * list, and exposes both through flat getters and setters on the response. The setters create the
 * nested Data on demand, so either can be called first.
 */
package com.privelio.client.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.privelio.common.bean.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderNurseListResponse extends BaseResponse {

    @SerializedName("data")
    private Data data;

    public static OrderNurseListResponse fromJson(String jsonStr) {
        OrderNurseListResponse response = null;
        if (!TextUtils.isEmpty(jsonStr)) {
            response = OrderNurseListResponse.fromJson2(jsonStr, OrderNurseListResponse.class);
        }
        // Empty input or a null parse result gives a new instance whose total reads 0 and whose
        // list is empty.
        return response != null ? response : new OrderNurseListResponse();
    }

    /**
     * Falls back to a new empty list when "data" or "list" is absent. Changes to that fallback are not kept.
     */
    public List<OrderNurseInfo> getOrderNurseInfoList() {
        return data != null && data.orderNurseInfoList != null ? data.orderNurseInfoList : new ArrayList<OrderNurseInfo>();
    }

    public void setOrderNurseInfoList(List<OrderNurseInfo> orderNurseInfoList) {
        if (data == null) {
            data = new Data();
        }
        this.data.orderNurseInfoList = orderNurseInfoList;
    }

    public int getTotalCount() {
        // Returns 0 when data is absent, which is also the int default when total is missing.
        return data != null ? data.totalCount : 0;
    }

    public void setTotalCount(int totalCount) {
        if (data == null) {
            data = new Data();
        }
        this.data.totalCount = totalCount;
    }

    private class Data implements Serializable {
        @SerializedName("total")
        private int totalCount;

        @SerializedName("list")
        private List<OrderNurseInfo> orderNurseInfoList;
    }
}
