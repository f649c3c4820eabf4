package com.privelio.client.model;

import com.google.gson.annotations.SerializedName;
import com.privelio.common.bean.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class NurseListResponse extends BaseResponse {

    /**
     * "data" is a JSON array of nurses. The getter never returns null.
     */
    @SerializedName("data")
    private List<NurseInfo> nurseInfoList;

    public List<NurseInfo> getNurseInfoList() {
        return nurseInfoList != null ? nurseInfoList : new ArrayList<NurseInfo>();
    }

    public void setNurseInfoList(List<NurseInfo> nurseInfoList) {
        this.nurseInfoList = nurseInfoList;
    }
}
