/*
 * Category name with the repair items that belong to it, both read-only.
 */
package com.privelio.client.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 保洁/维修项目分类
 */
public class RepairCategoryInfo implements Serializable {

    /**
     * 分类名
     */
    private String item;
    /**
     * Null when the reply has no items; the getter then returns a fresh empty list on each call.
     */
    private List<RepairItemInfo> itemInfoList;

    public String getItem() {
        return item;
    }

    /**
     * Never null.
     */
    public List<RepairItemInfo> getItemInfoList() {
        return itemInfoList != null ? itemInfoList : new ArrayList<RepairItemInfo>();
    }
}
