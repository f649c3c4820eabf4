/*
 * Binds the seven widgets of one comment-list row to a NurseCommentListAdapter.ViewHolder. bind
 * looks up each view by resource id as a required view, casts it to the field's type and assigns
 * it, and unbind sets the same seven fields back to null. The ViewHolder constructor triggers bind
 * through ButterKnife.bind with the inflated row, so the row layout must contain every id listed
 * here.
 */
package com.privelio.client.nurse.adpater;

import android.view.View;

import butterknife.ButterKnife;

import com.privelio.client.R;

public class NurseCommentListAdapter$ViewHolder$$ViewBinder<T extends NurseCommentListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * The description string passed with each lookup names the field in the error ButterKnife raises
   * when that id is absent from source.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_top_line, "field 'ivTopLine'");
    target.ivTopLine = finder.castView(view, R.id.iv_top_line, "field 'ivTopLine'");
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
  }

  @Override public void unbind(T target) {
    target.ivTopLine = null;
    target.tvOrderStartDate = null;
    target.tvOrderDesc = null;
    target.rbEmployerCommentStar = null;
    target.tvEmployerName = null;
    target.tvContactEmployer = null;
    target.tvCommentContent = null;
  }
}
