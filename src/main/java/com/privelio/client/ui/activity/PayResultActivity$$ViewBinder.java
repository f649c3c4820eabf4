/*
 * Generated Butter Knife binder that finds the four required views of the payment result screen by
 * id, casts each one to its field's type and assigns it to the activity.
 */
package com.privelio.client.ui.activity;

import butterknife.ButterKnife;

import com.privelio.client.R;

public class PayResultActivity$$ViewBinder<T extends com.privelio.client.ui.activity.PayResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    target.tvComment = finder.castView(finder.findRequiredView(source, R.id.tv_comment, "field 'tvComment'"), R.id.tv_comment, "field 'tvComment'");
    target.tvViewPayHistory = finder.castView(finder.findRequiredView(source, R.id.tv_view_pay_history, "field 'tvViewPayHistory'"), R.id.tv_view_pay_history, "field 'tvViewPayHistory'");
    target.btnOrderList = finder.castView(finder.findRequiredView(source, R.id.btn_order_list, "field 'btnOrderList'"), R.id.btn_order_list, "field 'btnOrderList'");
    target.llComment = finder.castView(finder.findRequiredView(source, R.id.ll_comment, "field 'llComment'"), R.id.ll_comment, "field 'llComment'");
  }

  /**
   * Sets every bound field to null so the activity keeps no view references after unbinding.
   */
  @Override public void unbind(T target) {
    target.tvComment = null;
    target.tvViewPayHistory = null;
    target.btnOrderList = null;
    target.llComment = null;
  }
}
