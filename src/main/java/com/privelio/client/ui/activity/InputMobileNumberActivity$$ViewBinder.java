/*
 * Connects the views of InputMobileNumberActivity's layout to its fields and releases them again.
 * bind looks up each of seven views by resource id in source and casts it into the matching target
 * field, and unbind sets the same seven fields back to null. The two methods must stay in step, so
 * a field added to one belongs in the other.
 */
package com.privelio.client.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.privelio.client.R;

public class InputMobileNumberActivity$$ViewBinder<T extends InputMobileNumberActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws on a missing id instead of returning null, and the quoted text names
    // the field in that failure, so every later assignment can count on a real view.
    view = finder.findRequiredView(source, R.id.et_mobile_number, "field 'etMobileNumber'");
    target.etMobileNumber = finder.castView(view, R.id.et_mobile_number, "field 'etMobileNumber'");
    view = finder.findRequiredView(source, R.id.et_verification_code, "field 'etVerificationCode'");
    target.etVerificationCode = finder.castView(view, R.id.et_verification_code, "field 'etVerificationCode'");
    view = finder.findRequiredView(source, R.id.btn_get_verification_code, "field 'btnGetVerificationCode'");
    target.btnGetVerificationCode = finder.castView(view, R.id.btn_get_verification_code, "field 'btnGetVerificationCode'");
    view = finder.findRequiredView(source, R.id.ll_terms, "field 'llTerms'");
    target.llTerms = finder.castView(view, R.id.ll_terms, "field 'llTerms'");
    view = finder.findRequiredView(source, R.id.cb_terms, "field 'cbTerms'");
    target.cbTerms = finder.castView(view, R.id.cb_terms, "field 'cbTerms'");
    view = finder.findRequiredView(source, R.id.tv_terms, "field 'tvTerms'");
    target.tvTerms = finder.castView(view, R.id.tv_terms, "field 'tvTerms'");
    view = finder.findRequiredView(source, R.id.btn_next_step, "field 'btnNextStep'");
    target.btnNextStep = finder.castView(view, R.id.btn_next_step, "field 'btnNextStep'");
  }

  @Override
  public void unbind(T target) {
    target.etMobileNumber = null;
    target.etVerificationCode = null;
    target.btnGetVerificationCode = null;
    target.llTerms = null;
    target.cbTerms = null;
    target.tvTerms = null;
    target.btnNextStep = null;
  }
}
