/*
 * Wires the eight view fields of a payment-history row holder to the views of an inflated row, and
 * clears them again. bind looks up each id as a required view and then casts it with castView to
 * the type of the matching field; the quoted field name is passed along so the finder can name the
 * field it is working on. unbind sets the same fields back to null, so the holder no longer refers
 * to that row's views.
 */
package com.privelio.client.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.privelio.client.R;

public class PaymentHistoryAdapter$ViewHolder$$ViewBinder<T extends PaymentHistoryAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id is looked up and cast in the same order as the holder declares its fields, and every
   * id must exist in the payment-history row layout that PaymentHistoryAdapter inflates.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_nurse_avatar, "field 'ivNurseAvatar'");
    target.ivNurseAvatar = finder.castView(view, R.id.iv_nurse_avatar, "field 'ivNurseAvatar'");
    view = finder.findRequiredView(source, R.id.tv_contract_num, "field 'tvContractNum'");
    target.tvContractNum = finder.castView(view, R.id.tv_contract_num, "field 'tvContractNum'");
    view = finder.findRequiredView(source, R.id.tv_nurse_name, "field 'tvNurseName'");
    target.tvNurseName = finder.castView(view, R.id.tv_nurse_name, "field 'tvNurseName'");
    view = finder.findRequiredView(source, R.id.tv_account, "field 'tvAccount'");
    target.tvAccount = finder.castView(view, R.id.tv_account, "field 'tvAccount'");
    view = finder.findRequiredView(source, R.id.tv_modify_account, "field 'tvModifyAccount'");
    target.tvModifyAccount = finder.castView(view, R.id.tv_modify_account, "field 'tvModifyAccount'");
    view = finder.findRequiredView(source, R.id.tv_view_order, "field 'tvViewOrder'");
    target.tvViewOrder = finder.castView(view, R.id.tv_view_order, "field 'tvViewOrder'");
    view = finder.findRequiredView(source, R.id.tv_total_fee, "field 'tvTotalFee'");
    target.tvTotalFee = finder.castView(view, R.id.tv_total_fee, "field 'tvTotalFee'");
    view = finder.findRequiredView(source, R.id.tv_pay_time, "field 'tvPayTime'");
    target.tvPayTime = finder.castView(view, R.id.tv_pay_time, "field 'tvPayTime'");
  }

  /**
   * Nulls each field that bind assigns; a field added to bind must also be cleared here to keep
   * the two lists in step.
   */
  @Override public void unbind(T target) {
    target.ivNurseAvatar = null;
    target.tvContractNum = null;
    target.tvNurseName = null;
    target.tvAccount = null;
    target.tvModifyAccount = null;
    target.tvViewOrder = null;
    target.tvTotalFee = null;
    target.tvPayTime = null;
  }
}
