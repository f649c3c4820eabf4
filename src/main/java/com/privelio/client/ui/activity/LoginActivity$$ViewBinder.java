/*
 * Binds LoginActivity's annotated view fields to the views in the inflated layout and clears them
 * again. bind looks up each id with findRequiredView, so a layout lacking any of the nine ids
 * fails at bind time with the quoted field description. castView converts each found view to the
 * field's declared type. unbind sets every field back to null so the activity no longer holds its
 * views.
 */
package com.privelio.client.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.privelio.client.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup and cast pair reuses the single view local. The quoted field name only feeds the
   * error message when an id is missing or its view has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_mobile_number, "field 'etMobileNumber'");
    target.etMobileNumber = finder.castView(view, R.id.et_mobile_number, "field 'etMobileNumber'");
    view = finder.findRequiredView(source, R.id.et_verification_code, "field 'etVerificationCode'");
    target.etVerificationCode = finder.castView(view, R.id.et_verification_code, "field 'etVerificationCode'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'etPassword'");
    target.etPassword = finder.castView(view, R.id.et_password, "field 'etPassword'");
    view = finder.findRequiredView(source, R.id.pb_examine_password, "field 'pbExaminePassword'");
    target.pbExaminePassword = finder.castView(view, R.id.pb_examine_password, "field 'pbExaminePassword'");
    view = finder.findRequiredView(source, R.id.tv_forget_password, "field 'tvForgetPassword'");
    target.tvForgetPassword = finder.castView(view, R.id.tv_forget_password, "field 'tvForgetPassword'");
    view = finder.findRequiredView(source, R.id.btn_get_verification_code, "field 'btnGetVerificationCode'");
    target.btnGetVerificationCode = finder.castView(view, R.id.btn_get_verification_code, "field 'btnGetVerificationCode'");
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin'");
    target.btnLogin = finder.castView(view, R.id.btn_login, "field 'btnLogin'");
    view = finder.findRequiredView(source, R.id.btn_register, "field 'btnRegister'");
    target.btnRegister = finder.castView(view, R.id.btn_register, "field 'btnRegister'");
    view = finder.findRequiredView(source, R.id.ll_verification_code, "field 'llVerificationCode'");
    target.llVerificationCode = finder.castView(view, R.id.ll_verification_code, "field 'llVerificationCode'");
  }

  /**
   * Must null exactly the fields that bind assigns; a field added to bind but left out here keeps
   * its view referenced.
   */
  @Override public void unbind(T target) {
    target.etMobileNumber = null;
    target.etVerificationCode = null;
    target.etPassword = null;
    target.pbExaminePassword = null;
    target.tvForgetPassword = null;
    target.btnGetVerificationCode = null;
    target.btnLogin = null;
    target.btnRegister = null;
    target.llVerificationCode = null;
  }
}
