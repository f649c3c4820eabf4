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
     * Gson fills this from the nested object. When it is absent the getters give 0 and an empty
     * list, and the setters create it.
     */
    private Data data;

    public int getCount() {
        return data != null ? data.count : 0;
    }

    public void setCount(int count) {
        if (data == null) {
            data = new Data();
        }
        data.count = count;
    }

    public List<StoreInfo> getStoreInfoList() {
        return data != null && data.storeInfoList != null ? data.storeInfoList : new ArrayList<StoreInfo>();
    }

    public void setStoreInfoList(List<StoreInfo> list) {
        if (data == null) {
            data = new Data();
        }
        data.storeInfoList = list;
    }


    class Data implements Serializable {
        private int count;
        @SerializedName("list")
        private List<StoreInfo> storeInfoList;
    }
}
