/*
 * Binds the tab strip and pager of StoreListActivity by id, failing inside ButterKnife if either
 * view is missing from the layout. unbind nulls both fields so the views are released.
 */
package com.privelio.client.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.privelio.client.R;

public class StoreListActivity$$ViewBinder<T extends StoreListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tl_store, "field 'tlStore'");
    target.tlStore = finder.castView(view, R.id.tl_store, "field 'tlStore'");
    view = finder.findRequiredView(source, R.id.vp_store, "field 'vpStore'");
    target.vpStore = finder.castView(view, R.id.vp_store, "field 'vpStore'");
  }

  @Override public void unbind(T target) {
    target.tlStore = null;
    target.vpStore = null;
  }
}
