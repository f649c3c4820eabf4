/*
 * Fills MainActivity's view fields from a layout and clears them again, acting as its ButterKnife
 * ViewBinder. bind works through the fields one by one. It finds each view by resource id in the
 * source and casts it to the field's declared type, and unbind sets the same fields back to null.
 * Both methods cover the same list of fields, so a field added to one must be added to the other.
 * bind must also run before any code reads these fields.
 */
package com.privelio.client.home.view;

import android.view.View;

import butterknife.ButterKnife;

import com.privelio.client.R;

/**
 * The bound on T lets bind and unbind write MainActivity's package-private view fields directly,
 * for MainActivity or any subclass. ButterKnife.bind(this) in MainActivity's onCreate is the call
 * that reaches this binder.
 */
public class MainActivity$$ViewBinder<T extends com.privelio.client.home.view.MainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * A single local holds each found view until it is cast. findRequiredView throws when the id is
   * absent from source, so a layout missing any of these ids fails here at bind time rather than
   * later with a null field. The quoted string names the field in that error. castView likewise
   * fails with an error naming the field when the view's class does not match the field type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The lookups are independent of each other, so their order does not change the result.
    // Keeping them in the same order as the fields in MainActivity and in unbind makes the pairing
    // easy to check.
    view = finder.findRequiredView(source, R.id.tv_city, "field 'tvCity'");
    target.tvCity = finder.castView(view, R.id.tv_city, "field 'tvCity'");
    view = finder.findRequiredView(source, R.id.lv_city, "field 'lvCity'");
    target.lvCity = finder.castView(view, R.id.lv_city, "field 'lvCity'");
    view = finder.findRequiredView(source, R.id.et_search, "field 'etSearch'");
    target.etSearch = finder.castView(view, R.id.et_search, "field 'etSearch'");
    view = finder.findRequiredView(source, R.id.dl_main, "field 'dlMain'");
    target.dlMain = finder.castView(view, R.id.dl_main, "field 'dlMain'");
    view = finder.findRequiredView(source, R.id.ll_account, "field 'llAccount'");
    target.llAccount = finder.castView(view, R.id.ll_account, "field 'llAccount'");
    view = finder.findRequiredView(source, R.id.tv_account, "field 'tvAccount'");
    target.tvAccount = finder.castView(view, R.id.tv_account, "field 'tvAccount'");
    view = finder.findRequiredView(source, R.id.tv_remind, "field 'tvRemind'");
    target.tvRemind = finder.castView(view, R.id.tv_remind, "field 'tvRemind'");
    view = finder.findRequiredView(source, R.id.nv_left_drawer, "field 'nvLeftDrawer'");
    target.nvLeftDrawer = finder.castView(view, R.id.nv_left_drawer, "field 'nvLeftDrawer'");
    view = finder.findRequiredView(source, R.id.vp_slide, "field 'vpSlide'");
    target.vpSlide = finder.castView(view, R.id.vp_slide, "field 'vpSlide'");
    view = finder.findRequiredView(source, R.id.slide_indicator, "field 'slideIndicator'");
    target.slideIndicator = finder.castView(view, R.id.slide_indicator, "field 'slideIndicator'");
    view = finder.findRequiredView(source, R.id.ll_confinement_nurse, "field 'llConfinementNurse'");
    target.llConfinementNurse = finder.castView(view, R.id.ll_confinement_nurse, "field 'llConfinementNurse'");
    view = finder.findRequiredView(source, R.id.ll_infant_nurse, "field 'llInfantNurse'");
    target.llInfantNurse = finder.castView(view, R.id.ll_infant_nurse, "field 'llInfantNurse'");
    view = finder.findRequiredView(source, R.id.ll_nanny, "field 'llNanny'");
    target.llNanny = finder.castView(view, R.id.ll_nanny, "field 'llNanny'");
    view = finder.findRequiredView(source, R.id.ll_cleaning, "field 'llCleaning'");
    target.llCleaning = finder.castView(view, R.id.ll_cleaning, "field 'llCleaning'");
    view = finder.findRequiredView(source, R.id.ll_universal_repair, "field 'llUniversalRepair'");
    target.llUniversalRepair = finder.castView(view, R.id.ll_universal_repair, "field 'llUniversalRepair'");
    view = finder.findRequiredView(source, R.id.ll_hourly_worker, "field 'llHourlyWorker'");
    target.llHourlyWorker = finder.castView(view, R.id.ll_hourly_worker, "field 'llHourlyWorker'");
    view = finder.findRequiredView(source, R.id.tv_confinement_nurse, "field 'tvConfinementNurse'");
    target.tvConfinementNurse = finder.castView(view, R.id.tv_confinement_nurse, "field 'tvConfinementNurse'");
    view = finder.findRequiredView(source, R.id.tv_infant_nurse, "field 'tvInfantNurse'");
    target.tvInfantNurse = finder.castView(view, R.id.tv_infant_nurse, "field 'tvInfantNurse'");
    view = finder.findRequiredView(source, R.id.tv_nanny, "field 'tvNanny'");
    target.tvNanny = finder.castView(view, R.id.tv_nanny, "field 'tvNanny'");
    view = finder.findRequiredView(source, R.id.tv_cleaning, "field 'tvCleaning'");
    target.tvCleaning = finder.castView(view, R.id.tv_cleaning, "field 'tvCleaning'");
    view = finder.findRequiredView(source, R.id.tv_universal_repair, "field 'tvUniversalRepair'");
    target.tvUniversalRepair = finder.castView(view, R.id.tv_universal_repair, "field 'tvUniversalRepair'");
    view = finder.findRequiredView(source, R.id.tv_hourly_worker, "field 'tvHourlyWorker'");
    target.tvHourlyWorker = finder.castView(view, R.id.tv_hourly_worker, "field 'tvHourlyWorker'");
    view = finder.findRequiredView(source, R.id.tv_my_order, "field 'tvMyOrder'");
    target.tvMyOrder = finder.castView(view, R.id.tv_my_order, "field 'tvMyOrder'");
    view = finder.findRequiredView(source, R.id.tv_quick_order, "field 'tvQuickOrder'");
    target.tvQuickOrder = finder.castView(view, R.id.tv_quick_order, "field 'tvQuickOrder'");
    view = finder.findRequiredView(source, R.id.tv_contact_custom_service, "field 'tvContactCustomService'");
    target.tvContactCustomService = finder.castView(view, R.id.tv_contact_custom_service, "field 'tvContactCustomService'");
  }

  /**
   * Nulls every field that bind assigned, all 25 of them, so the target no longer holds the views.
   * Any MainActivity code that touches these fields afterwards gets null.
   */
  @Override public void unbind(T target) {
    target.tvCity = null;
    target.lvCity = null;
    target.etSearch = null;
    target.dlMain = null;
    target.llAccount = null;
    target.tvAccount = null;
    target.tvRemind = null;
    target.nvLeftDrawer = null;
    target.vpSlide = null;
    target.slideIndicator = null;
    target.llConfinementNurse = null;
    target.llInfantNurse = null;
    target.llNanny = null;
    target.llCleaning = null;
    target.llUniversalRepair = null;
    target.llHourlyWorker = null;
    target.tvConfinementNurse = null;
    target.tvInfantNurse = null;
    target.tvNanny = null;
    target.tvCleaning = null;
    target.tvUniversalRepair = null;
    target.tvHourlyWorker = null;
    target.tvMyOrder = null;
    target.tvQuickOrder = null;
    target.tvContactCustomService = null;
  }
}
