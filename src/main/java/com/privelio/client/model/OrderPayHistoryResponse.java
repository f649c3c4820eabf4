/*
 * Reads a pay history reply whose data object holds pay records under pay_list. The data object is
 * created lazily, so callers need no null check on it.
 */
package com.privelio.client.model;

import com.google.gson.annotations.SerializedName;
import com.privelio.common.bean.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class OrderPayHistoryResponse extends BaseResponse {

    private Data data;

    public List<OrderPayInfo> getPayInfoList() {
        // This can return null, since only Data gets a default and payInfoList does not.
        return getDataOrDefault().payInfoList;
    }

    public void setPayInfoList(List<OrderPayInfo> payInfoList) {
        this.getDataOrDefault().payInfoList = payInfoList;
    }

    private Data getDataOrDefault() {
        return data != null ? data : (data = new Data());
    }

    class Data implements Serializable {

        @SerializedName("pay_list")
        private List<OrderPayInfo> payInfoList;
    }
}
