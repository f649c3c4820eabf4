// A stand-in for the old WeChat SDK (com.tencent.mm.sdk), which no registry serves.
package com.tencent.mm.sdk.modelbase;

/**
 * A request handed to WeChat through IWXAPI.sendReq.
 */
public abstract class BaseReq {
    /** Names one request. */
    public String transaction;
}
