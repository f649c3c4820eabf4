/*
 * One node of a service condition tree. A group has a key, a name, a select type and options, and
 * each option is the same type carrying its group's key and its own value.
 */
package com.privelio.client.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 服务条件：条件组与其选项同用此类，选项带所属组的 skillKey
 */
public class ServerConditionInfo implements Serializable {

    private String skillKey;
    private String skillName;
    private String skillValue;
    /**
     * "0" 单选，其他多选
     */
    private String selectType;
    /**
     * Null when absent; the getter turns it into a new empty list.
     */
    private List<ServerConditionInfo> conditionInfoList;

    public String getSkillKey() {
        return skillKey;
    }

    public String getSkillName() {
        return skillName;
    }

    public String getSkillValue() {
        return skillValue;
    }

    public String getSelectType() {
        return selectType;
    }

    /**
     * Never null.
     */
    public List<ServerConditionInfo> getConditionInfoList() {
        return conditionInfoList != null ? conditionInfoList : new ArrayList<ServerConditionInfo>();
    }
}
