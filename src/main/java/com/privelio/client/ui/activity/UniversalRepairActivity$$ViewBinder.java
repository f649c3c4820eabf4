/*
 * Connects the repair list, the other-needs input, the selection counter and the next-step button
 * to UniversalRepairActivity fields. Each view is looked up by id and cast to its field type, and
 * ButterKnife fails with the quoted description on a missing id. unbind nulls all four so the
 * activity no longer holds the views.
 */
package com.privelio.client.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.privelio.client.R;

public class UniversalRepairActivity$$ViewBinder<T extends UniversalRepairActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_universal_repair, "field 'lvUniversalRepair'");
    target.lvUniversalRepair = finder.castView(view, R.id.lv_universal_repair, "field 'lvUniversalRepair'");
    view = finder.findRequiredView(source, R.id.et_other_needs, "field 'etOtherNeeds'");
    target.etOtherNeeds = finder.castView(view, R.id.et_other_needs, "field 'etOtherNeeds'");
    view = finder.findRequiredView(source, R.id.tv_count_selected, "field 'tvCountSelected'");
    target.tvCountSelected = finder.castView(view, R.id.tv_count_selected, "field 'tvCountSelected'");
    view = finder.findRequiredView(source, R.id.btn_next_step, "field 'btnNextStep'");
    target.btnNextStep = finder.castView(view, R.id.btn_next_step, "field 'btnNextStep'");
  }

  @Override public void unbind(T target) {
    target.lvUniversalRepair = null;
    target.etOtherNeeds = null;
    target.tvCountSelected = null;
    target.btnNextStep = null;
  }
}
