/*
 * Keeps unsent review drafts in a private SharedPreferences file, one Gson JSON string per key.
 * saveComment writes a draft, getComment reads it back or hands out an empty one, and
 * removeComment drops it.
 */
package com.privelio.client.util.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.privelio.client.model.CommentStorageInfo;

/**
 * 本地保存未提交的点评（草稿），key 形如 "用户id_阿姨id"
 */
public class CommentStorage {

    private static final String PREFS_NAME = "comment_storage";

    private SharedPreferences preferences;
    private Gson gson = new Gson();

    public CommentStorage(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void saveComment(String key, CommentStorageInfo commentStorageInfo) {
        preferences.edit().putString(key, gson.toJson(commentStorageInfo)).apply();
    }

    /**
     * 不返回 null，没有保存过时返回空的草稿
     */
    public CommentStorageInfo getComment(String key) {
        CommentStorageInfo commentStorageInfo = null;
        String json = preferences.getString(key, null);
        if (json != null) {
            commentStorageInfo = gson.fromJson(json, CommentStorageInfo.class);
        }
        // Covers both a missing key and a stored value that Gson reads as null, such as the "null"
        // that saveComment(key, null) writes, so callers never get null.
        return commentStorageInfo != null ? commentStorageInfo : new CommentStorageInfo();
    }

    public void removeComment(String key) {
        preferences.edit().remove(key).apply();
    }
}
