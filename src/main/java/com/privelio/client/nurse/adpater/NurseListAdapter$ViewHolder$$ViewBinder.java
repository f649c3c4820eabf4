/*
 * Binds the ten view fields of a nurse list row holder to the views in an inflated row, and clears
 * them again. ButterKnife's bind call in the holder's constructor leads here. bind must run before
 * the adapter touches any field. After unbind every field is null, so using the holder then would
 * throw a NullPointerException.
 */
package com.privelio.client.nurse.adpater;

import android.view.View;

import butterknife.ButterKnife;

import com.privelio.client.R;

public class NurseListAdapter$ViewHolder$$ViewBinder<T extends NurseListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls looks a view up by id in source and casts it to the field's declared type.
   * The quoted description names the field in the error ButterKnife raises when a required view is
   * missing from the layout.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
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
    target.rbNurseStar = finder.castView(view, R.id.rb_nurse_star, "field 'rbNurseStar'");
    view = finder.findRequiredView(source, R.id.fl_nurse_info, "field 'flNurseInfo'");
    target.flNurseInfo = finder.castView(view, R.id.fl_nurse_info, "field 'flNurseInfo'");
    view = finder.findRequiredView(source, R.id.tv_comment_num, "field 'tvCommentNum'");
    target.tvCommentNum = finder.castView(view, R.id.tv_comment_num, "field 'tvCommentNum'");
    view = finder.findRequiredView(source, R.id.btn_book_now, "field 'btnBookNow'");
    target.btnBookNow = finder.castView(view, R.id.btn_book_now, "field 'btnBookNow'");
    view = finder.findRequiredView(source, R.id.btn_contact_customer_service, "field 'btnContactCustomerService'");
    target.btnContactCustomerService = finder.castView(view, R.id.btn_contact_customer_service, "field 'btnContactCustomerService'");
    view = finder.findRequiredView(source, R.id.iv_nurse_avatar, "field 'ivNurseAvatar'");
    target.ivNurseAvatar = finder.castView(view, R.id.iv_nurse_avatar, "field 'ivNurseAvatar'");
  }

  /**
   * Sets every bound field back to null, in the same order as bind, so the holder stops
   * referencing the row's views.
   */
  @Override public void unbind(T target) {
    target.tvNurseName = null;
    target.ivV = null;
    target.tvNurseGrabStatus = null;
    target.tvNurseSalary = null;
    target.rbNurseStar = null;
    target.flNurseInfo = null;
    target.tvCommentNum = null;
    target.btnBookNow = null;
    target.btnContactCustomerService = null;
    target.ivNurseAvatar = null;
  }
}
