/*
 * Home page review reply with a nested "data" object holding three comment lists and their counts;
 * each getter looks through it and falls back to an empty value.
 */
package com.privelio.client.model;

import com.privelio.common.bean.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页评价response
 */
public class HomeCommentResponse extends BaseResponse {

    /**
     * Null when the reply had no such object, so every getter checks it before reading inside.
     */
    private Data data;

    /**
     * The lists never come back null; a missing "data" or list gives a new empty list.
     */
    public List<NurseCommentInfo> getGoodCommentList() {
        return data != null && data.goodCommentList != null ? data.goodCommentList : new ArrayList<NurseCommentInfo>();
    }

    public List<NurseCommentInfo> getMiddleCommentList() {
        return data != null && data.middleCommentList != null ? data.middleCommentList : new ArrayList<NurseCommentInfo>();
    }

    public List<NurseCommentInfo> getLowCommentList() {
        return data != null && data.lowCommentList != null ? data.lowCommentList : new ArrayList<NurseCommentInfo>();
    }

    /**
     * Never null.
     */
    public CommentNum getCommentNum() {
        // A missing count object gives a new CommentNum whose counts are all zero.
        return data != null && data.commentNum != null ? data.commentNum : new CommentNum();
    }

    /**
     * Mirrors the "data" object; the outer getters read its fields directly, so it needs no
     * accessors.
     */
    static class Data implements Serializable {
        private List<NurseCommentInfo> goodCommentList;
        private List<NurseCommentInfo> middleCommentList;
        private List<NurseCommentInfo> lowCommentList;
        private CommentNum commentNum;
    }
}
