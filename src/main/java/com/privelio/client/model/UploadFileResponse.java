/*
 * Parses an upload reply whose "data" value is the file's address as a single string. A blank
 * input or a null parse gives an empty response.
 */
package com.privelio.client.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.privelio.common.bean.BaseResponse;

/**
 * 描述：上传文件response
 * <p/>
 */
public class UploadFileResponse extends BaseResponse {

    @SerializedName("data")
    private String url;

    public static UploadFileResponse fromJson(final String jsonString) {
        UploadFileResponse response = null;
        if (!TextUtils.isEmpty(jsonString)) {
            response = fromJson2(jsonString, UploadFileResponse.class);
        }
        return response != null ? response : new UploadFileResponse();
    }

    /**
     * Unlike the list getters in this package, this returns null when no "data" value was present.
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
