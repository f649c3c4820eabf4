/*
 * District id and name, read back unchanged and delivered as the list inside CityDistrictResponse.
 */
package com.privelio.client.model;

import java.io.Serializable;

/**
 * 城市行政区
 */
public class CityDistrictInfo implements Serializable {

    /**
     * The id used for lookups; users only see the name.
     */
    private String districtId;
    private String districtName;

    public String getDistrictId() {
        return districtId;
    }

    public String getDistrictName() {
        return districtName;
    }

    /**
     * ArrayAdapter 用 toString 显示，返回区名
     */
    @Override
    public String toString() {
        return districtName;
    }
}
