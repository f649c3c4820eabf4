/*
 * Binds NursePhotoAdapter.ViewHolder's single image field to the required view iv_nurse_photo in a
 * cell, cast to the field's type; unbind sets that field back to null.
 */
package com.privelio.client.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.privelio.client.R;

public class NursePhotoAdapter$ViewHolder$$ViewBinder<T extends NursePhotoAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_nurse_photo, "field 'ivNursePhoto'");
    target.ivNursePhoto = finder.castView(view, R.id.iv_nurse_photo, "field 'ivNursePhoto'");
  }

  @Override public void unbind(T target) {
    target.ivNursePhoto = null;
  }
}
