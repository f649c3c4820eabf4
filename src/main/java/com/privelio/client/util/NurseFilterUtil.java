/*
 * Holds nurse list filter state in two maps keyed by filter key: the chosen position and the
 * chosen option. Screens store and read positions, add each chosen option, then call
 * getFilterItems to append the selections to the list query.
 */
package com.privelio.client.util;

import com.privelio.client.model.NurseFilterItemInfo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 保姆列表筛选条件：记录每个筛选 key 的已选位置与已选项，生成列表查询参数
 * <p/>
 * 分类与其选项共用同一个 key，所以按选项 key 存入的位置可以用分类 key 取出。
 */
public class NurseFilterUtil {

    /**
     * key -> 已选位置
     */
    private Map<String, Integer> positionMap = new LinkedHashMap<>();
    /**
     * key -> 已选项
     */
    private Map<String, NurseFilterItemInfo> filterItemMap = new LinkedHashMap<>();

    /**
     * 未选过时返回 0（第一项）
     */
    public int getPositionSelected(String key) {
        Integer position = positionMap.get(key);
        // A key never stored, or one removed by addFilterItem, gives 0.
        return position != null ? position : 0;
    }

    public void putPositionSelected(String key, int position) {
        positionMap.put(key, position);
    }

    /**
     * 同一 key 只保留最后选择的一项；换了选项时，原选项下的二级选择一并去掉
     */
    public void addFilterItem(NurseFilterItemInfo filterItemInfo) {
        // put returns the option stored before under this key, or null on the first choice.
        NurseFilterItemInfo replaced = filterItemMap.put(filterItemInfo.getKey(), filterItemInfo);
        if (replaced != null && replaced != filterItemInfo) {
            for (NurseFilterItemInfo subItem : replaced.getFilterItemInfoList()) {
                // Sub options sharing the parent's key are skipped, so the choice just stored
                // under that key stays.
                if (!filterItemInfo.getKey().equals(subItem.getKey())) {
                    filterItemMap.remove(subItem.getKey());
                    positionMap.remove(subItem.getKey());
                }
            }
        }
    }

    /**
     * 已选筛选项拼成的查询参数，形如 "&salary=2&province=12"，没有选择时为 ""
     */
    public String getFilterItems() {
        StringBuilder builder = new StringBuilder();
        for (NurseFilterItemInfo filterItemInfo : filterItemMap.values()) {
            // Values are appended as stored, in the order keys were first added; LinkedHashMap
            // keeps that order when a key is replaced.
            builder.append("&").append(filterItemInfo.getKey()).append("=").append(filterItemInfo.getValue());
        }
        return builder.toString();
    }
}
