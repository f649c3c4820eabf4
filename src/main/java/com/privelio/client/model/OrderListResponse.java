/*
 * Parses an order list reply carrying two lists, orders under data and voice orders under
 * voice_list, and guards the response and both lists against null.
 */
package com.privelio.client.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.privelio.common.bean.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class OrderListResponse extends BaseResponse {

    @SerializedName("data")
    private List<OrderInfo> orderInfoList;

    @SerializedName("voice_list")
    private List<VoiceOrderInfo> voiceOrderInfoList;

    public static OrderListResponse fromJson(String jsonStr) {
        OrderListResponse response = null;
        if (!TextUtils.isEmpty(jsonStr)) {
            response = OrderListResponse.fromJson2(jsonStr, OrderListResponse.class);
        }
        // A null or empty string, or a null result from fromJson2, yields a new instance whose
        // getters return empty lists.
        return response != null ? response : new OrderListResponse();
    }


    public List<OrderInfo> getOrderInfoList() {
        return orderInfoList != null ? orderInfoList : new ArrayList<OrderInfo>();
    }

    public void setOrderInfoList(List<OrderInfo> orderInfoList) {
        this.orderInfoList = orderInfoList;
    }

    public List<VoiceOrderInfo> getVoiceOrderInfoList() {
        // voice_list sits beside data at the top level of this reply, not inside it.
        return voiceOrderInfoList != null ? voiceOrderInfoList : new ArrayList<VoiceOrderInfo>();
    }

    public void setVoiceOrderInfoList(List<VoiceOrderInfo> voiceOrderInfoList) {
        this.voiceOrderInfoList = voiceOrderInfoList;
    }
}
