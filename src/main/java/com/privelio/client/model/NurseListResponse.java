/*
 * Parses a nurse list reply whose data key holds the nurses, and guards both the response object
 * and its list against null.
 */
package com.privelio.client.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.privelio.common.bean.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class NurseListResponse extends BaseResponse {

    @SerializedName("data")
    private List<NurseInfo> nurseInfoList;

    public static NurseListResponse fromJson(final String jsonString) {
        NurseListResponse response = null;
        if (!TextUtils.isEmpty(jsonString)) {
            response = fromJson2(jsonString, NurseListResponse.class);
        }
        // Returns a new instance when the string is empty or fromJson2 gives null, so callers
        // always get a non-null response.
        return response != null ? response : new NurseListResponse();
    }

    public List<NurseInfo> getNurseInfoList() {
        return nurseInfoList != null ? nurseInfoList : new ArrayList<NurseInfo>();
    }

    public void setNurseInfoList(List<NurseInfo> nurseInfoList) {
        this.nurseInfoList = nurseInfoList;
    }
}
