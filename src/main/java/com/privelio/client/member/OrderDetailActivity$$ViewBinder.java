/*
 * Copies view references from the inflated order-detail layout into the matching fields of an
 * OrderDetailActivity, and clears them again. bind looks up each of the 32 ids through the Finder,
 * casts each view to its field's declared type and assigns it. unbind sets the same 32 fields to
 * null. ButterKnife.bind(this) in the activity's onCreate reaches this binder after
 * setContentView, so bind has to run before any code reads these fields, and once unbind has run
 * every field is null again.
 */
package com.privelio.client.member;

import android.view.View;

import butterknife.ButterKnife;

import com.privelio.client.R;

/**
 * The type bound T lets this binder serve OrderDetailActivity or any subclass of it, since it only
 * writes fields the activity declares with package access.
 */
public class OrderDetailActivity$$ViewBinder<T extends com.privelio.client.member.OrderDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls first finds a view by id under source and then casts it. With
   * ButterKnife.bind(this), source is the activity itself, so lookups search its content view.
   * findRequiredView fails at once if an id is absent from the layout, and the quoted description
   * names the field in the error text. So a layout change that drops or renames one of these ids
   * breaks the whole screen at bind time rather than leaving a null field.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, because each view is needed only until it has been
    // cast and stored.
    View view;
    view = finder.findRequiredView(source, R.id.tv_order_num, "field 'tvOrderNum'");
    // castView infers its return type from the assignment target, so a view whose class does not
    // match the field's declared type fails here rather than later in the activity.
    target.tvOrderNum = finder.castView(view, R.id.tv_order_num, "field 'tvOrderNum'");
    view = finder.findRequiredView(source, R.id.tv_order_date, "field 'tvOrderDate'");
    target.tvOrderDate = finder.castView(view, R.id.tv_order_date, "field 'tvOrderDate'");
    view = finder.findRequiredView(source, R.id.tv_order_title, "field 'tvOrderTitle'");
    target.tvOrderTitle = finder.castView(view, R.id.tv_order_title, "field 'tvOrderTitle'");
    view = finder.findRequiredView(source, R.id.fl_tag, "field 'flTag'");
    // flTag is a FlowLayout, so the view with id fl_tag must be that widget or a subclass for this
    // cast to succeed.
    target.flTag = finder.castView(view, R.id.fl_tag, "field 'flTag'");
    view = finder.findRequiredView(source, R.id.tv_order_content, "field 'tvOrderContent'");
    target.tvOrderContent = finder.castView(view, R.id.tv_order_content, "field 'tvOrderContent'");
    view = finder.findRequiredView(source, R.id.tv_nurse_view_count, "field 'tvNurseViewCount'");
    target.tvNurseViewCount = finder.castView(view, R.id.tv_nurse_view_count, "field 'tvNurseViewCount'");
    view = finder.findRequiredView(source, R.id.ll_nurse_view_count, "field 'llNurseViewCount'");
    target.llNurseViewCount = finder.castView(view, R.id.ll_nurse_view_count, "field 'llNurseViewCount'");
    view = finder.findRequiredView(source, R.id.tv_sign_count, "field 'tvSignCount'");
    target.tvSignCount = finder.castView(view, R.id.tv_sign_count, "field 'tvSignCount'");
    view = finder.findRequiredView(source, R.id.tv_view_all_sign, "field 'tvViewAllSign'");
    target.tvViewAllSign = finder.castView(view, R.id.tv_view_all_sign, "field 'tvViewAllSign'");
    view = finder.findRequiredView(source, R.id.ll_view_all_sign, "field 'llViewAllSign'");
    target.llViewAllSign = finder.castView(view, R.id.ll_view_all_sign, "field 'llViewAllSign'");
    view = finder.findRequiredView(source, R.id.lv_sign_detail, "field 'lvSignDetail'");
    // The lv_ ids are cast to NoScrollListView, the type the activity's fields declare, and the
    // activity later puts adapters on them.
    target.lvSignDetail = finder.castView(view, R.id.lv_sign_detail, "field 'lvSignDetail'");
    view = finder.findRequiredView(source, R.id.ll_sign, "field 'llSign'");
    target.llSign = finder.castView(view, R.id.ll_sign, "field 'llSign'");
    view = finder.findRequiredView(source, R.id.tv_appointment_count, "field 'tvAppointmentCount'");
    target.tvAppointmentCount = finder.castView(view, R.id.tv_appointment_count, "field 'tvAppointmentCount'");
    view = finder.findRequiredView(source, R.id.tv_view_all_appointment, "field 'tvViewAllAppointment'");
    target.tvViewAllAppointment = finder.castView(view, R.id.tv_view_all_appointment, "field 'tvViewAllAppointment'");
    view = finder.findRequiredView(source, R.id.ll_view_all_appointment, "field 'llViewAllAppointment'");
    target.llViewAllAppointment = finder.castView(view, R.id.ll_view_all_appointment, "field 'llViewAllAppointment'");
    view = finder.findRequiredView(source, R.id.lv_appointment_detail, "field 'lvAppointmentDetail'");
    target.lvAppointmentDetail = finder.castView(view, R.id.lv_appointment_detail, "field 'lvAppointmentDetail'");
    view = finder.findRequiredView(source, R.id.ll_appointment, "field 'llAppointment'");
    target.llAppointment = finder.castView(view, R.id.ll_appointment, "field 'llAppointment'");
    view = finder.findRequiredView(source, R.id.tv_grab_order_count, "field 'tvGrabOrderCount'");
    target.tvGrabOrderCount = finder.castView(view, R.id.tv_grab_order_count, "field 'tvGrabOrderCount'");
    view = finder.findRequiredView(source, R.id.lv_grab_order_detail, "field 'lvGrabOrderDetail'");
    target.lvGrabOrderDetail = finder.castView(view, R.id.lv_grab_order_detail, "field 'lvGrabOrderDetail'");
    view = finder.findRequiredView(source, R.id.ll_grab_order, "field 'llGrabOrder'");
    target.llGrabOrder = finder.castView(view, R.id.ll_grab_order, "field 'llGrabOrder'");
    view = finder.findRequiredView(source, R.id.tv_view_all_grab_order_nurse, "field 'tvViewAllGrabOrderNurse'");
    target.tvViewAllGrabOrderNurse = finder.castView(view, R.id.tv_view_all_grab_order_nurse, "field 'tvViewAllGrabOrderNurse'");
    view = finder.findRequiredView(source, R.id.ll_view_all_grab_order_nurse, "field 'llViewAllGrabOrderNurse'");
    target.llViewAllGrabOrderNurse = finder.castView(view, R.id.ll_view_all_grab_order_nurse, "field 'llViewAllGrabOrderNurse'");
    view = finder.findRequiredView(source, R.id.tv_today_recommend_count, "field 'tvTodayRecommendCount'");
    target.tvTodayRecommendCount = finder.castView(view, R.id.tv_today_recommend_count, "field 'tvTodayRecommendCount'");
    view = finder.findRequiredView(source, R.id.lv_today_recommend_detail, "field 'lvTodayRecommendDetail'");
    target.lvTodayRecommendDetail = finder.castView(view, R.id.lv_today_recommend_detail, "field 'lvTodayRecommendDetail'");
    view = finder.findRequiredView(source, R.id.ll_today_recommend, "field 'llTodayRecommend'");
    target.llTodayRecommend = finder.castView(view, R.id.ll_today_recommend, "field 'llTodayRecommend'");
    view = finder.findRequiredView(source, R.id.tv_view_all_today_recommend_nurse, "field 'tvViewAllTodayRecommendNurse'");
    target.tvViewAllTodayRecommendNurse = finder.castView(view, R.id.tv_view_all_today_recommend_nurse, "field 'tvViewAllTodayRecommendNurse'");
    view = finder.findRequiredView(source, R.id.ll_view_all_today_recommend_nurse, "field 'llViewAllTodayRecommendNurse'");
    target.llViewAllTodayRecommendNurse = finder.castView(view, R.id.ll_view_all_today_recommend_nurse, "field 'llViewAllTodayRecommendNurse'");
    view = finder.findRequiredView(source, R.id.tv_may_be_fit_count, "field 'tvMayBeFitCount'");
    target.tvMayBeFitCount = finder.castView(view, R.id.tv_may_be_fit_count, "field 'tvMayBeFitCount'");
    view = finder.findRequiredView(source, R.id.tv_view_all_may_be_fit, "field 'tvViewAllMayBeFit'");
    target.tvViewAllMayBeFit = finder.castView(view, R.id.tv_view_all_may_be_fit, "field 'tvViewAllMayBeFit'");
    // The id ll_view_all_may_be_fit goes into the field llViewMayBeFit; the field name breaks the
    // pattern of the id, and the description string uses the field name, so that is the name an
    // error would report.
    view = finder.findRequiredView(source, R.id.ll_view_all_may_be_fit, "field 'llViewMayBeFit'");
    target.llViewMayBeFit = finder.castView(view, R.id.ll_view_all_may_be_fit, "field 'llViewMayBeFit'");
    view = finder.findRequiredView(source, R.id.lv_may_be_fit_nurse, "field 'lvMayBeFitNurse'");
    target.lvMayBeFitNurse = finder.castView(view, R.id.lv_may_be_fit_nurse, "field 'lvMayBeFitNurse'");
    view = finder.findRequiredView(source, R.id.ll_may_be_fit, "field 'llMayBeFit'");
    // The last assignment completes the binding. The activity's click handler compares ids against
    // the same R.id constants used here, so ids and fields must stay in step on both sides.
    target.llMayBeFit = finder.castView(view, R.id.ll_may_be_fit, "field 'llMayBeFit'");
  }

  /**
   * Only nulls the fields, in the same order bind set them. It does not detach click listeners or
   * adapters, so views that are still alive keep whatever the activity attached to them.
   */
  @Override
  public void unbind(T target) {
    target.tvOrderNum = null;
    target.tvOrderDate = null;
    target.tvOrderTitle = null;
    target.flTag = null;
    target.tvOrderContent = null;
    target.tvNurseViewCount = null;
    target.llNurseViewCount = null;
    target.tvSignCount = null;
    target.tvViewAllSign = null;
    target.llViewAllSign = null;
    target.lvSignDetail = null;
    target.llSign = null;
    target.tvAppointmentCount = null;
    target.tvViewAllAppointment = null;
    target.llViewAllAppointment = null;
    target.lvAppointmentDetail = null;
    target.llAppointment = null;
    target.tvGrabOrderCount = null;
    target.lvGrabOrderDetail = null;
    target.llGrabOrder = null;
    target.tvViewAllGrabOrderNurse = null;
    target.llViewAllGrabOrderNurse = null;
    target.tvTodayRecommendCount = null;
    target.lvTodayRecommendDetail = null;
    target.llTodayRecommend = null;
    target.tvViewAllTodayRecommendNurse = null;
    target.llViewAllTodayRecommendNurse = null;
    target.tvMayBeFitCount = null;
    target.tvViewAllMayBeFit = null;
    target.llViewMayBeFit = null;
    target.lvMayBeFitNurse = null;
    // After this line no field of the target refers to a view, and any later access through these
    // fields will see null.
    target.llMayBeFit = null;
  }
}
