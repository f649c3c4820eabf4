/*
 * Pairs a display name with the filter options under it, and is Serializable so instances can be
 * written with Java serialization.
 */
package com.privelio.client.nurse.bean;

import com.privelio.common.util.StringUtil;
import com.privelio.client.model.NurseFilterItemInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NurseFilterCategoryInfo implements Serializable {
    private String categoryName;
    private List<NurseFilterItemInfo> filterItemInfoList;

    /**
     * Both getters guard reads: the name goes through StringUtil.noNull, and a null list becomes a
     * new empty ArrayList that is not stored.
     */
    public String getCategoryName() {
        return StringUtil.noNull(categoryName);
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public List<NurseFilterItemInfo> getFilterItemInfoList() {
        return filterItemInfoList != null ? filterItemInfoList : new ArrayList<NurseFilterItemInfo>();
    }

    public void setFilterItemInfoList(List<NurseFilterItemInfo> filterItemInfoList) {
        this.filterItemInfoList = filterItemInfoList;
    }
}
