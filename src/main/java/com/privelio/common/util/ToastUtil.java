/*
 * Shows short or long toasts from either a string or a string resource id.
 */
package com.privelio.common.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 帮助类
 * 
 */
public class ToastUtil {

    public static void showShortToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showShortToast(Context context, int resId) {
        // The int overload treats its argument as a resource id, so a number meant as text would
        // be looked up as a resource.
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    public static void showLongToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
    }
}
