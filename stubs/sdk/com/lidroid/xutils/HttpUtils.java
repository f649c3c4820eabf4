// A stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves; OkHttp 2.7.5 does the request.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Sends a request with OkHttp on its own thread and tells the callback on the main thread: the
 * body as a String on a 2xx answer, otherwise a failure.
 */
public class HttpUtils {
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public HttpUtils(int connTimeout) {
        client.setConnectTimeout(connTimeout, TimeUnit.MILLISECONDS);
        client.setReadTimeout(connTimeout, TimeUnit.MILLISECONDS);
        client.setWriteTimeout(connTimeout, TimeUnit.MILLISECONDS);
    }

    /**
     * The parameters go as a multipart/form-data body, one file part per parameter.
     */
    public <T> void send(HttpRequest.HttpMethod method, String url, RequestParams params,
                         final RequestCallBack<T> callBack) {
        // Only file parameters are sent, always as a multipart body even for GET, unlike xUtils,
        // which also sends the query-string and plain body parameters of RequestParams.
        MultipartBuilder body = new MultipartBuilder().type(MultipartBuilder.FORM);
        for (Map.Entry<String, File> param : params.getFileParams().entrySet()) {
            body.addFormDataPart(param.getKey(), param.getValue().getName(),
                    RequestBody.create(OCTET_STREAM, param.getValue()));
        }
        Request request = new Request.Builder().url(url).method(method.name(), body.build()).build();
        // Returns nothing and never calls onStart or onLoading, unlike xUtils, whose send returns
        // an HttpHandler and reports start and progress.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                fail(callBack, new HttpException(e), e.getMessage());
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onResponse(Response response) {
                final String result;
                try {
                    result = response.body().string();
                } catch (IOException e) {
                    fail(callBack, new HttpException(e), e.getMessage());
                    return;
                }
                if (!response.isSuccessful()) {
                    String msg = response.code() + " " + response.message();
                    fail(callBack, new HttpException(msg), msg);
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(new ResponseInfo<T>((T) result));
                    }
                });
            }
        });
    }

    private <T> void fail(final RequestCallBack<T> callBack, final HttpException error, final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, msg);
            }
        });
    }
}
