/*
 * Reply holding the districts of a city under "data"; the factory and the getter turn every
 * missing piece into an empty value, so callers never test for null.
 */
package com.privelio.client.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.privelio.common.bean.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市行政区列表response
 */
public class CityDistrictResponse extends BaseResponse {

    /**
     * Gson fills this from the "data" array and leaves it null when the key is absent.
     */
    @SerializedName("data")
    private List<CityDistrictInfo> districtInfoList;

    /**
     * Never returns null. Empty input or a null parse result gives a default instance.
     */
    public static CityDistrictResponse fromJson(final String jsonString) {
        CityDistrictResponse response = null;
        if (!TextUtils.isEmpty(jsonString)) {
            response = fromJson2(jsonString, CityDistrictResponse.class);
        }
        return response != null ? response : new CityDistrictResponse();
    }

    public List<CityDistrictInfo> getDistrictInfoList() {
        // A fresh empty list is built on each call, so adding to it stores nothing.
        return districtInfoList != null ? districtInfoList : new ArrayList<CityDistrictInfo>();
    }
}
