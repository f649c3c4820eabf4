/*
 * Binds the data key of a filter reply to a list of filter items, and returns a new empty list
 * instead of null when the key was absent; items added to that fallback are not kept.
 */
package com.privelio.client.model;

import com.google.gson.annotations.SerializedName;
import com.privelio.common.bean.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class NurseFilterResponse extends BaseResponse {

    @SerializedName("data")
    private List<NurseFilterItemInfo> filterItemInfoList;

    public List<NurseFilterItemInfo> getFilterItemInfoList() {
        return filterItemInfoList != null ? filterItemInfoList : new ArrayList<NurseFilterItemInfo>();
    }

    public void setFilterItemInfoList(List<NurseFilterItemInfo> filterItemInfoList) {
        this.filterItemInfoList = filterItemInfoList;
    }
}
