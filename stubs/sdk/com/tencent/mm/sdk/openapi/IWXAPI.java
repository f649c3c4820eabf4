// A stand-in for the old WeChat SDK (com.tencent.mm.sdk), which no registry serves.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * A handle to the WeChat app, made by WXAPIFactory.
 */
public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();
}
