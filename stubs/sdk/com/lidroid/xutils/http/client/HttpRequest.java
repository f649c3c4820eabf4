// A stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves; OkHttp 2.7.5 does the request.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        /**
         * Only POST exists here; xUtils 2 also has GET, PUT, DELETE and other methods.
         */
        POST
    }
}
