// A stand-in for the old WeChat SDK (com.tencent.mm.sdk), which no registry serves.
package com.tencent.mm.sdk.modelmsg;

/**
 * A message to share: a title, a description, a thumbnail and the object shared.
 */
public class WXMediaMessage {
    public String title;
    public String description;
    /**
     * The WeChat SDK's setThumbImage(Bitmap) is absent here, so the thumbnail can only be set as
     * bytes.
     */
    public byte[] thumbData;
    public IMediaObject mediaObject;

    /** What a message carries, such as a web page. */
    public interface IMediaObject {
    }
}
