/*
 * Generated Butter Knife binder that finds the service-type field, the mobile number field and the
 * booking button by id, casts them into the activity's fields, and sets them back to null on
 * unbind. Each lookup is required, so a layout that lacks one of these ids fails at bind time.
 */
package com.privelio.client.ui.activity;

import butterknife.ButterKnife;

import com.privelio.client.R;

public class QuickOrderActivity$$ViewBinder<T extends com.privelio.client.ui.activity.QuickOrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    target.etServerType = finder.castView(finder.findRequiredView(source, R.id.et_server_type, "field 'etServerType'"), R.id.et_server_type, "field 'etServerType'");
    target.etMobileNumber = finder.castView(finder.findRequiredView(source, R.id.et_mobile_number, "field 'etMobileNumber'"), R.id.et_mobile_number, "field 'etMobileNumber'");
    target.btnBookNow = finder.castView(finder.findRequiredView(source, R.id.btn_book_now, "field 'btnBookNow'"), R.id.btn_book_now, "field 'btnBookNow'");
  }

  @Override public void unbind(T target) {
    target.etServerType = null;
    target.etMobileNumber = null;
    target.btnBookNow = null;
  }
}
