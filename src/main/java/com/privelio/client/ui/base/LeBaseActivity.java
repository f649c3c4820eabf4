/*
 * Base activity that gives subclasses helpers to toggle a loading panel and an error panel, found
 * by id in the current layout, and to show or hide the soft keyboard. Each panel helper does
 * nothing when the current layout lacks that panel, so activities without these views can still
 * call them.
 */
package com.privelio.client.ui.base;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.privelio.client.R;
import com.privelio.common.activity.BaseActivity;
import com.privelio.common.util.VolleyUtil;

public class LeBaseActivity extends BaseActivity {

	public void showLoadingLayout() {
		LinearLayout ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
		if (ll_loading != null && !ll_loading.isShown()) {
			ll_loading.setVisibility(View.VISIBLE);
		}
	}

	public void dismissLoadingLayout() {
		LinearLayout ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
		if (ll_loading != null && ll_loading.getVisibility() == View.VISIBLE) {
			ll_loading.setVisibility(View.GONE);
		}
	}

	/**
	 * Rewrites the message and click listener on every call, even when the panel is already
	 * showing. It assumes tv_error_message exists wherever ll_error does.
	 */
	public void showErrorLayout(CharSequence message,
			View.OnClickListener onClickListener) {
		LinearLayout ll_error = (LinearLayout) findViewById(R.id.ll_error);
		if (ll_error != null) {
			TextView tv_error_message = (TextView) findViewById(R.id.tv_error_message);
			tv_error_message.setText(message);
			ll_error.setOnClickListener(onClickListener);
			if (!ll_error.isShown()) {
				ll_error.setVisibility(View.VISIBLE);
			}
		}
	}

	public void showErrorLayout(int messageResId,
			View.OnClickListener onClickListener) {
		String message = getString(messageResId);
		showErrorLayout(message, onClickListener);
	}

	/**
	 * Delegates to the CharSequence overload, using the retry-prompting text that VolleyUtil
	 * derives from the error.
	 */
	public void showErrorLayout(VolleyError error,
			View.OnClickListener onClickListener) {
		showErrorLayout(VolleyUtil.getVolleyErrorTryAginMessage(error), onClickListener);
	}

	public void dismissErrorLayout() {
		LinearLayout ll_error = (LinearLayout) findViewById(R.id.ll_error);
		if (ll_error != null && ll_error.getVisibility() == View.VISIBLE) {
			ll_error.setVisibility(View.GONE);
		}
	}

	public void showSoftInput(View view) {
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
	}

	/**
	 * The view must be attached to a window, because hiding is keyed on its window token.
	 */
	public void hideSoftInput(View view) {
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
