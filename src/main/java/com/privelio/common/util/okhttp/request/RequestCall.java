/*
 * Wraps a built Request with optional connect, write and read timeouts in milliseconds, which are
 * set fluently and read by OkHttpUtils when it picks a client. execute hands the call to the
 * shared OkHttpUtils instance.
 */
package com.privelio.common.util.okhttp.request;

import com.privelio.common.util.okhttp.OkHttpUtils;
import com.privelio.common.util.okhttp.callback.Callback;
import com.squareup.okhttp.Request;

/**
 * 一次待发送的请求，可分别设置连接、写、读超时（毫秒）
 * 
 */
public class RequestCall {

    private final Request request;
    /**
     * Timeouts default to 0, which keeps the shared client's own value.
     */
    private long connTimeOut;
    private long writeTimeOut;
    private long readTimeOut;

    public RequestCall(Request request) {
        this.request = request;
    }

    public RequestCall connTimeOut(long connTimeOut) {
        this.connTimeOut = connTimeOut;
        return this;
    }

    public RequestCall writeTimeOut(long writeTimeOut) {
        this.writeTimeOut = writeTimeOut;
        return this;
    }

    public RequestCall readTimeOut(long readTimeOut) {
        this.readTimeOut = readTimeOut;
        return this;
    }

    public Request getRequest() {
        return request;
    }

    public long getConnTimeOut() {
        return connTimeOut;
    }

    public long getWriteTimeOut() {
        return writeTimeOut;
    }

    public long getReadTimeOut() {
        return readTimeOut;
    }

    /**
     * The call is enqueued, so the callback runs after this returns.
     */
    public <T> void execute(Callback<T> callback) {
        OkHttpUtils.getInstance().execute(this, callback);
    }
}
