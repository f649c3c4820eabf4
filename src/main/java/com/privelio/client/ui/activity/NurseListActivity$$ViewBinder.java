/*
 * Connects the activity's five view fields to the views with matching ids in the inflated layout,
 * and clears them again. bind looks up each id in source through the ButterKnife finder and casts
 * the view to the field's type. unbind sets the same five fields to null, so the activity must not
 * touch them after unbinding.
 */
package com.privelio.client.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.privelio.client.R;

public class NurseListActivity$$ViewBinder<T extends NurseListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name if the layout has no view with this id, so
    // a missing or renamed id is reported at bind time rather than showing up later as a null
    // field.
    view = finder.findRequiredView(source, R.id.et_search, "field 'etSearch'");
      target.etSearch = finder.castView(view, R.id.et_search, "field 'etSearch'");
      view = finder.findRequiredView(source, R.id.ll_nurse_filter, "field 'llNurseFilter'");
      target.llNurseFilter = finder.castView(view, R.id.ll_nurse_filter, "field 'llNurseFilter'");
      view = finder.findRequiredView(source, R.id.lv_nurse, "field 'lvNurse'");
      target.lvNurse = finder.castView(view, R.id.lv_nurse, "field 'lvNurse'");
      view = finder.findRequiredView(source, R.id.btn_book_now, "field 'btnBookNow'");
      target.btnBookNow = finder.castView(view, R.id.btn_book_now, "field 'btnBookNow'");
      view = finder.findRequiredView(source, R.id.btn_contact_customer_service, "field 'btnContactCustomerService'");
      target.btnContactCustomerService = finder.castView(view, R.id.btn_contact_customer_service, "field 'btnContactCustomerService'");
  }

  @Override public void unbind(T target) {
      target.etSearch = null;
      target.llNurseFilter = null;
      target.lvNurse = null;
      target.btnBookNow = null;
      target.btnContactCustomerService = null;
  }
}
