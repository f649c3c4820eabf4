/*
 * Volley request that turns the response body into an instance of a given class with Gson and
 * hands it to a success listener. All four constructors lead to the six-argument one, with GET as
 * the default method and no custom headers unless a map is given. Volley runs parseNetworkResponse
 * on a worker thread, then passes the parsed object to deliverResponse.
 */
package com.privelio.client.util.gson;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class GsonRequest<T> extends Request<T> {
    private final Gson gson = new Gson();
    private final Class<T> dataClass;
    private final Response.Listener<T> responseListener;
    private final Map<String, String> headerMap;

    public GsonRequest(String url, Class<T> dataClass, Map<String, String> headerMap,
                       Response.Listener<T> responseListener, Response.ErrorListener errorListener) {
        this(Method.GET, url, dataClass, headerMap, responseListener, errorListener);
    }

    public GsonRequest(String url, Class<T> dataClass, Response.Listener<T> responseListener,
                       Response.ErrorListener errorListener) {
        this(Method.GET, url, dataClass, responseListener, errorListener);
    }

    public GsonRequest(int method, String url, Class<T> dataClass, Response.Listener<T> responseListener,
                       Response.ErrorListener errorListener) {
        this(method, url, dataClass, null, responseListener, errorListener);
    }

    public GsonRequest(int method, String url, Class<T> dataClass, Map<String, String> headerMap,
                       Response.Listener<T> responseListener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.dataClass = dataClass;
        this.headerMap = headerMap;
        this.responseListener = responseListener;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A supplied map replaces the base headers entirely; null falls back to Volley's default.
        return headerMap != null ? headerMap : super.getHeaders();
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header; Volley's parser falls back to
            // ISO-8859-1 when none is named.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            // Cache headers are parsed so Volley can cache the result. An unknown charset or
            // malformed JSON becomes a ParseError sent to the error listener.
            return Response.success(gson.fromJson(json, dataClass), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        responseListener.onResponse(response);
    }
}
