/*
 * Parses a response whose "data" key holds an array of nurse profiles.
 */
package com.privelio.client.nurse.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.privelio.common.bean.BaseResponse;
import com.privelio.client.model.NurseInfo;

import java.util.ArrayList;
import java.util.List;

public class NurseListResponse extends BaseResponse {
    @SerializedName("data")
    private List<NurseInfo> nurseInfoList;

    /**
     * Never returns null: null or empty input, or a null result from fromJson2, both give a new
     * empty response.
     */
    public static NurseListResponse fromJson(String json) {
        NurseListResponse nurseListResponse = null;
        if (!TextUtils.isEmpty(json)) {
            nurseListResponse = NurseListResponse.fromJson2(json, NurseListResponse.class);
        }

        return nurseListResponse != null ? nurseListResponse : new NurseListResponse();
    }

    /**
     * A missing array reads as a new empty list that is not kept, so callers can iterate without
     * checking.
     */
    public List<NurseInfo> getNurseInfoList() {
        return nurseInfoList != null ? nurseInfoList : new ArrayList<NurseInfo>();
    }

    public void setNurseInfoList(List<NurseInfo> nurseInfoList) {
        this.nurseInfoList = nurseInfoList;
    }
}
