/*
 * Binds the photo holder's single image field to R.id.iv_nurse_photo in the cell, failing if the
 * layout lacks that id. unbind sets the field back to null.
 */
package com.privelio.client.nurse.adpater;

import android.view.View;

import butterknife.ButterKnife;

import com.privelio.client.R;

public class NursePhotoAdapter$ViewHolder$$ViewBinder<T extends NursePhotoAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_nurse_photo, "field 'ivNursePhoto'");
    target.ivNursePhoto = finder.castView(view, R.id.iv_nurse_photo, "field 'ivNursePhoto'");
  }

  @Override public void unbind(T target) {
    target.ivNursePhoto = null;
  }
}
