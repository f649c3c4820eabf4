/*
 * A home banner slide with an image address and a jump address, both returned as stored.
 */
package com.privelio.client.model;

import java.io.Serializable;

/**
 * 首页轮播图
 */
public class SlideInfo implements Serializable {

    private String picUrl;
    private String jumpUrl;

    public String getPicUrl() {
        return picUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }
}
