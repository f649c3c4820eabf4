/*
 * Pairs a category name with its list of filter items. Both getters shield callers from null, the
 * name through StringUtil.noNull and the list through a new empty list.
 */
package com.privelio.client.model;

import com.privelio.common.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NurseFilterCategoryInfo implements Serializable {
    private String categoryName;
    private List<NurseFilterItemInfo> filterItemInfoList;

    public String getCategoryName() {
        return StringUtil.noNull(categoryName);
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public List<NurseFilterItemInfo> getFilterItemInfoList() {
        // The fallback list is not stored, so items added to it are lost.
        return filterItemInfoList != null ? filterItemInfoList : new ArrayList<NurseFilterItemInfo>();
    }

    public void setFilterItemInfoList(List<NurseFilterItemInfo> filterItemInfoList) {
        this.filterItemInfoList = filterItemInfoList;
    }
}
