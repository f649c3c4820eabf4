/*
 * Shares one Volley RequestQueue across the process and maps Volley error subclasses to string
 * resource ids for user messages. It also signs requests with a device tag, a millisecond
 * timestamp and an MD5 digest that folds in a caller-supplied key. Signing comes in two forms,
 * appended to a URL query or put into a parameter map. Both build the same hashed string layout,
 * so either form reaches the server with matching fields.
 */
package com.privelio.common.util;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.privelio.common.R;

import java.util.Map;

/**
 * Volley 通用帮助类
 * 
 */
public class VolleyUtil {
    
    /**
     * volatile is needed for the double-checked locking in getQueue, so other threads never see a
     * partly built queue.
     */
    private static volatile RequestQueue requestQueue;

    public static RequestQueue getQueue(Context context) {
        if (requestQueue == null) {
            synchronized (VolleyUtil.class) {
                if (requestQueue == null) {
                    // The application context is used so the long-lived shared queue does not keep
                    // the caller's Activity alive.
                    requestQueue = Volley.newRequestQueue(context.getApplicationContext());
                }
            }
        }
        return requestQueue;
    }

    /**
     * 添加URl 公共参数
     * 
     * @param context
     * @param url
     * @return
     */
    public static String addCommonParams(Context context, String url, String privateKey) {
        String tmp = "";
        if (url != null) {
            String sn = "";
            // The same tp value goes into both the hashed string and the query, so the digest
            // always matches the timestamp that is sent.
            long tp = System.currentTimeMillis();
            String cparam = "&sn=";
            // The key is only part of the hashed input; the URL carries device, tp and the digest
            // but never privateKey itself.
            sn = "device=Android&rs=" + privateKey + "&tp=" + tp;
            cparam += EncrypUtil.md5(sn);
            // A URL that already has a query gets '&', otherwise '?' starts one: "/list" becomes
            // "/list?device=Android&tp=<ms>&sn=<md5>".
            if (url.contains("?")) {
                tmp = url + "&device=Android&tp=" + tp + cparam;
            } else {
                tmp = url + "?device=Android&tp=" + tp + cparam;
            }
        }
        // A null url returns an empty string rather than null.
        return tmp;
    }
    
    /**
     * 添加公共参数
     * 
     * @param context
     * @param params
     */
    public static void addCommonParams(Context context, Map<String, String> params, String privateKey) {
        if (params != null) {
            String sn = "";
            long tp = System.currentTimeMillis();
            sn = "device=Android&rs=" + privateKey + "&tp=" + tp;
            // put overwrites any existing device, tp or sn entries, so calling this twice on one
            // map leaves only the latest signature.
            params.put("device", "Android");
            params.put("tp", String.valueOf(tp));
            params.put("sn", EncrypUtil.md5(sn));
        }
    }
    
    /**
     * 返回错误信息
     * @param error
     * @return
     */
    public static int getVolleyErrorMessage(VolleyError error) {
        // Any error that matches none of the checks, including null, keeps this generic message.
        int msgId = R.string.volley_error;
        if (error instanceof AuthFailureError) {
            msgId = R.string.volley_error_server;
        } else if (error instanceof NoConnectionError) {
            msgId = R.string.volley_error_network;
        } else if (error instanceof NetworkError) {
            msgId = R.string.volley_error_server;
        } else if (error instanceof ParseError) {
            msgId = R.string.volley_error_json_format;
        } else if (error instanceof ServerError) {
            msgId = R.string.volley_error_server;
        } else if (error instanceof TimeoutError) {
            msgId = R.string.volley_error_time_out;
        }
        return msgId;
    }
    
    /**
     * 返回错误信息
     * @param error
     * @return
     */
    public static int getVolleyErrorTryAginMessage(VolleyError error) {
        // Mirrors getVolleyErrorMessage branch for branch and returns the try-again variant of
        // each resource, so a new error type needs adding to both.
        int msgId = R.string.volley_error_try_again;
        if (error instanceof AuthFailureError) {
            msgId = R.string.volley_error_server_try_again;
        } else if (error instanceof NoConnectionError) {
            msgId = R.string.volley_error_network_try_again;
        } else if (error instanceof NetworkError) {
            msgId = R.string.volley_error_server_try_again;
        } else if (error instanceof ParseError) {
            msgId = R.string.volley_error_json_format_try_again;
        } else if (error instanceof ServerError) {
            msgId = R.string.volley_error_server_try_again;
        } else if (error instanceof TimeoutError) {
            msgId = R.string.volley_error_time_out_try_again;
        }
        return msgId;
    }
}
