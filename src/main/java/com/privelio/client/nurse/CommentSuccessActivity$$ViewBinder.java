/*
 * Binds the success screen's two buttons to its fields by resource id in bind, failing if either
 * view is missing, and sets both fields back to null in unbind.
 */
package com.privelio.client.nurse;

import android.view.View;

import butterknife.ButterKnife;

import com.privelio.client.R;

public class CommentSuccessActivity$$ViewBinder<T extends com.privelio.client.nurse.CommentSuccessActivity> implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is followed by a cast to the button type declared on the target.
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
