// A stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves; OkHttp 2.7.5 does the request.
package com.lidroid.xutils.http;

/**
 * A successful answer; result holds the body.
 */
public class ResponseInfo<T> {
    /**
     * xUtils 2's ResponseInfo also carries the status code, headers and content type; this stub
     * holds only the body.
     */
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
