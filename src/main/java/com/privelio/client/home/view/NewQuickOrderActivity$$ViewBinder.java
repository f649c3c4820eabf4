/*
 * Copies the activity's layout views into its fields and clears them again, with bind and unbind
 * covering the same twenty fields in the same order. bind looks up each view id in source through
 * the Finder and casts the view to the field's type. The field's name is passed along as the
 * description used when a view is missing or of the wrong type. unbind sets every field back to
 * null so the target no longer holds the views.
 */
package com.privelio.client.home.view;

import butterknife.ButterKnife;

import com.privelio.client.R;

/**
 * Generic over T so it can bind NewQuickOrderActivity or any subclass of it; the target's fields
 * have no access modifier, which lets this class in the same package assign them directly.
 */
public class NewQuickOrderActivity$$ViewBinder<T extends NewQuickOrderActivity> implements ButterKnife.ViewBinder<T>{
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView throws instead of returning null for an id absent from source, so every
        // id below must exist in the activity's layout; castView then narrows the found View to
        // the field's declared type.
        target.dlMain = finder.castView(finder.findRequiredView(source, R.id.dl_main, "field 'dlMain'"), R.id.dl_main, "field 'dlMain'");
        target.tvCity = finder.castView(finder.findRequiredView(source, R.id.tv_city, "field 'tvCity'"), R.id.tv_city, "field 'tvCity'");
        target.lvCity = finder.castView(finder.findRequiredView(source, R.id.lv_city, "field 'lvCity'"), R.id.lv_city, "field 'lvCity'");
        target.svQuickOrder = finder.castView(finder.findRequiredView(source, R.id.sv_quick_order, "field 'svQuickOrder'"), R.id.sv_quick_order, "field 'svQuickOrder'");
        target.tflServerType = finder.castView(finder.findRequiredView(source, R.id.tfl_server_type, "field 'tflServerType'"), R.id.tfl_server_type, "field 'tflServerType'");
        target.llNurseTag = finder.castView(finder.findRequiredView(source, R.id.ll_nurse_tag, "field 'llNurseTag'"), R.id.ll_nurse_tag, "field 'llNurseTag'");
        target.llServerCondition = finder.castView(finder.findRequiredView(source, R.id.ll_server_condition, "field 'llServerCondition'"), R.id.ll_server_condition, "field 'llServerCondition'");
        target.llSelectDueDate = finder.castView(finder.findRequiredView(source, R.id.ll_select_due_date, "field 'llSelectDueDate'"), R.id.ll_select_due_date, "field 'llSelectDueDate'");
        target.tvDueDate = finder.castView(finder.findRequiredView(source, R.id.tv_due_date, "field 'tvDueDate'"), R.id.tv_due_date, "field 'tvDueDate'");
        target.llUniversalRepair = finder.castView(finder.findRequiredView(source, R.id.ll_universal_repair, "field 'llUniversalRepair'"), R.id.ll_universal_repair, "field 'llUniversalRepair'");
        target.lvUniversalRepair = finder.castView(finder.findRequiredView(source, R.id.lv_universal_repair, "field 'lvUniversalRepair'"), R.id.lv_universal_repair, "field 'lvUniversalRepair'");
        target.llOtherNeeds = finder.castView(finder.findRequiredView(source, R.id.ll_other_needs, "field 'llOtherNeeds'"), R.id.ll_other_needs, "field 'llOtherNeeds'");
        target.etOtherNeeds = finder.castView(finder.findRequiredView(source, R.id.et_other_needs, "field 'etOtherNeeds'"), R.id.et_other_needs, "field 'etOtherNeeds'");
        target.etMobileNumber = finder.castView(finder.findRequiredView(source, R.id.et_mobile_number, "field 'etMobileNumber'"), R.id.et_mobile_number, "field 'etMobileNumber'");
        target.tvDistrict = finder.castView(finder.findRequiredView(source, R.id.tv_district, "field 'tvDistrict'"), R.id.tv_district, "field 'tvDistrict'");
        target.etCommunityName = finder.castView(finder.findRequiredView(source, R.id.et_community_name, "field 'etCommunityName'"), R.id.et_community_name, "field 'etCommunityName'");
        target.llHourlyWorkerArea = finder.castView(finder.findRequiredView(source, R.id.ll_hourly_worker_area, "field 'llHourlyWorkerArea'"), R.id.ll_hourly_worker_area, "field 'llHourlyWorkerArea'");
        target.btnBook = finder.castView(finder.findRequiredView(source, R.id.btn_book, "field 'btnBook'"), R.id.btn_book, "field 'btnBook'");
        target.tvContactType = finder.castView(finder.findRequiredView(source, R.id.tv_contact_type, "field 'tvContactType'"), R.id.tv_contact_type, "field 'tvContactType'");
        target.llContactType = finder.castView(finder.findRequiredView(source, R.id.ll_contact_type, "field 'llContactType'"), R.id.ll_contact_type, "field 'llContactType'");
    }

    @Override
    public void unbind(T target) {
        // Only meaningful after bind; from here on any field access on the target yields null.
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
