package com.privelio.client.model;

import com.google.gson.annotations.SerializedName;
import com.privelio.common.bean.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 门店列表对应的实体类
 */
public class StoreListResponse extends BaseResponse {

    /**
     * Gson fills this from the nested object. Every accessor reads through it, so it must be
     * present before any getter or setter is called.
     */
    private Data data;

    public int getCount() {
        return data.count;
    }

    public void setCount(int count) {
        data.count = count;
    }

    public List<StoreInfo> getStoreInfoList() {
        return data.storeInfoList != null ? data.storeInfoList : new ArrayList<StoreInfo>();
    }

    public void setStoreInfoList(List<StoreInfo> list) {
        data.storeInfoList = list;
    }


    class Data implements Serializable {
        private int count;
        @SerializedName("list")
        private List<StoreInfo> storeInfoList;
    }
}
