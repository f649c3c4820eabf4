/*
 * Connects each view field of NewQuickOrderActivity to its view in the layout by resource id, and
 * clears those fields again. bind looks each id up in source through the Finder, then casts the
 * found view to the field's declared type. unbind sets every field that bind assigned back to
 * null. The two lists must stay in step: a field bound here but not cleared in unbind keeps its
 * view referenced after unbinding.
 */
package com.privelio.client.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.privelio.client.R;

/**
 * The type parameter lets one binder serve the activity or any subclass of it. The fields it
 * writes must be reachable from this package, so they cannot be private in the activity.
 */
public class NewQuickOrderActivity$$ViewBinder<T extends com.privelio.client.ui.activity.NewQuickOrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the quoted field description, when source has no view with
    // the id. castView throws the same way when the found view's class does not fit the field. A
    // layout that lacks any of these twenty ids therefore stops binding at that pair.
    view = finder.findRequiredView(source, R.id.dl_main, "field 'dlMain'");
    target.dlMain = finder.castView(view, R.id.dl_main, "field 'dlMain'");
    view = finder.findRequiredView(source, R.id.tv_city, "field 'tvCity'");
    target.tvCity = finder.castView(view, R.id.tv_city, "field 'tvCity'");
    view = finder.findRequiredView(source, R.id.lv_city, "field 'lvCity'");
    target.lvCity = finder.castView(view, R.id.lv_city, "field 'lvCity'");
    view = finder.findRequiredView(source, R.id.sv_quick_order, "field 'svQuickOrder'");
    target.svQuickOrder = finder.castView(view, R.id.sv_quick_order, "field 'svQuickOrder'");
    view = finder.findRequiredView(source, R.id.tfl_server_type, "field 'tflServerType'");
    target.tflServerType = finder.castView(view, R.id.tfl_server_type, "field 'tflServerType'");
    view = finder.findRequiredView(source, R.id.ll_nurse_tag, "field 'llNurseTag'");
    target.llNurseTag = finder.castView(view, R.id.ll_nurse_tag, "field 'llNurseTag'");
    view = finder.findRequiredView(source, R.id.ll_server_condition, "field 'llServerCondition'");
    target.llServerCondition = finder.castView(view, R.id.ll_server_condition, "field 'llServerCondition'");
    view = finder.findRequiredView(source, R.id.ll_select_due_date, "field 'llSelectDueDate'");
    target.llSelectDueDate = finder.castView(view, R.id.ll_select_due_date, "field 'llSelectDueDate'");
    view = finder.findRequiredView(source, R.id.tv_due_date, "field 'tvDueDate'");
    target.tvDueDate = finder.castView(view, R.id.tv_due_date, "field 'tvDueDate'");
    view = finder.findRequiredView(source, R.id.ll_universal_repair, "field 'llUniversalRepair'");
    target.llUniversalRepair = finder.castView(view, R.id.ll_universal_repair, "field 'llUniversalRepair'");
    view = finder.findRequiredView(source, R.id.lv_universal_repair, "field 'lvUniversalRepair'");
    target.lvUniversalRepair = finder.castView(view, R.id.lv_universal_repair, "field 'lvUniversalRepair'");
    view = finder.findRequiredView(source, R.id.ll_other_needs, "field 'llOtherNeeds'");
    target.llOtherNeeds = finder.castView(view, R.id.ll_other_needs, "field 'llOtherNeeds'");
    view = finder.findRequiredView(source, R.id.et_other_needs, "field 'etOtherNeeds'");
    target.etOtherNeeds = finder.castView(view, R.id.et_other_needs, "field 'etOtherNeeds'");
    view = finder.findRequiredView(source, R.id.et_mobile_number, "field 'etMobileNumber'");
    target.etMobileNumber = finder.castView(view, R.id.et_mobile_number, "field 'etMobileNumber'");
    view = finder.findRequiredView(source, R.id.tv_district, "field 'tvDistrict'");
    target.tvDistrict = finder.castView(view, R.id.tv_district, "field 'tvDistrict'");
    view = finder.findRequiredView(source, R.id.et_community_name, "field 'etCommunityName'");
    target.etCommunityName = finder.castView(view, R.id.et_community_name, "field 'etCommunityName'");
    view = finder.findRequiredView(source, R.id.ll_hourly_worker_area, "field 'llHourlyWorkerArea'");
    target.llHourlyWorkerArea = finder.castView(view, R.id.ll_hourly_worker_area, "field 'llHourlyWorkerArea'");
    view = finder.findRequiredView(source, R.id.btn_book, "field 'btnBook'");
    target.btnBook = finder.castView(view, R.id.btn_book, "field 'btnBook'");
    view = finder.findRequiredView(source, R.id.tv_contact_type, "field 'tvContactType'");
    target.tvContactType = finder.castView(view, R.id.tv_contact_type, "field 'tvContactType'");
    view = finder.findRequiredView(source, R.id.ll_contact_type, "field 'llContactType'");
    // Pairs do not depend on each other. A new field needs its own find-and-cast pair here and a
    // matching null assignment in unbind.
    target.llContactType = finder.castView(view, R.id.ll_contact_type, "field 'llContactType'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the references to the old view hierarchy. Until the next bind, any
    // read of these fields returns null.
    target.dlMain = null;
    target.tvCity = null;
    target.lvCity = null;
    target.svQuickOrder = null;
    target.tflServerType = null;
    target.llNurseTag = null;
    target.llServerCondition = null;
    target.llSelectDueDate = null;
    target.tvDueDate = null;
    target.llUniversalRepair = null;
    target.lvUniversalRepair = null;
    target.llOtherNeeds = null;
    target.etOtherNeeds = null;
    target.etMobileNumber = null;
    target.tvDistrict = null;
    target.etCommunityName = null;
    target.llHourlyWorkerArea = null;
    target.btnBook = null;
    target.tvContactType = null;
    target.llContactType = null;
  }
}
