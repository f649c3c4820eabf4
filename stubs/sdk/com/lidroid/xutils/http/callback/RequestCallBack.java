// A stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves; OkHttp 2.7.5 does the request.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * Told once, on the main thread, how a request ended.
 */
public abstract class RequestCallBack<T> {

    /**
     * xUtils 2 also offers onStart, onLoading and onCancelled to override; this stub reports only
     * how the request ended.
     */
    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
