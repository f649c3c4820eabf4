/*
 * Parses the reply body as a string, leaving onResponse and onError to subclasses.
 */
package com.privelio.common.util.okhttp.callback;

import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * 以字符串返回响应内容
 * 
 */
public abstract class StringCallback extends Callback<String> {

    @Override
    public String parseNetworkResponse(Response response) throws IOException {
        // string() reads the whole body into memory and closes it.
        return response.body().string();
    }
}
