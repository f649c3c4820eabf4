/*
 * Reply whose "data" object Gson maps to a HomePageInfo.
 */
package com.privelio.client.model;

import com.google.gson.annotations.SerializedName;
import com.privelio.common.bean.BaseResponse;

/**
 * 首页信息response
 */
public class HomePageResponse extends BaseResponse {

    @SerializedName("data")
    private HomePageInfo homePageInfo;

    /**
     * Never null. A new empty HomePageInfo is returned when "data" was absent.
     */
    public HomePageInfo getHomePageInfo() {
        // The substitute has zero counts, null names and empty lists.
        return homePageInfo != null ? homePageInfo : new HomePageInfo();
    }
}
