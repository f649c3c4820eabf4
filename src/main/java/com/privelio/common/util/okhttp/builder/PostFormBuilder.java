/*
 * Collects a URL, string parameters and files for one POST request and turns them into a
 * RequestCall. build chooses the body by whether any file was added. With no files it builds a
 * url-encoded form of the parameters. Otherwise it builds a multipart form with each parameter as
 * a text part, followed by each file as a part with a guessed content type.
 */
package com.privelio.common.util.okhttp.builder;

import com.privelio.common.util.okhttp.request.RequestCall;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * POST 表单：有文件时为 multipart/form-data，否则为 application/x-www-form-urlencoded
 * 
 */
public class PostFormBuilder {

    private String url;
    private Map<String, String> params;
    /**
     * Starts empty, so build takes the url-encoded branch until addFile is called.
     */
    private List<FileInput> files = new ArrayList<>();

    public PostFormBuilder url(String url) {
        this.url = url;
        return this;
    }

    public PostFormBuilder params(Map<String, String> params) {
        // The map is kept by reference and only read in build, so entries changed before build are
        // included.
        this.params = params;
        return this;
    }

    public PostFormBuilder addFile(String name, String fileName, File file) {
        files.add(new FileInput(name, fileName, file));
        return this;
    }

    public RequestCall build() {
        RequestBody body;
        if (files.isEmpty()) {
            FormEncodingBuilder builder = new FormEncodingBuilder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    builder.add(entry.getKey(), entry.getValue());
                }
            }
            body = builder.build();
        } else {
            MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    builder.addFormDataPart(entry.getKey(), entry.getValue());
                }
            }
            // Files follow the parameters in the order they were added, each under its form name
            // with fileName as the reported file name.
            for (FileInput fileInput : files) {
                RequestBody fileBody = RequestBody.create(MediaType.parse(guessMimeType(fileInput.fileName)),
                        fileInput.file);
                builder.addFormDataPart(fileInput.name, fileInput.fileName, fileBody);
            }
            body = builder.build();
        }
        Request request = new Request.Builder().url(url).post(body).build();
        return new RequestCall(request);
    }

    private static String guessMimeType(String fileName) {
        // The type is guessed from the file name's extension, for example "a.png" gives image/png,
        // and names with no known type fall back to application/octet-stream.
        String contentType = URLConnection.guessContentTypeFromName(fileName);
        return contentType != null ? contentType : "application/octet-stream";
    }

    private static class FileInput {
        final String name;
        final String fileName;
        final File file;

        FileInput(String name, String fileName, File file) {
            this.name = name;
            this.fileName = fileName;
            this.file = file;
        }
    }
}
