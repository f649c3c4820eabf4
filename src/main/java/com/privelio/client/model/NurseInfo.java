/*
 * Nurse profile as the server sends it: identity, salary, rating, tags, distance, contact, booking
 * state, agents, bank cards and personal details. Most getters return fields as stored; the Text
 * getters build display strings, and list and array getters replace null with empty values.
 * isBooking is the only field with a setter, so a screen can change the booking state locally
 * after a request.
 */
package com.privelio.client.model;

import android.content.Context;

import com.privelio.client.R;
import com.privelio.common.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 阿姨信息
 */
public class NurseInfo implements Serializable {

    private String id;
    private String nurseName;
    private String salary;
    private float commentStarFloat;
    private int commentCount;
    private String[] tag;
    private String avatar;
    private String isLevel;
    private String lastQd;
    private String geodist;
    private String serverType;
    private String cityId;
    private String mobile;
    private String agentName;
    private String nurseDesc;
    /**
     * "0" 快速预约，"1" 预约面试，"2" 取消预约
     */
    private String isBooking;
    private List<AgentInfo> agentInfoList;
    private List<NurseCardInfo> cardInfoList;
    private String age;
    private String education;
    private String experience;
    private String constellation;

    public String getId() {
        return id;
    }

    public String getNurseName() {
        return nurseName;
    }

    public String getSalaryText() {
        // For example a salary of "3000" becomes "3000元".
        return StringUtil.noNull(salary) + "元";
    }

    /**
     * 0 到 1，显示时乘以 5 为星数
     */
    public float getCommentStarFloat() {
        return commentStarFloat;
    }

    public int getCommentCount() {
        return commentCount;
    }

    /**
     * Never null.
     */
    public String[] getTag() {
        return tag != null ? tag : new String[0];
    }

    public String getAvatar() {
        return avatar;
    }

    public String getIsLevel() {
        return isLevel;
    }

    public String getLastQd() {
        return lastQd;
    }

    public String getGeodist() {
        return geodist;
    }

    public String getGeodistText() {
        // For example a geodist of "2.5" gives "距您2.5km"; getGeodist keeps the raw value.
        return "距您" + geodist + "km";
    }

    public String getServerType() {
        return serverType;
    }

    public String getCityId() {
        return cityId;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAgentName() {
        return agentName;
    }

    public String getNurseDesc() {
        return nurseDesc;
    }

    public String getIsBooking() {
        return isBooking;
    }

    public void setIsBooking(String isBooking) {
        // Lets a screen update the booking state in place, using the codes listed on the field.
        this.isBooking = isBooking;
    }

    /**
     * Never null.
     */
    public List<AgentInfo> getAgentInfoList() {
        return agentInfoList != null ? agentInfoList : new ArrayList<AgentInfo>();
    }

    /**
     * 每个经纪人一项，顺序与 getAgentInfoList 相同
     */
    public List<CharSequence> getAgentNameList(Context context) {
        // An empty or missing agent list yields an empty name list, never null.
        List<CharSequence> nameList = new ArrayList<>();
        for (AgentInfo agentInfo : getAgentInfoList()) {
            // Name and mobile go to the format resource in that order; string formatting writes a
            // null argument as the text null.
            nameList.add(context.getString(R.string.model_agent_name_format, agentInfo.getAgentName(), agentInfo.getMobile()));
        }
        return nameList;
    }

    /**
     * Never null.
     */
    public List<NurseCardInfo> getCardInfoList() {
        return cardInfoList != null ? cardInfoList : new ArrayList<NurseCardInfo>();
    }

    public String getAge() {
        return age;
    }

    public String getEducation() {
        return education;
    }

    public String getExperience() {
        return experience;
    }

    public String getConstellation() {
        return constellation;
    }
}
