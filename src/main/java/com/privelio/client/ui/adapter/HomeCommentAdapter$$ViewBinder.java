/*
 * Attaches the six views of a home comment page to a HomeCommentAdapter. bind finds each required
 * view in source by id, casts it to the declared field type and stores it on target. unbind clears
 * those same fields to null, so the holder no longer references the page's views. The quoted field
 * names label the finder's error when a view is missing.
 */
package com.privelio.client.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.privelio.client.R;

public class HomeCommentAdapter$$ViewBinder<T extends HomeCommentAdapter> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_employer_avatar, "field 'ivEmployerAvatar'");
    target.ivEmployerAvatar = finder.castView(view, R.id.iv_employer_avatar, "field 'ivEmployerAvatar'");
    view = finder.findRequiredView(source, R.id.tv_employer_name, "field 'tvEmployerName'");
    target.tvEmployerName = finder.castView(view, R.id.tv_employer_name, "field 'tvEmployerName'");
    view = finder.findRequiredView(source, R.id.tv_order_desc, "field 'tvOrderDesc'");
    target.tvOrderDesc = finder.castView(view, R.id.tv_order_desc, "field 'tvOrderDesc'");
    view = finder.findRequiredView(source, R.id.rb_employer_comment_star, "field 'rbEmployerCommentStar'");
    target.rbEmployerCommentStar = finder.castView(view, R.id.rb_employer_comment_star, "field 'rbEmployerCommentStar'");
    view = finder.findRequiredView(source, R.id.iv_nurse_photo, "field 'ivNursePhoto'");
    target.ivNursePhoto = finder.castView(view, R.id.iv_nurse_photo, "field 'ivNursePhoto'");
    view = finder.findRequiredView(source, R.id.tv_comment_content, "field 'tvCommentContent'");
    target.tvCommentContent = finder.castView(view, R.id.tv_comment_content, "field 'tvCommentContent'");
  }

  /**
   * After this runs, UpdateUI on the same target would reach null fields.
   */
  @Override public void unbind(T target) {
    target.ivEmployerAvatar = null;
    target.tvEmployerName = null;
    target.tvOrderDesc = null;
    target.rbEmployerCommentStar = null;
    target.ivNursePhoto = null;
    target.tvCommentContent = null;
  }
}
