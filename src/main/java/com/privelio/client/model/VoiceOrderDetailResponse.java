/*
 * Parses a voice-order detail reply, whose "data" array becomes a list of VoiceOrderInfo. The
 * class is marked deprecated. Blank input or a null parse yields an empty response rather than
 * null.
 */
package com.privelio.client.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.privelio.common.bean.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取语音单详情response
 * 已废弃
 */
@Deprecated
public class VoiceOrderDetailResponse extends BaseResponse {

    /**
     * Filled by Gson from the "data" key. It stays null when the reply has no such array.
     */
    @SerializedName("data")
    private List<VoiceOrderInfo> voiceOrderInfoList;

    public static VoiceOrderDetailResponse fromJson(final String jsonString) {
        VoiceOrderDetailResponse response = null;
        if (!TextUtils.isEmpty(jsonString)) {
            response = fromJson2(jsonString, VoiceOrderDetailResponse.class);
        }
        return response != null ? response : new VoiceOrderDetailResponse();
    }

    /**
     * Falls back to a new empty list on each call. The fallback is never saved into the field.
     */
    public List<VoiceOrderInfo> getVoiceOrderInfoList() {
        return voiceOrderInfoList != null ? voiceOrderInfoList : new ArrayList<VoiceOrderInfo>();
    }

    public void setVoiceOrderInfoList(List<VoiceOrderInfo> voiceOrderInfoList) {
        this.voiceOrderInfoList = voiceOrderInfoList;
    }
}
