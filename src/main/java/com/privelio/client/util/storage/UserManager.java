/*
 * Holds the signed-in user's id, name, mobile number and password as strings in one private
 * SharedPreferences file, through static methods that each take a Context. Login status comes from
 * the stored id alone, and clearUserInfo wipes every key.
 */
package com.privelio.client.util.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 登录用户信息，保存在 SharedPreferences 中
 */
public class UserManager {

    private static final String PREFS_NAME = "user_info";
    private static final String KEY_ID = "id";
    private static final String KEY_USER_NAME = "userName";
    private static final String KEY_MOBILE = "mobile";
    private static final String KEY_PASSWORD = "password";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存登录信息
     */
    public static void saveLoginInfo(Context context, String id, String userName, String mobile, String password) {
        // All four keys go through one editor and one apply(), so they are written together; a
        // null argument removes that key, as SharedPreferences does for a null string.
        getPreferences(context).edit()
                .putString(KEY_ID, id)
                .putString(KEY_USER_NAME, userName)
                .putString(KEY_MOBILE, mobile)
                .putString(KEY_PASSWORD, password)
                .apply();
    }

    public static void savePassword(Context context, String password) {
        getPreferences(context).edit().putString(KEY_PASSWORD, password).apply();
    }

    /**
     * 有用户 id 即为已登录
     */
    public static boolean isLogin(Context context) {
        // getId falls back to an empty string, so a missing id and an empty id both count as
        // signed out.
        return !TextUtils.isEmpty(getId(context));
    }

    public static String getId(Context context) {
        return getPreferences(context).getString(KEY_ID, "");
    }

    public static String getUserName(Context context) {
        return getPreferences(context).getString(KEY_USER_NAME, "");
    }

    public static String getMobile(Context context) {
        return getPreferences(context).getString(KEY_MOBILE, "");
    }

    /**
     * 退出登录，清除用户信息
     */
    public static void clearUserInfo(Context context) {
        getPreferences(context).edit().clear().apply();
    }
}
