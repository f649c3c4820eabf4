// A stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves; OkHttp 2.7.5 does the request.
package com.lidroid.xutils.exception;

/**
 * Why a request failed: the I/O error, or the HTTP status the server answered with.
 */
public class HttpException extends Exception {

    /**
     * Unlike xUtils 2's HttpException, this one has no exception code or getExceptionCode, only a
     * message or a cause.
     */
    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}
