/*
 * Parses an order detail reply whose data key holds an OrderDetail, and guards both the response
 * and its body against null.
 */
package com.privelio.client.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.privelio.common.bean.BaseResponse;

public class OrderDetailResponse extends BaseResponse {

    @SerializedName("data")
    private OrderDetail orderDetail;

    public static OrderDetailResponse fromJson(String jsonStr) {
        OrderDetailResponse response = null;
        if (!TextUtils.isEmpty(jsonStr)) {
            response = OrderDetailResponse.fromJson2(jsonStr, OrderDetailResponse.class);
        }
        // Empty input and a null parse result both give a new empty response.
        return response != null ? response : new OrderDetailResponse();
    }

    public OrderDetail getOrderDetail() {
        // When data was absent, this returns a new OrderDetail on each call.
        return orderDetail != null ? orderDetail : new OrderDetail();
    }

    public void setOrderDetail(OrderDetail orderDetail) {
        this.orderDetail = orderDetail;
    }
}
