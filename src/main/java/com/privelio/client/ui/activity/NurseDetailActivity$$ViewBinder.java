/*
 * Connects NurseDetailActivity's view fields to the views of a laid-out hierarchy and releases
 * them again. bind looks up each id in source through the finder, casts the view to the field's
 * declared type and assigns it on the target. unbind sets the same fields back to null. Both
 * methods must stay in step with the @Bind fields of the activity, so adding or removing a field
 * means changing both.
 */
package com.privelio.client.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.privelio.client.R;

/**
 * Silences nullability inspection warnings on the assignments below; findRequiredView throws
 * instead of returning null, so a bound field is never left null by bind.
 */
@SuppressWarnings("ConstantConditions")
public class NurseDetailActivity$$ViewBinder<T extends com.privelio.client.ui.activity.NurseDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; it only holds a view until that view is cast and
    // stored.
    View view;
    // If the layout lacks this id, findRequiredView fails with an error that names the field, so
    // binding stops at the first missing id. The quoted text is used only in that message.
    view = finder.findRequiredView(source, R.id.tv_nurse_id, "field 'tvNurseId'");
    // castView converts the found view to the field's type, TextView here; a view of another class
    // under this id fails with the same description.
    target.tvNurseId = finder.castView(view, R.id.tv_nurse_id, "field 'tvNurseId'");
    view = finder.findRequiredView(source, R.id.iv_nurse_avatar, "field 'ivNurseAvatar'");
    target.ivNurseAvatar = finder.castView(view, R.id.iv_nurse_avatar, "field 'ivNurseAvatar'");
    view = finder.findRequiredView(source, R.id.tv_nurse_name, "field 'tvNurseName'");
    target.tvNurseName = finder.castView(view, R.id.tv_nurse_name, "field 'tvNurseName'");
    view = finder.findRequiredView(source, R.id.tv_nurse_salary, "field 'tvNurseSalary'");
    target.tvNurseSalary = finder.castView(view, R.id.tv_nurse_salary, "field 'tvNurseSalary'");
    view = finder.findRequiredView(source, R.id.rb_nurse_star, "field 'rbNurseStar'");
    target.rbNurseStar = finder.castView(view, R.id.rb_nurse_star, "field 'rbNurseStar'");
    view = finder.findRequiredView(source, R.id.fl_nurse_info, "field 'flNurseInfo'");
    target.flNurseInfo = finder.castView(view, R.id.fl_nurse_info, "field 'flNurseInfo'");
    view = finder.findRequiredView(source, R.id.ll_nurse_desc, "field 'llNurseDesc'");
    target.llNurseDesc = finder.castView(view, R.id.ll_nurse_desc, "field 'llNurseDesc'");
    view = finder.findRequiredView(source, R.id.tv_nurse_desc, "field 'tvNurseDesc'");
    target.tvNurseDesc = finder.castView(view, R.id.tv_nurse_desc, "field 'tvNurseDesc'");
    view = finder.findRequiredView(source, R.id.iv_nurse_type, "field 'ivNurseType'");
    target.ivNurseType = finder.castView(view, R.id.iv_nurse_type, "field 'ivNurseType'");
    view = finder.findRequiredView(source, R.id.iv_v, "field 'ivV'");
    target.ivV = finder.castView(view, R.id.iv_v, "field 'ivV'");
    view = finder.findRequiredView(source, R.id.btn_comment, "field 'btnComment'");
    target.btnComment = finder.castView(view, R.id.btn_comment, "field 'btnComment'");
    view = finder.findRequiredView(source, R.id.ll_comment, "field 'llComment'");
    target.llComment = finder.castView(view, R.id.ll_comment, "field 'llComment'");
    // The field is a NoScrollListView, so the layout element with this id must be that class or a
    // subclass of it.
    view = finder.findRequiredView(source, R.id.lv_comments, "field 'lvComments'");
    target.lvComments = finder.castView(view, R.id.lv_comments, "field 'lvComments'");
    view = finder.findRequiredView(source, R.id.ll_view_more_comment, "field 'llViewMoreComment'");
    target.llViewMoreComment = finder.castView(view, R.id.ll_view_more_comment, "field 'llViewMoreComment'");
    view = finder.findRequiredView(source, R.id.tv_view_more_comment, "field 'tvViewMoreComment'");
    target.tvViewMoreComment = finder.castView(view, R.id.tv_view_more_comment, "field 'tvViewMoreComment'");
    view = finder.findRequiredView(source, R.id.ll_train, "field 'llTrain'");
    target.llTrain = finder.castView(view, R.id.ll_train, "field 'llTrain'");
    view = finder.findRequiredView(source, R.id.lv_train, "field 'lvTrain'");
    target.lvTrain = finder.castView(view, R.id.lv_train, "field 'lvTrain'");
    view = finder.findRequiredView(source, R.id.ll_photos, "field 'llPhotos'");
    target.llPhotos = finder.castView(view, R.id.ll_photos, "field 'llPhotos'");
    view = finder.findRequiredView(source, R.id.gv_photo, "field 'gvPhoto'");
    target.gvPhoto = finder.castView(view, R.id.gv_photo, "field 'gvPhoto'");
    // The two buttons bound last get their click listeners in the activity, not in this binder.
    view = finder.findRequiredView(source, R.id.btn_book_now, "field 'btnBookNow'");
    target.btnBookNow = finder.castView(view, R.id.btn_book_now, "field 'btnBookNow'");
    view = finder.findRequiredView(source, R.id.btn_contact_customer_service, "field 'btnContactCustomerService'");
    target.btnContactCustomerService = finder.castView(view, R.id.btn_contact_customer_service, "field 'btnContactCustomerService'");
  }

  /**
   * unbind only drops the field references; listeners and adapters already set on the views are
   * left as they are.
   */
  @Override public void unbind(T target) {
    target.tvNurseId = null;
    target.ivNurseAvatar = null;
    target.tvNurseName = null;
    target.tvNurseSalary = null;
    target.rbNurseStar = null;
    target.flNurseInfo = null;
    target.llNurseDesc = null;
    target.tvNurseDesc = null;
    target.ivNurseType = null;
    target.ivV = null;
    target.btnComment = null;
    target.llComment = null;
    target.lvComments = null;
    target.llViewMoreComment = null;
    target.tvViewMoreComment = null;
    target.llTrain = null;
    target.lvTrain = null;
    target.llPhotos = null;
    target.gvPhoto = null;
    target.btnBookNow = null;
    target.btnContactCustomerService = null;
  }
}
