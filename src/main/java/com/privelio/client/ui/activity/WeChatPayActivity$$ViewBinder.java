/*
 * Wires the four WeChatPayActivity widgets. bind looks up each required view by its id in source,
 * casts it to the field's type and stores it on target. unbind sets the same four fields back to
 * null. The quoted field name goes into the finder's error when a view is absent.
 */
package com.privelio.client.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.privelio.client.R;

public class WeChatPayActivity$$ViewBinder<T extends WeChatPayActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_pay_amount, "field 'etPayAmount'");
    target.etPayAmount = finder.castView(view, R.id.et_pay_amount, "field 'etPayAmount'");
    view = finder.findRequiredView(source, R.id.tv_final_amount, "field 'tvFinalAmount'");
    target.tvFinalAmount = finder.castView(view, R.id.tv_final_amount, "field 'tvFinalAmount'");
    view = finder.findRequiredView(source, R.id.btn_pay, "field 'btnPay'");
    target.btnPay = finder.castView(view, R.id.btn_pay, "field 'btnPay'");
    view = finder.findRequiredView(source, R.id.tv_pay_info, "field 'tvPayInfo'");
    target.tvPayInfo = finder.castView(view, R.id.tv_pay_info, "field 'tvPayInfo'");
  }

  @Override public void unbind(T target) {
    target.etPayAmount = null;
    target.tvFinalAmount = null;
    target.btnPay = null;
    target.tvPayInfo = null;
  }
}
