/*
 * Holds one nurse's detail payload: the profile object plus comment, training and album lists,
 * each tied to its JSON key by @SerializedName. Every getter swaps a null field for a new empty
 * object or list, so callers can read without null checks.
 */
package com.privelio.client.nurse.bean;

import com.google.gson.annotations.SerializedName;
import com.privelio.common.bean.BaseResponse;
import com.privelio.client.model.NurseAlbumInfo;
import com.privelio.client.model.NurseCommentInfo;
import com.privelio.client.model.NurseInfo;
import com.privelio.client.model.NurseTrainInfo;

import java.util.ArrayList;
import java.util.List;

public class NurseDetail extends BaseResponse {
    @SerializedName("info")
    private NurseInfo nurseInfo;
    @SerializedName("comment_list")
    private List<NurseCommentInfo> commentInfoList;
    @SerializedName("nurse_train")
    private List<NurseTrainInfo> trainInfoList;
    @SerializedName("nurse_album")
    private List<NurseAlbumInfo> albumInfoList;

    /**
     * The fallback NurseInfo is built on each call and never stored, so changes made to it are
     * lost unless passed back through setNurseInfo.
     */
    public NurseInfo getNurseInfo() {
        return nurseInfo != null ? nurseInfo : new NurseInfo();
    }

    public void setNurseInfo(NurseInfo nurseInfo) {
        this.nurseInfo = nurseInfo;
    }

    /**
     * All three lists follow the same rule: a missing key yields a fresh empty ArrayList that is
     * not kept, so adding to it leaves this object unchanged.
     */
    public List<NurseCommentInfo> getCommentInfoList() {
        return commentInfoList != null ? commentInfoList : new ArrayList<NurseCommentInfo>();
    }

    public void setCommentInfoList(List<NurseCommentInfo> commentInfoList) {
        this.commentInfoList = commentInfoList;
    }

    public List<NurseTrainInfo> getTrainInfoList() {
        return trainInfoList != null ? trainInfoList : new ArrayList<NurseTrainInfo>();
    }

    public void setTrainInfoList(List<NurseTrainInfo> trainInfoList) {
        this.trainInfoList = trainInfoList;
    }

    public List<NurseAlbumInfo> getAlbumInfoList() {
        return albumInfoList != null ? albumInfoList : new ArrayList<NurseAlbumInfo>();
    }

    public void setAlbumInfoList(List<NurseAlbumInfo> albumInfoList) {
        this.albumInfoList = albumInfoList;
    }
}
