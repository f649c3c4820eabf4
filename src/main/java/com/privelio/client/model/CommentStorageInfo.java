/*
 * Draft review kept locally as a score and text in public fields.
 */
package com.privelio.client.model;

import java.io.Serializable;

/**
 * 本地保存的点评草稿
 */
public class CommentStorageInfo implements Serializable {

    /**
     * 评分 1-5，0 表示未打分
     */
    public int score;
    public String content;
}
