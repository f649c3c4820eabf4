/*
 * Fills MainActivity's view fields from its inflated layout and clears them again. bind looks up
 * each layout id through the ButterKnife Finder, casts the found view to the field's declared type
 * and assigns it, then reads the highlight color from resources. unbind sets the same view fields
 * back to null. bind needs the content view to be set already, which is why MainActivity calls
 * ButterKnife.bind right after setContentView; the fields it fills are read later by
 * MainActivity's listeners and network callbacks.
 */
package com.privelio.client.ui.activity;

import butterknife.ButterKnife;

import com.privelio.client.R;

/**
 * Typed on T so the binder accepts MainActivity or any subclass of it. It writes the fields
 * directly, which works because they are protected and this class is in the same package.
 */
public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // castView casts the found view to the field's type, TextView here. If the layout element
        // has a different type, this fails with an error quoting the same field description rather
        // than a bare ClassCastException.
        target.tvCity = finder.castView(finder.findRequiredView(source, R.id.tv_city, "field 'tvCity'"), R.id.tv_city, "field 'tvCity'");
        target.lvCity = finder.castView(finder.findRequiredView(source, R.id.lv_city, "field 'lvCity'"), R.id.lv_city, "field 'lvCity'");
        target.etSearch = finder.castView(finder.findRequiredView(source, R.id.et_search, "field 'etSearch'"), R.id.et_search, "field 'etSearch'");
        target.dlMain = finder.castView(finder.findRequiredView(source, R.id.dl_main, "field 'dlMain'"), R.id.dl_main, "field 'dlMain'");
        target.llAccount = finder.castView(finder.findRequiredView(source, R.id.ll_account, "field 'llAccount'"), R.id.ll_account, "field 'llAccount'");
        target.tvAccount = finder.castView(finder.findRequiredView(source, R.id.tv_account, "field 'tvAccount'"), R.id.tv_account, "field 'tvAccount'");
        target.tvRemind = finder.castView(finder.findRequiredView(source, R.id.tv_remind, "field 'tvRemind'"), R.id.tv_remind, "field 'tvRemind'");
        target.nvLeftDrawer = finder.castView(finder.findRequiredView(source, R.id.nv_left_drawer, "field 'nvLeftDrawer'"), R.id.nv_left_drawer, "field 'nvLeftDrawer'");
        target.vpSlide = finder.castView(finder.findRequiredView(source, R.id.vp_slide, "field 'vpSlide'"), R.id.vp_slide, "field 'vpSlide'");
        target.slideIndicator = finder.castView(finder.findRequiredView(source, R.id.slide_indicator, "field 'slideIndicator'"), R.id.slide_indicator, "field 'slideIndicator'");
        target.llConfinementNurse = finder.castView(finder.findRequiredView(source, R.id.ll_confinement_nurse, "field 'llConfinementNurse'"), R.id.ll_confinement_nurse, "field 'llConfinementNurse'");
        target.llInfantNurse = finder.castView(finder.findRequiredView(source, R.id.ll_infant_nurse, "field 'llInfantNurse'"), R.id.ll_infant_nurse, "field 'llInfantNurse'");
        target.llNanny = finder.castView(finder.findRequiredView(source, R.id.ll_nanny, "field 'llNanny'"), R.id.ll_nanny, "field 'llNanny'");
        target.llCleaning = finder.castView(finder.findRequiredView(source, R.id.ll_cleaning, "field 'llCleaning'"), R.id.ll_cleaning, "field 'llCleaning'");
        target.llUniversalRepair = finder.castView(finder.findRequiredView(source, R.id.ll_universal_repair, "field 'llUniversalRepair'"), R.id.ll_universal_repair, "field 'llUniversalRepair'");
        target.llHourlyWorker = finder.castView(finder.findRequiredView(source, R.id.ll_hourly_worker, "field 'llHourlyWorker'"), R.id.ll_hourly_worker, "field 'llHourlyWorker'");
        target.llComment = finder.castView(finder.findRequiredView(source, R.id.ll_comment, "field 'llComment'"), R.id.ll_comment, "field 'llComment'");
        target.tvServerCount = finder.castView(finder.findRequiredView(source, R.id.tv_server_count, "field 'tvServerCount'"), R.id.tv_server_count, "field 'tvServerCount'");
        target.tvCommentCount = finder.castView(finder.findRequiredView(source, R.id.tv_comment_count, "field 'tvCommentCount'"), R.id.tv_comment_count, "field 'tvCommentCount'");
        // The radio group and its three buttons are bound as separate fields: MainActivity sets
        // the texts on the buttons but listens for check changes on the group.
        target.rgComment = finder.castView(finder.findRequiredView(source, R.id.rg_comment, "field 'rgComment'"), R.id.rg_comment, "field 'rgComment'");
        target.rbGoodComment = finder.castView(finder.findRequiredView(source, R.id.rb_good_comment, "field 'rbGoodComment'"), R.id.rb_good_comment, "field 'rbGoodComment'");
        target.rbMiddleComment = finder.castView(finder.findRequiredView(source, R.id.rb_middle_comment, "field 'rbMiddleComment'"), R.id.rb_middle_comment, "field 'rbMiddleComment'");
        target.rbLowComment = finder.castView(finder.findRequiredView(source, R.id.rb_low_comment, "field 'rbLowComment'"), R.id.rb_low_comment, "field 'rbLowComment'");
        // The field is declared ConvenientBanner<NurseCommentInfo>, but only the ConvenientBanner
        // class is checked when the view is cast. The element type is erased at runtime.
        target.commentBanner = finder.castView(finder.findRequiredView(source, R.id.comment_banner, "field 'commentBanner'"), R.id.comment_banner, "field 'commentBanner'");
        target.llPriceReport = finder.castView(finder.findRequiredView(source, R.id.ll_price_report, "field 'llPriceReport'"), R.id.ll_price_report, "field 'llPriceReport'");
        target.tvPriceData = finder.castView(finder.findRequiredView(source, R.id.tv_price_data, "field 'tvPriceData'"), R.id.tv_price_data, "field 'tvPriceData'");
        target.llAvgPrice = finder.castView(finder.findRequiredView(source, R.id.ll_avg_price, "field 'llAvgPrice'"), R.id.ll_avg_price, "field 'llAvgPrice'");
        target.llStore = finder.castView(finder.findRequiredView(source, R.id.ll_store, "field 'llStore'"), R.id.ll_store, "field 'llStore'");
        target.tvStoreCount = finder.castView(finder.findRequiredView(source, R.id.tv_store_count, "field 'tvStoreCount'"), R.id.tv_store_count, "field 'tvStoreCount'");
        target.llStoreDistrict = finder.castView(finder.findRequiredView(source, R.id.ll_store_district, "field 'llStoreDistrict'"), R.id.ll_store_district, "field 'llStoreDistrict'");
        target.tvMyOrder = finder.castView(finder.findRequiredView(source, R.id.tv_my_order, "field 'tvMyOrder'"), R.id.tv_my_order, "field 'tvMyOrder'");
        target.tvQuickOrder = finder.castView(finder.findRequiredView(source, R.id.tv_quick_order, "field 'tvQuickOrder'"), R.id.tv_quick_order, "field 'tvQuickOrder'");
        target.tvContactCustomService = finder.castView(finder.findRequiredView(source, R.id.tv_contact_custom_service, "field 'tvContactCustomService'"), R.id.tv_contact_custom_service, "field 'tvContactCustomService'");
        // highlightColor is a plain int resolved once from resources, not a view. It needs no
        // required-view lookup, and unbind leaves it as it is.
        target.highlightColor = finder.getContext(source).getResources().getColor(R.color.highlight_color);
    }

    /**
     * Releases each view reference that bind set, in the same order, so the target no longer holds
     * the views. A field added to bind needs a matching null assignment here.
     */
    @Override
    public void unbind(T target) {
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
        target.llComment = null;
        target.tvServerCount = null;
        target.tvCommentCount = null;
        target.rgComment = null;
        target.rbGoodComment = null;
        target.rbMiddleComment = null;
        target.rbLowComment = null;
        target.commentBanner = null;
        target.llPriceReport = null;
        target.tvPriceData = null;
        target.llAvgPrice = null;
        target.llStore = null;
        target.tvStoreCount = null;
        target.llStoreDistrict = null;
        target.tvMyOrder = null;
        target.tvQuickOrder = null;
        target.tvContactCustomService = null;
    }
}
