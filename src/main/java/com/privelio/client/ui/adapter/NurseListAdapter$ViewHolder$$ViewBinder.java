/*
 * Binds each field of a NurseListAdapter.ViewHolder to its child view inside one inflated list
 * row, and clears those fields again. bind looks up each view by resource id with
 * findRequiredView, then castView converts it to the type of the field it is assigned to. The
 * quoted field description travels with each call so that a lookup or cast failure can name the
 * field involved. unbind sets the same eleven fields to null so the holder stops referencing the
 * row's views.
 */
package com.privelio.client.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.privelio.client.R;

public class NurseListAdapter$ViewHolder$$ViewBinder<T extends NurseListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the row view that ViewHolder's constructor hands to ButterKnife.bind; because every
   * lookup is required, a row layout lacking any of these ids fails here instead of leaving a
   * field null for getView to trip over later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, since each found view is stored in its field right
    // away.
    View view;
    view = finder.findRequiredView(source, R.id.tv_nurse_name, "field 'tvNurseName'");
    target.tvNurseName = finder.castView(view, R.id.tv_nurse_name, "field 'tvNurseName'");
    view = finder.findRequiredView(source, R.id.iv_v, "field 'ivV'");
    target.ivV = finder.castView(view, R.id.iv_v, "field 'ivV'");
    view = finder.findRequiredView(source, R.id.tv_nurse_grab_status, "field 'tvNurseGrabStatus'");
    target.tvNurseGrabStatus = finder.castView(view, R.id.tv_nurse_grab_status, "field 'tvNurseGrabStatus'");
    view = finder.findRequiredView(source, R.id.tv_nurse_salary, "field 'tvNurseSalary'");
    target.tvNurseSalary = finder.castView(view, R.id.tv_nurse_salary, "field 'tvNurseSalary'");
    view = finder.findRequiredView(source, R.id.rb_nurse_star, "field 'rbNurseStar'");
    // The cast type comes from the field, so rb_nurse_star must be a RatingBar and fl_nurse_info
    // must be a FlowLayout in the layout.
    target.rbNurseStar = finder.castView(view, R.id.rb_nurse_star, "field 'rbNurseStar'");
    view = finder.findRequiredView(source, R.id.fl_nurse_info, "field 'flNurseInfo'");
    target.flNurseInfo = finder.castView(view, R.id.fl_nurse_info, "field 'flNurseInfo'");
    view = finder.findRequiredView(source, R.id.tv_comment_num, "field 'tvCommentNum'");
    target.tvCommentNum = finder.castView(view, R.id.tv_comment_num, "field 'tvCommentNum'");
    view = finder.findRequiredView(source, R.id.tv_distance, "field 'tvDistance'");
    target.tvDistance = finder.castView(view, R.id.tv_distance, "field 'tvDistance'");
    view = finder.findRequiredView(source, R.id.btn_book_now, "field 'btnBookNow'");
    target.btnBookNow = finder.castView(view, R.id.btn_book_now, "field 'btnBookNow'");
    view = finder.findRequiredView(source, R.id.btn_contact_customer_service, "field 'btnContactCustomerService'");
    target.btnContactCustomerService = finder.castView(view, R.id.btn_contact_customer_service, "field 'btnContactCustomerService'");
    view = finder.findRequiredView(source, R.id.iv_nurse_avatar, "field 'ivNurseAvatar'");
    target.ivNurseAvatar = finder.castView(view, R.id.iv_nurse_avatar, "field 'ivNurseAvatar'");
  }

  /**
   * Nulls every field that bind assigned, in the same order.
   */
  @Override public void unbind(T target) {
    target.tvNurseName = null;
    target.ivV = null;
    target.tvNurseGrabStatus = null;
    target.tvNurseSalary = null;
    target.rbNurseStar = null;
    target.flNurseInfo = null;
    target.tvCommentNum = null;
    target.tvDistance = null;
    target.btnBookNow = null;
    target.btnContactCustomerService = null;
    target.ivNurseAvatar = null;
  }
}
