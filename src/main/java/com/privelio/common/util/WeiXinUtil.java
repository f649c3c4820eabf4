/*
 * Shares a web page link with a thumbnail into WeChat through the SDK's IWXAPI. Both send
 * overloads end in the eight-argument one. That method first checks that the app is installed and
 * supports the API, then builds a WXWebpageObject and wraps it in a WXMediaMessage. It then tags a
 * SendMessageToWX.Req with a timestamped transaction id and sends it.
 */
package com.privelio.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;

/**
 * 网页分享
 * 
 */
public class WeiXinUtil {

    /**
     * 分享网页
     * 
     * @param context
     * @param api
     * @param flag
     * @param bmp
     * @param title
     *            简述，在分享中尤为重要，如果信息不完整的时候，一段简述要概括完整。
     * @param url
     */
    public static void sendWebPageToWX(Context context, IWXAPI api, int flag, Bitmap bmp, String title, String url,
            String type) {
        // Delegates with an empty description, so only the title, link and thumbnail are filled
        // in.
        sendWebPageToWX(context, api, flag, bmp, title, "", url, type);
    }

    /**
     * 分享网页
     * 
     * @param context
     * @param api
     * @param flag
     * @param bmp
     * @param title
     * @param content
     * @param url
     */
    public static void sendWebPageToWX(Context context, IWXAPI api, int flag, Bitmap bmp, String title, String content,
            String url, String type) {
        // When the check fails, the user has already seen a toast from isWXAppSupport, and the
        // method returns without sending anything.
        if (isWXAppSupport(context, api)) {

            // 初始化一个WXWebpageObject，填写url
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = url;

            // 用WXWebpageObject对象初始化一个WXMediaMessage对象
            WXMediaMessage msg = new WXMediaMessage();
            msg.title = title;
            msg.description = content;
            msg.thumbData = BitmapUtil.bmpToByteArray(bmp, true);
            msg.mediaObject = webpage;

            // 构造一个Req
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // A null or empty type yields "WebPage<millis>", while type "news" yields
            // "newsWebPage<millis>".
            if (TextUtils.isEmpty(type)) {
                req.transaction = buildTransaction("WebPage");
            } else {
                req.transaction = buildTransaction(type + "WebPage"); // transaction字段用于唯一标识一个请求
            }
            req.message = msg;
            // flag is passed straight through as the scene, so the caller decides which scene the
            // SDK sends to.
            req.scene = flag;
            // 调用api接口发送数据到微信
            api.sendReq(req);
        }
    }

    public static String buildTransaction(final String type) {
        // Appending System.currentTimeMillis makes ids differ between calls made at least a
        // millisecond apart; a null type returns the digits alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 微信SDK版本是否支持
     * 
     * @param context
     * @param api
     * @return
     */
    public static boolean isWXAppSupport(Context context, IWXAPI api) {
        boolean isWXSupport = false;
        // Installation is checked before API support so a missing app gets its own message; either
        // failure shows a short toast and returns false.
        if (!api.isWXAppInstalled()) {
            ToastUtil.showShortToast(context, "需要安装微信才能分享");
        } else if (!api.isWXAppSupportAPI()) {
            ToastUtil.showShortToast(context, "微信版本过低，请安装新版本");
        } else {
            isWXSupport = true;
        }
        return isWXSupport;
    }

}
