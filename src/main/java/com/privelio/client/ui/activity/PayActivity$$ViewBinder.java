/*
 * Binds the views of a PayActivity layout to the activity's fields and releases them again. bind
 * resolves each view by id from the source through the Finder, casts it to the field's declared
 * type and assigns it to the target. The quoted string names the field so the Finder can say which
 * binding failed. unbind clears the same seventeen fields, so bind has to run after the layout
 * exists and before the fields are read.
 */
package com.privelio.client.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.privelio.client.R;

public class PayActivity$$ViewBinder<T extends com.privelio.client.ui.activity.PayActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines handles one field. findRequiredView treats a missing id as an error instead
   * of leaving the field null. castView converts the view to the widget type the field declares. A
   * layout that lacks one of these ids, or uses a different widget for it, therefore stops binding
   * at that field. The order of the pairs does not change the result, since every pair writes a
   * different field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_contract, "field 'llContract'");
    target.llContract = finder.castView(view, R.id.ll_contract, "field 'llContract'");
    view = finder.findRequiredView(source, R.id.tv_contract_num, "field 'tvContractNum'");
    target.tvContractNum = finder.castView(view, R.id.tv_contract_num, "field 'tvContractNum'");
    view = finder.findRequiredView(source, R.id.tv_contract_fee, "field 'tvContractFee'");
    target.tvContractFee = finder.castView(view, R.id.tv_contract_fee, "field 'tvContractFee'");
    view = finder.findRequiredView(source, R.id.tv_agent, "field 'tvAgent'");
    target.tvAgent = finder.castView(view, R.id.tv_agent, "field 'tvAgent'");
    view = finder.findRequiredView(source, R.id.iv_nurse_avatar, "field 'ivNurseAvatar'");
    target.ivNurseAvatar = finder.castView(view, R.id.iv_nurse_avatar, "field 'ivNurseAvatar'");
    view = finder.findRequiredView(source, R.id.tv_nurse_name, "field 'tvNurseName'");
    target.tvNurseName = finder.castView(view, R.id.tv_nurse_name, "field 'tvNurseName'");
    view = finder.findRequiredView(source, R.id.tv_account, "field 'tvAccount'");
    target.tvAccount = finder.castView(view, R.id.tv_account, "field 'tvAccount'");
    view = finder.findRequiredView(source, R.id.tv_modify_account, "field 'tvModifyAccount'");
    target.tvModifyAccount = finder.castView(view, R.id.tv_modify_account, "field 'tvModifyAccount'");
    view = finder.findRequiredView(source, R.id.tv_go_comment, "field 'tvGoComment'");
    target.tvGoComment = finder.castView(view, R.id.tv_go_comment, "field 'tvGoComment'");
    view = finder.findRequiredView(source, R.id.tv_salary_rule, "field 'tvSalaryRule'");
    target.tvSalaryRule = finder.castView(view, R.id.tv_salary_rule, "field 'tvSalaryRule'");
    view = finder.findRequiredView(source, R.id.et_pay_amount, "field 'etPayAmount'");
    target.etPayAmount = finder.castView(view, R.id.et_pay_amount, "field 'etPayAmount'");
    view = finder.findRequiredView(source, R.id.rb_intermediary_fee, "field 'rbIntermediaryFee'");
    target.rbIntermediaryFee = finder.castView(view, R.id.rb_intermediary_fee, "field 'rbIntermediaryFee'");
    view = finder.findRequiredView(source, R.id.rb_salary, "field 'rbSalary'");
    target.rbSalary = finder.castView(view, R.id.rb_salary, "field 'rbSalary'");
    view = finder.findRequiredView(source, R.id.rg_pay_type, "field 'rgPayType'");
    target.rgPayType = finder.castView(view, R.id.rg_pay_type, "field 'rgPayType'");
    view = finder.findRequiredView(source, R.id.et_remark, "field 'etRemark'");
    target.etRemark = finder.castView(view, R.id.et_remark, "field 'etRemark'");
    view = finder.findRequiredView(source, R.id.ali_btn_pay, "field 'aliBtnPay'");
    target.aliBtnPay = finder.castView(view, R.id.ali_btn_pay, "field 'aliBtnPay'");
    view = finder.findRequiredView(source, R.id.wechat_btn_pay, "field 'wechatBtnPay'");
    target.wechatBtnPay = finder.castView(view, R.id.wechat_btn_pay, "field 'wechatBtnPay'");
  }

  /**
   * Nulls exactly the fields that bind assigned, so the target stops holding references to the
   * views. Any code that reads one of these fields after this call gets null.
   */
  @Override public void unbind(T target) {
    target.llContract = null;
    target.tvContractNum = null;
    target.tvContractFee = null;
    target.tvAgent = null;
    target.ivNurseAvatar = null;
    target.tvNurseName = null;
    target.tvAccount = null;
    target.tvModifyAccount = null;
    target.tvGoComment = null;
    target.tvSalaryRule = null;
    target.etPayAmount = null;
    target.rbIntermediaryFee = null;
    target.rbSalary = null;
    target.rgPayType = null;
    target.etRemark = null;
    target.aliBtnPay = null;
    target.wechatBtnPay = null;
  }
}
