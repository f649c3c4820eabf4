// A stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves; OkHttp 2.7.5 does the request.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The files a request sends as multipart/form-data parts, in the order added.
 */
public class RequestParams {
    private final Map<String, File> fileParams = new LinkedHashMap<>();

    public void addBodyParameter(String name, File file) {
        fileParams.put(name, file);
    }

    /** Read by HttpUtils to build the body. */
    public Map<String, File> getFileParams() {
        return fileParams;
    }
}
