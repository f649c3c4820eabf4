/*
 * Binds CommentSuccessActivity's back and share buttons to the views with those ids, failing with
 * the quoted field name if one is missing. unbind nulls both fields again.
 */
package com.privelio.client.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.privelio.client.R;

public class CommentSuccessActivity$$ViewBinder<T extends com.privelio.client.ui.activity.CommentSuccessActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
		target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
		view = finder.findRequiredView(source, R.id.btn_share, "field 'btnShare'");
		target.btnShare = finder.castView(view, R.id.btn_share, "field 'btnShare'");
	}

	@Override
	public void unbind(T target) {
		target.btnBack = null;
		target.btnShare = null;
	}
}
