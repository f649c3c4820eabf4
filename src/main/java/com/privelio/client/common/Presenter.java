/*
 * Base for presenters that keep the Context they were built with and use it to toast either a
 * Volley error's message or a fixed network error text.
 */
package com.privelio.client.common;

import android.content.Context;

import com.android.volley.VolleyError;
import com.privelio.common.util.ToastUtil;
import com.privelio.common.util.VolleyUtil;

/**
 * Presenter 基类
 */
public class Presenter {

    /**
     * Both toast helpers read this, and subclasses can use it too.
     */
    protected Context context;

    public Presenter(Context context) {
        this.context = context;
    }

    /**
     * 提示 Volley 请求错误信息
     */
    public void showVolleyErrorMessage(VolleyError error) {
        ToastUtil.showShortToast(context, VolleyUtil.getVolleyErrorMessage(error));
    }

    /**
     * 提示服务器或网络错误
     */
    public void showServerOrNetworkError() {
        ToastUtil.showShortToast(context, com.privelio.common.R.string.volley_error);
    }
}
