/*
 * Static helpers shared across screens: adding common request parameters through VolleyUtil under
 * one key, sharing the app as a WeChat web page, calling a city's service phone and sending a home
 * refresh broadcast inside the app.
 */
package com.privelio.client.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.content.LocalBroadcastManager;

import com.privelio.client.R;
import com.privelio.client.receiver.RefreshHomeReceiver;
import com.privelio.common.util.DeviceUtil;
import com.privelio.common.util.VolleyUtil;
import com.privelio.common.util.WeiXinUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.util.Map;

/**
 * 全局帮助类
 */
public final class GlobalUtil {

    /**
     * 接口签名用的私钥
     */
    static final String PRIVATE_KEY = "homecare_api_key";

    /**
     * 分享出去的应用下载页
     */
    private static final String SHARE_URL = "http://m.homecare.example/app/download";

    /**
     * Private, so this class only ever holds static helpers.
     */
    private GlobalUtil() {
    }

    /**
     * URL 添加公共参数：device、tp、sn
     */
    public static String addCommonParams(Context context, String url) {
        // The URL and form overloads pass the same key, so both kinds of request get matching
        // common parameters.
        return VolleyUtil.addCommonParams(context, url, PRIVATE_KEY);
    }

    /**
     * 表单添加公共参数：device、tp、sn
     */
    public static void addCommonParams(Context context, Map<String, String> params) {
        VolleyUtil.addCommonParams(context, params, PRIVATE_KEY);
    }

    /**
     * 微信分享应用
     *
     * @param scene 0：好友，1：朋友圈
     */
    public static void sharePrivelio(Context context, IWXAPI api, int scene) {
        // The launcher icon is decoded again on every call and used as the share thumbnail.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
        WeiXinUtil.sendWebPageToWX(context, api, scene, bitmap, context.getString(R.string.model_share_app_title),
                context.getString(R.string.model_share_app_description), SHARE_URL, "ShareApp");
    }

    /**
     * 拨打城市客服电话（南京 74，其余城市用上海 73 的号码）
     */
    public static void contactCustomerService(Context context, String cityId) {
        // Only the exact string "74" picks the first number; null or any other id picks the other.
        String phone = context.getString("74".equals(cityId) ? R.string.model_service_phone_74
                : R.string.model_service_phone_73);
        DeviceUtil.callPhone(context, phone, 0);
    }

    /**
     * 发送刷新首页的本地广播
     */
    public static void sendRefreshHomeBroadcast(Context context) {
        // Delivered only inside this app, so RefreshHomeReceiver must be registered through
        // LocalBroadcastManager to receive it.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(RefreshHomeReceiver.ACTION_REFRESH_HOME));
    }
}
