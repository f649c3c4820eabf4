/*
 * Binds NurseTrainListAdapter.ViewHolder's two text fields, tvTrainName and tvTrainDate, to
 * required views in a training row, casting each to its field's type; unbind nulls both fields so
 * the holder drops its view references.
 */
package com.privelio.client.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.privelio.client.R;

public class NurseTrainListAdapter$ViewHolder$$ViewBinder<T extends NurseTrainListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_train_name, "field 'tvTrainName'");
    target.tvTrainName = finder.castView(view, R.id.tv_train_name, "field 'tvTrainName'");
    view = finder.findRequiredView(source, R.id.tv_train_date, "field 'tvTrainDate'");
    target.tvTrainDate = finder.castView(view, R.id.tv_train_date, "field 'tvTrainDate'");
  }

  @Override public void unbind(T target) {
    target.tvTrainName = null;
    target.tvTrainDate = null;
  }
}
