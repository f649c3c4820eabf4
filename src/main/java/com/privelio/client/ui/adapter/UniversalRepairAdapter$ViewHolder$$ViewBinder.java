/*
 * Binds the five repair-row fields of UniversalRepairAdapter.ViewHolder, covering the category
 * title, the item container, the item name, the fee and the checkbox. Each field is found as a
 * required view and cast to its declared type, and unbind clears all five fields.
 */
package com.privelio.client.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.privelio.client.R;

public class UniversalRepairAdapter$ViewHolder$$ViewBinder<T extends UniversalRepairAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * All five ids must exist in the repair row layout, because header rows and item rows share it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_repair_category, "field 'tvRepairCategory'");
    target.tvRepairCategory = finder.castView(view, R.id.tv_repair_category, "field 'tvRepairCategory'");
    view = finder.findRequiredView(source, R.id.ll_repair_item, "field 'llRepairItem'");
    target.llRepairItem = finder.castView(view, R.id.ll_repair_item, "field 'llRepairItem'");
    view = finder.findRequiredView(source, R.id.tv_repair_item, "field 'tvRepairItem'");
    target.tvRepairItem = finder.castView(view, R.id.tv_repair_item, "field 'tvRepairItem'");
    view = finder.findRequiredView(source, R.id.tv_repair_fee, "field 'tvRepairFee'");
    target.tvRepairFee = finder.castView(view, R.id.tv_repair_fee, "field 'tvRepairFee'");
    view = finder.findRequiredView(source, R.id.cb_repair_item, "field 'cbRepairItem'");
    target.cbRepairItem = finder.castView(view, R.id.cb_repair_item, "field 'cbRepairItem'");
  }

  /**
   * Nulls each field that bind sets, so the holder stops referring to the row's views; keep the
   * two lists matching.
   */
  @Override public void unbind(T target) {
    target.tvRepairCategory = null;
    target.llRepairItem = null;
    target.tvRepairItem = null;
    target.tvRepairFee = null;
    target.cbRepairItem = null;
  }
}
