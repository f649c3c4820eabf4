/*
 * Binds the training row holder's name and date fields to their views in the row, failing when
 * either id is missing. unbind clears both fields to null so the holder releases the views.
 */
package com.privelio.client.nurse.adpater;

import android.view.View;

import butterknife.ButterKnife;

import com.privelio.client.R;

public class NurseTrainListAdapter$ViewHolder$$ViewBinder<T extends NurseTrainListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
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
