/*
 * Parses the WeChat prepay reply, whose "data" object becomes a WechatPayParam. The factory
 * returns an empty response when the input is blank or fromJson2 gives null.
 */
package com.privelio.client.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.privelio.common.bean.BaseResponse;

/**
 * 微信预支付id信息response
 */
public class WechatPayParamResponse extends BaseResponse {

    @SerializedName("data")
    private WechatPayParam wechatPayParam;

    public static WechatPayParamResponse fromJson(final String jsonString) {
        WechatPayParamResponse response = null;
        if (!TextUtils.isEmpty(jsonString)) {
            response = fromJson2(jsonString, WechatPayParamResponse.class);
        }
        return response != null ? response : new WechatPayParamResponse();
    }

    /**
     * A missing "data" object gives a new, empty WechatPayParam. It is not stored, so later calls
     * each build another one.
     */
    public WechatPayParam getWechatPayParam() {
        return wechatPayParam != null ? wechatPayParam : new WechatPayParam();
    }

    public void setWechatPayParam(WechatPayParam wechatPayParam) {
        this.wechatPayParam = wechatPayParam;
    }
}
