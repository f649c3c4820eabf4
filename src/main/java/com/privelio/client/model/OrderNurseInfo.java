/*
 * Describes one nurse as listed against an order: description, picture, name, id, a fractional
 * match degree, service type id, signing time and a comment flag. Two getters turn the match
 * degree and the signing time into display text.
 */
package com.privelio.client.model;

import java.io.Serializable;

public class OrderNurseInfo implements Serializable {

    private String desc;
    private String avatar;
    private String nurseName;
    private String nurseId;
    private float matchDegree;
    private String serverTypeId;
    private String signTime;
    /**
     * isComment is kept as a string, and this class does not interpret it.
     */
    private String isComment;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNurseName() {
        return nurseName;
    }

    public void setNurseName(String nurseName) {
        this.nurseName = nurseName;
    }

    public String getNurseId() {
        return nurseId;
    }

    public void setNurseId(String nurseId) {
        this.nurseId = nurseId;
    }

    public float getMatchDegree() {
        return matchDegree;
    }

    public void setMatchDegree(float matchDegree) {
        this.matchDegree = matchDegree;
    }

    public String getMatchDegreeDesc() {
        // Scales the fraction to a percent and truncates through the int cast, so 0.857 gives
        // "符合度85%". Values above 1 give percents above 100.
        return "符合度" + (int) (matchDegree * 100) + "%";
    }

    public String getServerTypeId() {
        return serverTypeId;
    }

    public void setServerTypeId(String serverTypeId) {
        this.serverTypeId = serverTypeId;
    }

    public String getSignTime() {
        return signTime;
    }

    public void setSignTime(String signTime) {
        this.signTime = signTime;
    }

    public String getSignTimeText() {
        // String.format renders a null signTime as the text null.
        return String.format("签约时间：%1$s", signTime);
    }

    public String getIsComment() {
        return isComment;
    }

    public void setIsComment(String isComment) {
        this.isComment = isComment;
    }
}
