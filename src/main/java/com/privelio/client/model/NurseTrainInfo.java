/*
 * One training record of a nurse: course name, finish time and place, all returned as raw strings.
 */
package com.privelio.client.model;

import java.io.Serializable;

/**
 * 阿姨培训经历
 */
public class NurseTrainInfo implements Serializable {

    private String trainName;
    private String overTime;
    private String trainAddress;

    public String getTrainName() {
        return trainName;
    }

    public String getOverTime() {
        return overTime;
    }

    public String getTrainAddress() {
        return trainAddress;
    }
}
