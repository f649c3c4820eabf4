/*
 * Wraps the nurse detail reply: the data key binds to a NurseDetail, and a comment count is kept
 * beside it.
 */
package com.privelio.client.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.privelio.common.bean.BaseResponse;

public class NurseDetailResponse extends BaseResponse {

    @SerializedName("data")
    private NurseDetail nurseDetail;
    private int commentCount;

    public static NurseDetailResponse fromJson(String jsonStr) {
        NurseDetailResponse response = new NurseDetailResponse();
        // Empty or null input skips parsing and yields a fresh instance; any other input returns
        // the result of the inherited fromJson2 as is.
        if (!TextUtils.isEmpty(jsonStr)) {
            response = NurseDetailResponse.fromJson2(jsonStr, NurseDetailResponse.class);
        }
        return response;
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
