/*
 * One nurse album photo whose address getter turns a missing value into text, so callers can
 * search it for "@".
 */
package com.privelio.client.model;

import com.privelio.common.util.StringUtil;

import java.io.Serializable;

/**
 * 阿姨相册照片
 */
public class NurseAlbumInfo implements Serializable {

    /**
     * 照片地址，可能带 "@..." 缩略参数
     */
    private String avatar;

    /**
     * Never null: callers search the text for "@".
     */
    public String getAvatar() {
        return StringUtil.noNull(avatar);
    }
}
