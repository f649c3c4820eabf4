/*
 * A voice message's audio address and duration, both readable and settable.
 */
package com.privelio.client.model;

import java.io.Serializable;

/**
 * 语音订单消息
 */
public class VoiceOrderInfo implements Serializable {

    private String voiceUrl;
    /**
     * 时长，秒
     */
    private int voiceTime;

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public int getVoiceTime() {
        return voiceTime;
    }

    public void setVoiceTime(int voiceTime) {
        // No range check here; zero or a negative number is stored as given.
        this.voiceTime = voiceTime;
    }
}
