/*
 * Home page summary: a served order count with a day count, service price reports, and store
 * details with the districts of the stores. List getters return empty lists rather than null.
 * PriceReportInfo formats its type name through a string resource and leaves the average price
 * raw, while DistrictInfo returns title, distance text, logo and city id as stored.
 */
package com.privelio.client.model;

import android.content.Context;

import com.privelio.client.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页信息：服务单数、价格播报、门店信息
 */
public class HomePageInfo implements Serializable {

    private int totalServerCount;
    private int days;
    private List<PriceReportInfo> priceReportList;
    private int storeNum;
    private String storeName;
    private List<DistrictInfo> districtList;

    public int getTotalServerCount() {
        return totalServerCount;
    }

    public int getDays() {
        return days;
    }

    public List<PriceReportInfo> getPriceReportList() {
        // A new empty list is built on each call when the server sent none, so changes to it are
        // not kept.
        return priceReportList != null ? priceReportList : new ArrayList<PriceReportInfo>();
    }

    public int getStoreNum() {
        return storeNum;
    }

    public String getStoreName() {
        return storeName;
    }

    public List<DistrictInfo> getDistrictList() {
        // Same rule as the price list: absent districts give a fresh empty list.
        return districtList != null ? districtList : new ArrayList<DistrictInfo>();
    }

    /**
     * 价格播报：服务类型与均价
     */
    public static class PriceReportInfo implements Serializable {
        private String typeName;
        private String avgPrice;

        public String getTypeNameText(Context context) {
            // The raw type name is passed as the single format argument; the price is not part of
            // this text.
            return context.getString(R.string.model_price_type_name_format, typeName);
        }

        public String getAvgPrice() {
            return avgPrice;
        }
    }

    /**
     * 门店所在区
     */
    public static class DistrictInfo implements Serializable {
        private String title;
        private String distStr;
        private String logo;
        private String cityId;

        public String getTitleText() {
            // Despite the Text suffix, the title comes back raw, with no formatting.
            return title;
        }

        public String getDistStr() {
            return distStr;
        }

        public String getLogo() {
            return logo;
        }

        public String getCityId() {
            return cityId;
        }
    }
}
