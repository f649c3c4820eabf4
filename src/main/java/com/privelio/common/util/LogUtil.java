/*
 * Writes debug logs tagged with the simple class name of the object passed as tag, so a String tag
 * logs as "String".
 */
package com.privelio.common.util;

import android.util.Log;

/**
 * 日志帮助类，tag 取调用者的类名
 * 
 */
public class LogUtil {

    public static void d(Object tag, String msg) {
        Log.d(tag == null ? "LogUtil" : tag.getClass().getSimpleName(), String.valueOf(msg));
    }
}
