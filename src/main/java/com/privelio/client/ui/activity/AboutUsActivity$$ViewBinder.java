/*
 * Uses ButterKnife to look up the view with id wv_about, cast it and assign it to the activity's
 * wvAbout field. findRequiredView fails when the layout has no such view. unbind sets the field
 * back to null.
 */
package com.privelio.client.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.privelio.client.R;

public class AboutUsActivity$$ViewBinder<T extends com.privelio.client.ui.activity.AboutUsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.wv_about, "field 'wvAbout'");
    target.wvAbout = finder.castView(view, R.id.wv_about, "field 'wvAbout'");
  }

  @Override
  public void unbind(final T target) {
    target.wvAbout = null;
  }
}
