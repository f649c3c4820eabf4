/*
 * Generated Butter Knife binder that looks up the required list view by its id, casts it into the
 * activity's lvPaymentHistory field, and sets that field back to null on unbind.
 */
package com.privelio.client.ui.activity;

import butterknife.ButterKnife;

import com.privelio.client.R;

public class PayHistoryActivity$$ViewBinder<T extends com.privelio.client.ui.activity.PayHistoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    target.lvPaymentHistory = finder.castView(finder.findRequiredView(source, R.id.lv_payment_history, "field 'lvPaymentHistory'"), R.id.lv_payment_history, "field 'lvPaymentHistory'");
  }

  @Override public void unbind(T target) {
    target.lvPaymentHistory = null;
  }
}
