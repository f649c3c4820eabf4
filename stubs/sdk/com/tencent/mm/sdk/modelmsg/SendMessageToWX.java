// A stand-in for the old WeChat SDK (com.tencent.mm.sdk), which no registry serves.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendMessageToWX {

    /**
     * A share request; scene 0 is a chat, 1 the moments timeline.
     */
    public static class Req extends BaseReq {
        public WXMediaMessage message;
        /**
         * The WeChat SDK names these values WXSceneSession and WXSceneTimeline; this stub has no
         * such constants.
         */
        public int scene;
    }
}
