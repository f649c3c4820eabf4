/*
 * Reads the server-condition reply, whose "data" array becomes a list of ServerInfo. A null or
 * empty string, or a null parse result, yields an empty response instead of null.
 */
package com.privelio.client.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.privelio.common.bean.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：获取服务条件response
 * <p/>
 */
public class ServerConditionResponse extends BaseResponse {

    @SerializedName("data")
    private List<ServerInfo> serverInfoList;


    public static ServerConditionResponse fromJson(final String jsonString) {
        ServerConditionResponse response = null;
        if (!TextUtils.isEmpty(jsonString)) {
            response = fromJson2(jsonString, ServerConditionResponse.class);
        }
        return response != null ? response : new ServerConditionResponse();
    }

    /**
     * A missing array reads as a fresh empty list, which is not stored back into the field.
     */
    public List<ServerInfo> getServerInfoList() {
        return serverInfoList != null ? serverInfoList : new ArrayList<ServerInfo>();
    }

    public void setServerInfoList(List<ServerInfo> serverInfoList) {
        this.serverInfoList = serverInfoList;
    }
}
