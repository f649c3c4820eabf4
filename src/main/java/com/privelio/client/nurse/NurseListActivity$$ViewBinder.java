/*
 * Binds the nurse list screen's filter bar, refreshable list and two buttons onto the activity's
 * fields, and clears them again on unbind.
 */
package com.privelio.client.nurse;

import android.view.View;

import butterknife.ButterKnife;

import com.privelio.client.R;

// Generated code from Butter Knife. Do not modify!
public class NurseListActivity$$ViewBinder<T extends com.privelio.client.nurse.NurseListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up by id in the source and cast to the field's type; findRequiredView
   * fails with the quoted field name if the layout lacks that id.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_nurse_filter, "field 'llNurseFilter'");
    target.llNurseFilter = finder.castView(view, R.id.ll_nurse_filter, "field 'llNurseFilter'");
    view = finder.findRequiredView(source, R.id.lv_nurse, "field 'lvNurse'");
    target.lvNurse = finder.castView(view, R.id.lv_nurse, "field 'lvNurse'");
    view = finder.findRequiredView(source, R.id.btn_book_now, "field 'btnBookNow'");
    target.btnBookNow = finder.castView(view, R.id.btn_book_now, "field 'btnBookNow'");
    view = finder.findRequiredView(source, R.id.btn_contact_customer_service, "field 'btnContactCustomerService'");
    target.btnContactCustomerService = finder.castView(view, R.id.btn_contact_customer_service, "field 'btnContactCustomerService'");
  }

  /**
   * Nulling the fields releases the activity's view references, so none of the four may be used
   * after this.
   */
  @Override public void unbind(T target) {
    target.llNurseFilter = null;
    target.lvNurse = null;
    target.btnBookNow = null;
    target.btnContactCustomerService = null;
  }
}
