/*
 * Holds the body of an order detail reply: the order's id, status, service type, publish date,
 * payment fields, tags, text content and attached voice orders. It also holds five groups of
 * nurses tied to the order, each with its own count and list. Annotated fields take their values
 * from the named lm_, _total and _list keys. Every list getter substitutes a new empty list when
 * its field is null, while string getters return null as is.
 */
package com.privelio.client.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderDetail implements Serializable {

    @SerializedName("lm_id")
    private String id;
    /**
     * status comes from lm_mangs, while statusName has no key of its own here, and nothing in this
     * class derives one from the other.
     */
    @SerializedName("lm_mangs")
    private String status;
    private String statusName;
    /**
     * serverType holds the lm_tid value and serverTypeName the server_name value, and the two are
     * set independently.
     */
    @SerializedName("lm_tid")
    private String serverType;
    @SerializedName("server_name")
    private String serverTypeName;
    @SerializedName("lm_postdate")
    private String publishDate;
    /**
     * isPay and payStatus are separate strings with no link between them in this class.
     */
    private String isPay;
    private String orderNum;
    private String payStatus;
    private List<String> tagList;
    private String content;

    @SerializedName("voice_list")
    private List<VoiceOrderInfo> voiceOrderInfoList;

    /**
     * Each _total count is read from its own key and is not computed from the matching _list. A
     * count can therefore differ from the size of the paired list, for example a today_total of 12
     * with a today_list of 5 entries.
     */
    @SerializedName("today_total")
    private int recommendCount;
    @SerializedName("join_total")
    private int joinCount;
    @SerializedName("booking_total")
    private int bookingCount;
    @SerializedName("fit_total")
    private int fitCount;
    @SerializedName("sign_total")
    private int signCount;

    /**
     * The five lists pair with the counts above by key prefix: today, join, booking, fit and sign.
     */
    @SerializedName("today_list")
    private List<OrderNurseInfo> recommendNurseInfoList;
    @SerializedName("join_list")
    private List<OrderNurseInfo> joinNurseInfoList;
    @SerializedName("booking_list")
    private List<OrderNurseInfo> bookingNurseInfoList;
    @SerializedName("fit_list")
    private List<OrderNurseInfo> fitNurseInfoList;
    @SerializedName("sign_list")
    private List<OrderNurseInfo> signNurseInfoList;

    /**
     * viewCount carries no SerializedName, unlike the other counts.
     */
    private int viewCount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getServerType() {
        return serverType;
    }

    public void setServerType(String serverType) {
        this.serverType = serverType;
    }

    public String getServerTypeName() {
        return serverTypeName;
    }

    public void setServerTypeName(String serverTypeName) {
        this.serverTypeName = serverTypeName;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public List<String> getTagList() {
        // The fallback list is created on each call and never stored, so tags added to it change
        // nothing; use setTagList to keep them.
        return tagList != null ? tagList : new ArrayList<String>();
    }

    public void setTagList(List<String> tagList) {
        this.tagList = tagList;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<VoiceOrderInfo> getVoiceOrderInfoList() {
        // Follows the same fallback rule as the other list getters: a null field yields a new
        // empty list that is discarded after use.
        return voiceOrderInfoList != null ? voiceOrderInfoList : new ArrayList<VoiceOrderInfo>();
    }

    public void setVoiceOrderInfoList(List<VoiceOrderInfo> voiceOrderInfoList) {
        this.voiceOrderInfoList = voiceOrderInfoList;
    }

    public List<OrderNurseInfo> getRecommendNurseInfoList() {
        // today_list binds here, and a missing key yields a throwaway empty list.
        return recommendNurseInfoList != null ? recommendNurseInfoList : new ArrayList<OrderNurseInfo>();
    }

    public void setRecommendNurseInfoList(List<OrderNurseInfo> recommendNurseInfoList) {
        this.recommendNurseInfoList = recommendNurseInfoList;
    }

    public List<OrderNurseInfo> getJoinNurseInfoList() {
        return joinNurseInfoList != null ? joinNurseInfoList : new ArrayList<OrderNurseInfo>();
    }

    public void setJoinNurseInfoList(List<OrderNurseInfo> joinNurseInfoList) {
        this.joinNurseInfoList = joinNurseInfoList;
    }

    public List<OrderNurseInfo> getBookingNurseInfoList() {
        return bookingNurseInfoList != null ? bookingNurseInfoList : new ArrayList<OrderNurseInfo>();
    }

    public void setBookingNurseInfoList(List<OrderNurseInfo> bookingNurseInfoList) {
        this.bookingNurseInfoList = bookingNurseInfoList;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public String getIsPay() {
        return isPay;
    }

    public void setIsPay(String isPay) {
        this.isPay = isPay;
    }

    public int getRecommendCount() {
        return recommendCount;
    }

    public void setRecommendCount(int recommendCount) {
        this.recommendCount = recommendCount;
    }

    public int getJoinCount() {
        return joinCount;
    }

    public void setJoinCount(int joinCount) {
        this.joinCount = joinCount;
    }

    public int getBookingCount() {
        return bookingCount;
    }

    public void setBookingCount(int bookingCount) {
        this.bookingCount = bookingCount;
    }

    public List<OrderNurseInfo> getFitNurseInfoList() {
        // fit_list binds here; like the other four nurse lists, an absent key gives a new empty
        // list on each call.
        return fitNurseInfoList != null ? fitNurseInfoList : new ArrayList<OrderNurseInfo>();
    }

    public void setFitNurseInfoList(List<OrderNurseInfo> fitNurseInfoList) {
        this.fitNurseInfoList = fitNurseInfoList;
    }

    public int getFitCount() {
        return fitCount;
    }

    public void setFitCount(int fitCount) {
        this.fitCount = fitCount;
    }

    public List<OrderNurseInfo> getSignNurseInfoList() {
        // sign_list binds here, paired with signCount from sign_total.
        return signNurseInfoList != null ? signNurseInfoList : new ArrayList<OrderNurseInfo>();
    }

    public void setSignNurseInfoList(List<OrderNurseInfo> signNurseInfoList) {
        this.signNurseInfoList = signNurseInfoList;
    }

    public int getSignCount() {
        return signCount;
    }

    public void setSignCount(int signCount) {
        this.signCount = signCount;
    }
}
