/*
 * One repair item with id, name and fee, plus flags that exist only on this side for list display.
 */
package com.privelio.client.model;

import java.io.Serializable;

/**
 * 保洁/维修项目。header、selected、categoryName 只在本地列表中使用。
 */
public class RepairItemInfo implements Serializable {

    private String id;
    private String item;
    private String fee;
    /**
     * transient keeps these three fields out of both Gson and Java serialization, so they come
     * back false or null after a round trip.
     */
    private transient boolean header;
    private transient boolean selected;
    private transient String categoryName;

    public String getId() {
        return id;
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        // The only server field with a setter, so the shown name can be changed locally.
        this.item = item;
    }

    public String getFee() {
        return fee;
    }

    public boolean isHeader() {
        return header;
    }

    public void setIsHeader(boolean header) {
        this.header = header;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setIsSelected(boolean selected) {
        this.selected = selected;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
