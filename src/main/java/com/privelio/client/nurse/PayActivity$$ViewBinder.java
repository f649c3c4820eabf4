/*
 * Binds the payment screen's amount input, discounted total label and pay button onto the
 * activity's fields, and nulls them on unbind.
 */
package com.privelio.client.nurse;

import android.view.View;

import butterknife.ButterKnife;

import com.privelio.client.R;

// Generated code from Butter Knife. Do not modify!
public class PayActivity$$ViewBinder<T extends com.privelio.client.nurse.PayActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing id makes findRequiredView fail with the quoted field name rather than leaving the
   * field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_pay_amount, "field 'etPayAmount'");
    target.etPayAmount = finder.castView(view, R.id.et_pay_amount, "field 'etPayAmount'");
    view = finder.findRequiredView(source, R.id.tv_final_amount, "field 'tvFinalAmount'");
    target.tvFinalAmount = finder.castView(view, R.id.tv_final_amount, "field 'tvFinalAmount'");
    view = finder.findRequiredView(source, R.id.btn_pay, "field 'btnPay'");
    target.btnPay = finder.castView(view, R.id.btn_pay, "field 'btnPay'");
  }

  /**
   * After this the activity must not touch the three views.
   */
  @Override public void unbind(T target) {
    target.etPayAmount = null;
    target.tvFinalAmount = null;
    target.btnPay = null;
  }
}
