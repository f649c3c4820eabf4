/*
 * Models the shared code/message envelope of server replies and converts it to and from JSON with
 * Gson. fromJson always yields an object. The generic fromJson2 returns null on malformed input,
 * so callers can parse their own response types with it.
 */
package com.privelio.common.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;

/**
 * 接口返回的公共部分：{"code":0,"message":""}，code 为 0 表示成功
 * 
 */
public class BaseResponse implements Serializable {

    /**
     * 没有解析到 code（空串、格式错误）时保持 -1，不当作成功
     */
    private int code = -1;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * 解析公共返回，不返回 null
     * 
     * @param jsonString
     * @return
     */
    public static BaseResponse fromJson(String jsonString) {
        BaseResponse response = null;
        // Null or empty input skips parsing and falls through to a default object whose code is
        // -1.
        if (!TextUtils.isEmpty(jsonString)) {
            response = fromJson2(jsonString, BaseResponse.class);
        }
        return response != null ? response : new BaseResponse();
    }

    /**
     * 解析为指定类型，格式错误时返回 null
     * 
     * @param jsonString
     * @param cls
     * @return
     */
    public static <T> T fromJson2(String jsonString, Class<T> cls) {
        try {
            // Malformed JSON becomes null here; for example "{code:" gives null, and fromJson
            // turns that into a default object with code -1.
            return new Gson().fromJson(jsonString, cls);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
