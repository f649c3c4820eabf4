/*
 * Wires the nurse row's holder fields to the views inside a row view by resource id, and clears
 * them again. Each lookup in `bind` is required, so a layout missing any of these ids fails with a
 * message naming the field. Each view is cast to the field's declared type, and `unbind` nulls
 * every field that `bind` set.
 */
package com.privelio.client.ui.adapter;

import butterknife.ButterKnife;

import com.privelio.client.R;

public class OrderNurseListAdapter$ViewHolder$$ViewBinder<T extends OrderNurseListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.ivNurseAvatar = finder.castView(finder.findRequiredView(source, R.id.iv_nurse_avatar, "field 'ivNurseAvatar'"), R.id.iv_nurse_avatar, "field 'ivNurseAvatar'");
    target.tvNurseName = finder.castView(finder.findRequiredView(source, R.id.tv_nurse_name, "field 'tvNurseName'"), R.id.tv_nurse_name, "field 'tvNurseName'");
    target.tvDesc = finder.castView(finder.findRequiredView(source, R.id.tv_desc, "field 'tvDesc'"), R.id.tv_desc, "field 'tvDesc'");
    target.flNurseMatch = finder.castView(finder.findRequiredView(source, R.id.fl_nurse_match, "field 'flNurseMatch'"), R.id.fl_nurse_match, "field 'flNurseMatch'");
    target.pbNurseMatch = finder.castView(finder.findRequiredView(source, R.id.pb_nurse_match, "field 'pbNurseMatch'"), R.id.pb_nurse_match, "field 'pbNurseMatch'");
    target.tvNurseMatch = finder.castView(finder.findRequiredView(source, R.id.tv_nurse_match, "field 'tvNurseMatch'"), R.id.tv_nurse_match, "field 'tvNurseMatch'");
    target.llComment = finder.castView(finder.findRequiredView(source, R.id.ll_comment, "field 'llComment'"), R.id.ll_comment, "field 'llComment'");
    target.tvSignTime = finder.castView(finder.findRequiredView(source, R.id.tv_sign_time, "field 'tvSignTime'"), R.id.tv_sign_time, "field 'tvSignTime'");
    target.tvComment = finder.castView(finder.findRequiredView(source, R.id.tv_comment, "field 'tvComment'"), R.id.tv_comment, "field 'tvComment'");
    target.ivNurseArrow = finder.castView(finder.findRequiredView(source, R.id.iv_nurse_arrow, "field 'ivNurseArrow'"), R.id.iv_nurse_arrow, "field 'ivNurseArrow'");
  }

  @Override public void unbind(T target) {
    target.ivNurseAvatar = null;
    target.tvNurseName = null;
    target.tvDesc = null;
    target.flNurseMatch = null;
    target.pbNurseMatch = null;
    target.tvNurseMatch = null;
    target.llComment = null;
    target.tvSignTime = null;
    target.tvComment = null;
    target.ivNurseArrow = null;
  }
}
