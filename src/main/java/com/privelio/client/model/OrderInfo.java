/*
 * Order list entry read from JSON. Gson maps each annotated field from a short server key or its
 * camel case alternate, and the three counts are exposed only as labelled text.
 */
package com.privelio.client.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 订单列表项。键名与 OrderDetail 相同（lm_*），也接受同名驼峰键。
 */
public class OrderInfo implements Serializable {

    /**
     * No annotation, so Gson fills it only from the exact key orderNum.
     */
    private String orderNum;
    /**
     * Either key fills the field; if a reply carries both, Gson keeps the one it reads last.
     */
    @SerializedName(value = "lm_postdate", alternate = {"publishDate"})
    private String publishDate;
    @SerializedName(value = "lm_tid", alternate = {"serverType"})
    private String serverType;
    @SerializedName(value = "server_name", alternate = {"serverTypeName"})
    private String serverTypeName;
    @SerializedName(value = "lm_mangs", alternate = {"status"})
    private String status;
    /**
     * No alternate here, so only the exact key statusName fills it.
     */
    private String statusName;
    private String content;
    private String isPay;
    private String payStatus;
    private String isComment;
    private String nurseId;
    @SerializedName(value = "join_total", alternate = {"qdCount"})
    private int qdCount;
    @SerializedName(value = "today_total", alternate = {"recommendCount"})
    private int recommendCount;
    @SerializedName(value = "booking_total", alternate = {"bookingCount"})
    private int bookingCount;

    public String getOrderNum() {
        return orderNum;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public String getServerType() {
        return serverType;
    }

    public String getServerTypeName() {
        return serverTypeName;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusName() {
        return statusName;
    }

    public String getContent() {
        return content;
    }

    public String getIsPay() {
        return isPay;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public String getIsComment() {
        return isComment;
    }

    public String getNurseId() {
        return nurseId;
    }

    public String getQdCountText() {
        // Plain concatenation: 5 gives "5人抢单", and a missing count gives "0人抢单".
        return qdCount + "人抢单";
    }

    public String getRecommendCountText() {
        return recommendCount + "人推荐";
    }

    public String getBookingCountText() {
        return bookingCount + "人预约";
    }
}
