/*
 * Opens the system dialer with a number filled in, without placing the call.
 */
package com.privelio.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 设备相关帮助类
 * 
 */
public class DeviceUtil {

    /**
     * 打电话：打开拨号界面并填好号码
     * 
     * @param context
     * @param phone
     * @param flag
     *            调用处都传 0
     */
    public static void callPhone(Context context, String phone, int flag) {
        // ACTION_DIAL only pre-fills the dialer; for example "123" becomes the URI tel:123.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        context.startActivity(intent);
    }
}
