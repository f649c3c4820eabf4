/*
 * Fee settings for a WeChat payment: a descriptive text and a fee kept as text.
 */
package com.privelio.client.model;

import java.io.Serializable;

/**
 * 微信支付费用参数：说明文字与费率
 */
public class WechatPayParam implements Serializable {

    /**
     * Returned unchanged for display.
     */
    private String info;
    private String fee;

    public String getInfo() {
        return info;
    }

    /**
     * 数字字符串，调用处用 Float.parseFloat 解析
     */
    public String getFee() {
        return fee;
    }
}
