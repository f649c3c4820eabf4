/*
 * The logged in user's id, name, mobile, phone and registration flag, all strings read back
 * unchanged. There are no setters, so the values are only ever filled from received data.
 */
package com.privelio.client.model;

import java.io.Serializable;

/**
 * 登录用户信息
 */
public class UserInfo implements Serializable {

    private String id;
    private String userName;
    private String mobile;
    private String phone;
    private String regFlag;

    public String getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPhone() {
        return phone;
    }

    public String getRegFlag() {
        return regFlag;
    }
}
