/*
 * A service type id and name with its condition groups; each group is a ServerConditionInfo whose
 * options hang beneath it.
 */
package com.privelio.client.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 服务类型与其条件组
 */
public class ServerInfo implements Serializable {

    private String typeId;
    private String typeName;
    /**
     * Null when the reply has none; the getter returns a new empty list instead.
     */
    private List<ServerConditionInfo> conditionInfoList;

    public String getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    /**
     * Never null.
     */
    public List<ServerConditionInfo> getConditionInfoList() {
        return conditionInfoList != null ? conditionInfoList : new ArrayList<ServerConditionInfo>();
    }
}
