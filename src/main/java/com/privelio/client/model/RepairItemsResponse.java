/*
 * Turns a JSON reply into two category lists, one read from the "data" key and one from the
 * "cleaning" key, using the inherited fromJson2 helper. The factory never returns null, and
 * neither getter does.
 */
package com.privelio.client.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.privelio.common.bean.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：Model
 * <p/>
 */
public class RepairItemsResponse extends BaseResponse {

    @SerializedName("data")
    private List<RepairCategoryInfo> categoryInfoList;
    @SerializedName("cleaning")
    private List<RepairCategoryInfo> cleaningCategoryInfoList;


    /**
     * A null or empty string skips parsing. A null result from fromJson2 is replaced by an empty
     * response, so callers can read the lists without checking for null.
     */
    public static RepairItemsResponse fromJson(final String jsonString) {
        RepairItemsResponse response = null;
        if (!TextUtils.isEmpty(jsonString)) {
            response = fromJson2(jsonString, RepairItemsResponse.class);
        }
        return response != null ? response : new RepairItemsResponse();
    }

    /**
     * When the field is null, a new empty list is built on each call and is not stored. Items
     * added to it are lost, so use the setter to keep a list.
     */
    public List<RepairCategoryInfo> getCategoryInfoList() {
        return categoryInfoList != null ? categoryInfoList : new ArrayList<RepairCategoryInfo>();
    }

    public void setCategoryInfoList(List<RepairCategoryInfo> categoryInfoList) {
        this.categoryInfoList = categoryInfoList;
    }

    public List<RepairCategoryInfo> getCleaningCategoryInfoList() {
        return cleaningCategoryInfoList != null ? cleaningCategoryInfoList : new ArrayList<RepairCategoryInfo>();
    }

    public void setCleaningCategoryInfoList(List<RepairCategoryInfo> cleaningCategoryInfoList) {
        this.cleaningCategoryInfoList = cleaningCategoryInfoList;
    }
}
