/*
 * Binding helper that looks up the lv_store view in the inflated layout and assigns it, cast, to
 * the fragment's lvStore field. unbind sets the field back to null so the view is no longer
 * referenced.
 */
package com.privelio.client.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.privelio.client.R;

public class StoreListFragment$$ViewBinder<T extends com.privelio.client.ui.fragment.StoreListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_store, "field 'lvStore'");
    target.lvStore = finder.castView(view, R.id.lv_store, "field 'lvStore'");
  }

  @Override public void unbind(final T target) {
    target.lvStore = null;
  }
}
