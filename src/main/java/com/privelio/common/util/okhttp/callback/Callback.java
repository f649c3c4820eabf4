/*
 * Splits handling of a reply into parsing it into T off the main thread, then receiving either
 * that result or an error.
 */
package com.privelio.common.util.okhttp.callback;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

/**
 * 请求回调：parseNetworkResponse 在工作线程，onResponse/onError 在主线程
 * 
 */
public abstract class Callback<T> {

    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onError(Request request, Exception e);

    public abstract void onResponse(T response);
}
