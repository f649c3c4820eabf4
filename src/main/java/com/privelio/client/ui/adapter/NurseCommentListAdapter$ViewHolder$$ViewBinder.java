/*
 * Attaches the eight views of a nurse comment row to a NurseCommentListAdapter.ViewHolder. bind
 * looks up each required view in source by id, casts it to the field's type and assigns it. A row
 * layout lacking any of these ids therefore fails at bind time, with the quoted field name in the
 * error. unbind nulls all eight fields.
 */
package com.privelio.client.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.privelio.client.R;

public class NurseCommentListAdapter$ViewHolder$$ViewBinder<T extends NurseCommentListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the inflated row view handed over by the ViewHolder constructor, and each id is
   * searched among its descendants.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_employer_avatar, "field 'ivEmployerAvatar'");
    target.ivEmployerAvatar = finder.castView(view, R.id.iv_employer_avatar, "field 'ivEmployerAvatar'");
    view = finder.findRequiredView(source, R.id.tv_order_start_date, "field 'tvOrderStartDate'");
    target.tvOrderStartDate = finder.castView(view, R.id.tv_order_start_date, "field 'tvOrderStartDate'");
    view = finder.findRequiredView(source, R.id.tv_order_desc, "field 'tvOrderDesc'");
    target.tvOrderDesc = finder.castView(view, R.id.tv_order_desc, "field 'tvOrderDesc'");
    view = finder.findRequiredView(source, R.id.rb_employer_comment_star, "field 'rbEmployerCommentStar'");
    target.rbEmployerCommentStar = finder.castView(view, R.id.rb_employer_comment_star, "field 'rbEmployerCommentStar'");
    view = finder.findRequiredView(source, R.id.tv_employer_name, "field 'tvEmployerName'");
    target.tvEmployerName = finder.castView(view, R.id.tv_employer_name, "field 'tvEmployerName'");
    view = finder.findRequiredView(source, R.id.tv_contact_employer, "field 'tvContactEmployer'");
    target.tvContactEmployer = finder.castView(view, R.id.tv_contact_employer, "field 'tvContactEmployer'");
    view = finder.findRequiredView(source, R.id.tv_comment_content, "field 'tvCommentContent'");
    target.tvCommentContent = finder.castView(view, R.id.tv_comment_content, "field 'tvCommentContent'");
    view = finder.findRequiredView(source, R.id.iv_comment_photo, "field 'ivCommentPhoto'");
    target.ivCommentPhoto = finder.castView(view, R.id.iv_comment_photo, "field 'ivCommentPhoto'");
  }

  /**
   * Clearing the fields drops the holder's references to the row's views, so getView cannot use
   * this holder afterwards.
   */
  @Override public void unbind(T target) {
    target.ivEmployerAvatar = null;
    target.tvOrderStartDate = null;
    target.tvOrderDesc = null;
    target.rbEmployerCommentStar = null;
    target.tvEmployerName = null;
    target.tvContactEmployer = null;
    target.tvCommentContent = null;
    target.ivCommentPhoto = null;
  }
}
