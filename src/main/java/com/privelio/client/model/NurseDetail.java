/*
 * Holds the body of a nurse detail reply: the nurse's info plus lists of comments, training
 * entries and album entries, bound from the info, comment_list, nurse_train and nurse_album keys.
 * Each getter substitutes a new empty object or list when its field is null, so callers can read
 * without null checks.
 */
package com.privelio.client.model;

import com.google.gson.annotations.SerializedName;
import com.privelio.common.bean.BaseResponse;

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

    public NurseInfo getNurseInfo() {
        // The fallback NurseInfo is created on each call and never stored, so values set on it are
        // lost; call setNurseInfo to keep one.
        return nurseInfo != null ? nurseInfo : new NurseInfo();
    }

    public void setNurseInfo(NurseInfo nurseInfo) {
        this.nurseInfo = nurseInfo;
    }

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
