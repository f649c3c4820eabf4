/*
 * Name and mobile of a nurse's agent; NurseInfo.getAgentNameList formats each one into a display
 * line.
 */
package com.privelio.client.model;

import java.io.Serializable;

/**
 * 阿姨的经纪人
 */
public class AgentInfo implements Serializable {

    private String agentName;
    private String mobile;

    public String getAgentName() {
        return agentName;
    }

    public String getMobile() {
        return mobile;
    }
}
