/*
 * Binds the data key of a payment reply to a single OrderPayInfo, and returns a fresh empty record
 * in its place when that key was absent.
 */
package com.privelio.client.model;

import com.google.gson.annotations.SerializedName;
import com.privelio.common.bean.BaseResponse;

public class OrderPayResponse extends BaseResponse {

    @SerializedName("data")
    private OrderPayInfo payInfo;

    public OrderPayInfo getPayInfo() {
        return payInfo != null ? payInfo : new OrderPayInfo();
    }

    public void setPayInfo(OrderPayInfo payInfo) {
        this.payInfo = payInfo;
    }
}
