// A stand-in for the old WeChat SDK (com.tencent.mm.sdk), which no registry serves.
package com.tencent.mm.sdk.modelmsg;

/**
 * A web page to share.
 */
public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    /**
     * Unlike the WeChat SDK, there is no constructor taking the URL, so this field must be set
     * directly.
     */
    public String webpageUrl;
}
