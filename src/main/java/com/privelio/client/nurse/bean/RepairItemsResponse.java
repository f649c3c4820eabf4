/*
 * Parses a response carrying two lists of repair categories, one under the top-level "data" key
 * and one under "cleaning". fromJson never returns null, and both getters replace a missing list
 * with a new empty one.
 */
package com.privelio.client.nurse.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.privelio.common.bean.BaseResponse;
import com.privelio.client.model.RepairCategoryInfo;

import java.util.ArrayList;
import java.util.List;

public class RepairItemsResponse extends BaseResponse {
    @SerializedName("data")
    private List<RepairCategoryInfo> categoryInfoList;
    @SerializedName("cleaning")
    private List<RepairCategoryInfo> cleaningCategoryInfoList;

    /**
     * A null or empty string skips parsing, and a null from fromJson2 is also replaced by a fresh
     * instance.
     */
    public static RepairItemsResponse fromJson(String json) {
        RepairItemsResponse repairCategoryResponse = null;
        if (!TextUtils.isEmpty(json)) {
            repairCategoryResponse = RepairItemsResponse.fromJson2(json, RepairItemsResponse.class);
        }

        return repairCategoryResponse != null ? repairCategoryResponse : new RepairItemsResponse();
    }

    public List<RepairCategoryInfo> getCategoryInfoList() {
        return categoryInfoList != null ? categoryInfoList : new ArrayList<RepairCategoryInfo>();
    }

    public void setCategoryInfoList(List<RepairCategoryInfo> categoryInfoList) {
        this.categoryInfoList = categoryInfoList;
    }

    /**
     * The "cleaning" list is read independently of "data", so a response may fill either one
     * alone.
     */
    public List<RepairCategoryInfo> getCleaningCategoryInfoList() {
        return cleaningCategoryInfoList != null ? cleaningCategoryInfoList : new ArrayList<RepairCategoryInfo>();
    }

    public void setCleaningCategoryInfoList(List<RepairCategoryInfo> cleaningCategoryInfoList) {
        this.cleaningCategoryInfoList = cleaningCategoryInfoList;
    }
}
