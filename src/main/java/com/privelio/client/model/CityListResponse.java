/*
 * Reply whose "data" array Gson maps to the list of cities.
 */
package com.privelio.client.model;

import com.google.gson.annotations.SerializedName;
import com.privelio.common.bean.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市列表response
 */
public class CityListResponse extends BaseResponse {

    @SerializedName("data")
    private List<CityInfo> cityInfoList;

    public List<CityInfo> getCityInfoList() {
        // Absent data gives a new empty list on each call instead of null.
        return cityInfoList != null ? cityInfoList : new ArrayList<CityInfo>();
    }
}
