/*
 * Wraps the detail payload found under the top-level "data" key and adds a comment count that
 * callers fill in through its setter.
 */
package com.privelio.client.nurse.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.privelio.common.bean.BaseResponse;

public class NurseDetailResponse extends BaseResponse {
    @SerializedName("data")
    private NurseDetail nurseDetail;
    private int commentCount;

    /**
     * Null or empty input returns a fresh instance without parsing; otherwise the result is
     * whatever the inherited fromJson2 produces for this class.
     */
    public static NurseDetailResponse fromJson(String json) {
        NurseDetailResponse nurseDetailResponse = new NurseDetailResponse();
        if (!TextUtils.isEmpty(json)) {
            nurseDetailResponse = NurseDetailResponse.fromJson2(json, NurseDetailResponse.class);
        }
        return nurseDetailResponse;
    }

    public NurseDetail getNurseDetail() {
        return nurseDetail != null ? nurseDetail : new NurseDetail();
    }

    public void setNurseDetail(NurseDetail nurseDetail) {
        this.nurseDetail = nurseDetail;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }
}
