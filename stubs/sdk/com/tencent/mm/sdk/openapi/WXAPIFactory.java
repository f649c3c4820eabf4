// A stand-in for the old WeChat SDK (com.tencent.mm.sdk), which no registry serves.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * There is no WeChat app here: the handles report none installed, and sendReq hands nothing on
 * (a payment sent through it is never paid), only keeping the last request for a test to read
 * with getLastRequest(). A test may call setWXAppInstalled(true) to have the handles report an
 * installed app that supports the API, to reach the share and pay branches; it should set it
 * back to false when done.
 */
public class WXAPIFactory {
    private static volatile boolean wxAppInstalled;
    private static volatile BaseReq lastRequest;

    /**
     * Context and appId are ignored here, while the WeChat SDK binds the handle to both. Each call
     * makes a new handle, but all handles share the static flag and last request.
     */
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInWXAPI();
    }

    /** For tests: whether the handles report an installed WeChat app. */
    public static void setWXAppInstalled(boolean installed) {
        wxAppInstalled = installed;
    }

    /** For tests: the last request any handle was given through sendReq, or null. */
    public static BaseReq getLastRequest() {
        return lastRequest;
    }

    private static class StandInWXAPI implements IWXAPI {

        @Override
        public boolean registerApp(String appId) {
            return wxAppInstalled;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            lastRequest = req;
            return false;
        }

        @Override
        public boolean isWXAppInstalled() {
            return wxAppInstalled;
        }

        @Override
        public boolean isWXAppSupportAPI() {
            return wxAppInstalled;
        }
    }
}
