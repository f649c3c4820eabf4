/*
 * City id and name, read back unchanged and listed by CityListResponse.
 */
package com.privelio.client.model;

import java.io.Serializable;

/**
 * 城市
 */
public class CityInfo implements Serializable {

    private String cityId;
    private String cityName;

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }
}
