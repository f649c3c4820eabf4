/*
 * Binds the repair row holder's five fields to views in the row: the category header, the item
 * container, and its name, fee and checkbox. Each lookup fails with the field's name if the layout
 * lacks that id. unbind sets all five to null so the holder no longer references the row.
 */
package com.privelio.client.nurse.adpater;

import android.view.View;

import butterknife.ButterKnife;

import com.privelio.client.R;

public class UniversalRepairAdapter$ViewHolder$$ViewBinder<T extends UniversalRepairAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * All five views are required even for header rows, because one layout serves both header and
   * item entries.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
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

  @Override public void unbind(T target) {
    target.tvRepairCategory = null;
    target.llRepairItem = null;
    target.tvRepairItem = null;
    target.tvRepairFee = null;
    target.cbRepairItem = null;
  }
}
