/*
 * Holds one payment record: description, type and source names, time, order number, the nurse
 * paid, a payment id, the total fee as a string and a contract id. It is Serializable and is
 * nested in both pay replies.
 */
package com.privelio.client.model;

import java.io.Serializable;

public class OrderPayInfo implements Serializable {

    private String payDesc;
    private String payTypeName;
    private String payTime;
    private String orderNum;
    private NurseInfo nurseInfo;
    private String alipayId;
    /**
     * totalFee is text, so any arithmetic on it needs parsing by the caller.
     */
    private String totalFee;
    private String contractId;
    private String paySourceName;

    public String getPaySourceName() {
        return paySourceName;
    }

    public void setPaySourceName(String paySourceName) {
        this.paySourceName = paySourceName;
    }

    public String getContractId() {
        return contractId;
    }

    public void setContractId(String contractId) {
        this.contractId = contractId;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    public NurseInfo getNurseInfo() {
        // A missing nurse yields a new NurseInfo on each call, and edits to it are not kept.
        return nurseInfo != null ? nurseInfo : new NurseInfo();
    }

    public void setNurseInfo(NurseInfo nurseInfo) {
        this.nurseInfo = nurseInfo;
    }

    public String getPayTypeName() {
        return payTypeName;
    }

    public void setPayTypeName(String payTypeName) {
        this.payTypeName = payTypeName;
    }

    public String getPayDesc() {
        return payDesc;
    }

    public void setPayDesc(String payDesc) {
        this.payDesc = payDesc;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getOrderNum() {
        // This is the only string getter here that maps null to an empty string; the others return
        // null as is.
        return orderNum != null ? orderNum : "";
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getAlipayId() {
        return alipayId;
    }

    public void setAlipayId(String alipayId) {
        this.alipayId = alipayId;
    }
}
