/*
 * Parses the reply received after login. Its "data" object becomes a UserInfo, and a regFlag
 * string is read alongside it at the top level.
 */
package com.privelio.client.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.privelio.common.bean.BaseResponse;

/**
 * 登录成功后获取用户信息的response
 * <p/>
 */
public class UserResponse extends BaseResponse {

    @SerializedName("data")
    private UserInfo userInfo;
    /**
     * Has no SerializedName, so it is matched by its field name. It may be null.
     */
    private String regFlag;

    public static UserResponse fromJson(final String jsonString) {
        UserResponse response = null;
        if (!TextUtils.isEmpty(jsonString)) {
            response = fromJson2(jsonString, UserResponse.class);
        }
        return response != null ? response : new UserResponse();
    }


    /**
     * A missing user object yields a new, unstored UserInfo, so callers never get null here.
     */
    public UserInfo getUserInfo() {
        return userInfo != null ? userInfo : new UserInfo();
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public String getRegFlag() {
        return regFlag;
    }

    public void setRegFlag(String regFlag) {
        this.regFlag = regFlag;
    }
}
