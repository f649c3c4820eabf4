/*
 * Parses a slide list from the "data" array of a JSON reply. The factory and getter fall back to
 * empty objects, so callers never see null from them.
 */
package com.privelio.client.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.privelio.common.bean.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class SlideListResponse extends BaseResponse {

    @SerializedName("data")
    private List<SlideInfo> slideInfoList;

    public static SlideListResponse fromJson(final String jsonString) {
        SlideListResponse response = null;
        if (!TextUtils.isEmpty(jsonString)) {
            response = fromJson2(jsonString, SlideListResponse.class);
        }
        return response != null ? response : new SlideListResponse();
    }

    /**
     * Each call without data returns a new, unstored empty list. Items added to it do not reach
     * the response.
     */
    public List<SlideInfo> getSlideInfoList() {
        return slideInfoList != null ? slideInfoList : new ArrayList<SlideInfo>();
    }

    public void setSlideInfoList(List<SlideInfo> slideInfoList) {
        this.slideInfoList = slideInfoList;
    }
}
