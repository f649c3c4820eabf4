/*
 * Binds the five store-row fields of StoreListAdapter.ViewHolder to views by id, and clears them
 * on unbind. Each field is found as a required view and then cast to the type the holder declares,
 * with the field name passed along to identify it.
 */
package com.privelio.client.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.privelio.client.R;

public class StoreListAdapter$ViewHolder$$ViewBinder<T extends StoreListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every id here must be present in the store row layout that StoreListAdapter inflates.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_store_image, "field 'ivStoreImage'");
    target.ivStoreImage = finder.castView(view, R.id.iv_store_image, "field 'ivStoreImage'");
    view = finder.findRequiredView(source, R.id.tv_store_name, "field 'tvStoreName'");
    target.tvStoreName = finder.castView(view, R.id.tv_store_name, "field 'tvStoreName'");
    view = finder.findRequiredView(source, R.id.tv_store_contact, "field 'tvStoreContact'");
    target.tvStoreContact = finder.castView(view, R.id.tv_store_contact, "field 'tvStoreContact'");
    view = finder.findRequiredView(source, R.id.tv_store_tel, "field 'tvStoreTel'");
    target.tvStoreTel = finder.castView(view, R.id.tv_store_tel, "field 'tvStoreTel'");
    view = finder.findRequiredView(source, R.id.tv_store_address, "field 'tvStoreAddress'");
    target.tvStoreAddress = finder.castView(view, R.id.tv_store_address, "field 'tvStoreAddress'");
  }

  /**
   * Setting each field to null drops the holder's references to the row's views; keep this list in
   * step with bind.
   */
  @Override public void unbind(T target) {
    target.ivStoreImage = null;
    target.tvStoreName = null;
    target.tvStoreContact = null;
    target.tvStoreTel = null;
    target.tvStoreAddress = null;
  }
}
