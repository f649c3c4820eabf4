/*
 * One node of the nurse filter tree, either a category or one of its options, with name, key,
 * value and nested options. The filterName and filterKey pair is set through setters, and toString
 * picks whichever name is present for display. NurseFilterUtil stores chosen options by key and
 * turns their key and value into query parameters.
 */
package com.privelio.client.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 保姆筛选项。分类与其选项共用 key（查询参数名），选项的 value 为参数值，选项可再带二级列表。
 */
public class NurseFilterItemInfo implements Serializable {

    private String name;
    private String key;
    private String value;
    private List<NurseFilterItemInfo> filterItemInfoList;
    /**
     * 其他版本的筛选项（nurse-filter 接口，键 filter_name / filter_key）
     */
    private String filterName;
    private String filterKey;

    public String getName() {
        return name;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    /**
     * Never null. When unset, a new empty list is returned each call.
     */
    public List<NurseFilterItemInfo> getFilterItemInfoList() {
        return filterItemInfoList != null ? filterItemInfoList : new ArrayList<NurseFilterItemInfo>();
    }

    public String getFilterKey() {
        return filterKey;
    }

    public void setFilterKey(String filterKey) {
        this.filterKey = filterKey;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    /**
     * FilterPopupWindow 以 toString() 作为选项文字
     */
    @Override
    public String toString() {
        // Prefers name; when name is null it falls back to filterName, which may also be null.
        return name != null ? name : filterName;
    }
}
