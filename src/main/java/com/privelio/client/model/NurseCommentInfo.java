/*
 * Holds one comment left on a nurse: the commenter's contact and phone, a scoring string and a
 * float star value, order text with start and end values, two picture fields, the nurse id and an
 * array of image strings. Values arrive through plain setters, and the class is Serializable so an
 * instance can be passed whole. The only derived values are the two employer-name strings built
 * from contact and phone.
 */
package com.privelio.client.model;

import android.content.Context;
import android.text.TextUtils;

import com.privelio.client.R;

import java.io.Serializable;

public class NurseCommentInfo implements Serializable {

    private String phone;
    private String contents;
    private String contact;
    /**
     * scoring and commentStarFloat are separate fields, and nothing here keeps them in step, so
     * setting one leaves the other unchanged.
     */
    private String scoring;
    private float commentStarFloat;
    private String orderDesc;
    private String orderStart;
    private String orderEnd;
    private String headpic;
    private String avatar;
    private String nurseId;
    private String[] commentImageList;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getScoring() {
        return scoring;
    }

    public void setScoring(String scoring) {
        this.scoring = scoring;
    }

    public float getCommentStarFloat() {
        return commentStarFloat;
    }

    public void setCommentStarFloat(float commentStarFloat) {
        this.commentStarFloat = commentStarFloat;
    }

    public String getOrderDesc() {
        return orderDesc;
    }

    public void setOrderDesc(String orderDesc) {
        this.orderDesc = orderDesc;
    }

    public String getOrderStart() {
        return orderStart;
    }

    public void setOrderStart(String orderStart) {
        this.orderStart = orderStart;
    }

    public String getEmployerName(Context context) {
        // An empty or null contact selects the phone-only form. Otherwise contact and phone are
        // joined by four spaces, so contact "A" and phone "123" give "A    123", which becomes the
        // single argument to the employer_name_format resource.
        if (TextUtils.isEmpty(contact)) {
            return String.format(context.getString(R.string.employer_name_format), phone);
        } else {
            return String.format(context.getString(R.string.employer_name_format), contact + "    " + phone);
        }
    }

    /**
     * 不带格式的雇主名（其他版本的列表自己套 employer_name_format）
     */
    public String getEmployerName() {
        // Makes the same choice as the Context overload but returns the text unformatted, so with
        // an empty contact and a null phone this returns null.
        return TextUtils.isEmpty(contact) ? phone : contact + "    " + phone;
    }

    public String getOrderEnd() {
        return orderEnd;
    }

    public void setOrderEnd(String orderEnd) {
        this.orderEnd = orderEnd;
    }

    public String getHeadpic() {
        return headpic;
    }

    public void setHeadpic(String headpic) {
        this.headpic = headpic;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNurseId() {
        return nurseId;
    }

    public void setNurseId(String nurseId) {
        this.nurseId = nurseId;
    }

    public String[] getCommentImageList() {
        return commentImageList;
    }

    /**
     * Stores the caller's array reference itself, so later changes to that array show through
     * getCommentImageList.
     */
    public void setCommentImageList(String[] imageList) {
        commentImageList = imageList;
    }
}
