/*
 * Sends requests built by PostFormBuilder through one shared OkHttpClient and delivers results on
 * the main thread. RequestCall.execute goes to the lazily created singleton, which picks a client
 * and enqueues the call. The Callback then parses the body on OkHttp's worker thread. Finally
 * either onResponse or onError is posted through a Handler on the main Looper.
 */
package com.privelio.common.util.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.privelio.common.util.okhttp.builder.PostFormBuilder;
import com.privelio.common.util.okhttp.callback.Callback;
import com.privelio.common.util.okhttp.request.RequestCall;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * OkHttp 请求入口：OkHttpUtils.post()...build().execute(callback)，回调在主线程
 * 
 */
public class OkHttpUtils {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile OkHttpUtils instance;

    private final OkHttpClient okHttpClient = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static OkHttpUtils getInstance() {
        if (instance == null) {
            synchronized (OkHttpUtils.class) {
                if (instance == null) {
                    instance = new OkHttpUtils();
                }
            }
        }
        return instance;
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    /**
     * 发送请求；设置了超时的请求用一个带这些超时的 client
     * 
     * @param requestCall
     * @param callback
     */
    public <T> void execute(RequestCall requestCall, final Callback<T> callback) {
        OkHttpClient client = okHttpClient;
        // Only positive timeouts count; 0, the RequestCall default, keeps the shared client's
        // setting.
        if (requestCall.getConnTimeOut() > 0 || requestCall.getWriteTimeOut() > 0 || requestCall.getReadTimeOut() > 0) {
            // Timeouts are set on a clone, so one request's values never reach the shared client;
            // for example readTimeOut(5000) alone gives a copy with a 5 s read timeout and the
            // default connect and write timeouts.
            client = okHttpClient.clone();
            if (requestCall.getConnTimeOut() > 0) {
                client.setConnectTimeout(requestCall.getConnTimeOut(), TimeUnit.MILLISECONDS);
            }
            if (requestCall.getWriteTimeOut() > 0) {
                client.setWriteTimeout(requestCall.getWriteTimeOut(), TimeUnit.MILLISECONDS);
            }
            if (requestCall.getReadTimeOut() > 0) {
                client.setReadTimeout(requestCall.getReadTimeOut(), TimeUnit.MILLISECONDS);
            }
        }
        client.newCall(requestCall.getRequest()).enqueue(new com.squareup.okhttp.Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                sendFailResult(request, e, callback);
            }

            @Override
            public void onResponse(Response response) {
                // Non-2xx replies are reported as errors carrying the status, such as "HTTP 404",
                // and are never parsed.
                if (!response.isSuccessful()) {
                    sendFailResult(response.request(), new IOException("HTTP " + response.code()), callback);
                    return;
                }
                try {
                    // Parsing runs here on the worker thread, and any exception it throws is
                    // routed to onError instead.
                    sendSuccessResult(callback.parseNetworkResponse(response), callback);
                } catch (Exception e) {
                    sendFailResult(response.request(), e, callback);
                }
            }
        });
    }

    private <T> void sendFailResult(final Request request, final Exception e, final Callback<T> callback) {
        // Both result paths post to mainHandler, so callback code may touch views.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(request, e);
            }
        });
    }

    private <T> void sendSuccessResult(final T result, final Callback<T> callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(result);
            }
        });
    }
}
