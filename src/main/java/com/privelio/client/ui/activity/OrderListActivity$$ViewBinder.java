/*
 * Butter Knife binder for the order list screen: bind finds the required list view by id in the
 * given source and casts it into the activity's lvOrder field, and unbind clears that field again.
 */
package com.privelio.client.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.privelio.client.R;

/**
 * OrderListActivity$$ViewBinder
 *
 */
public class OrderListActivity$$ViewBinder<T extends com.privelio.client.ui.activity.OrderListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.lv_order, "field 'lvOrder'");
        target.lvOrder = finder.castView(view, R.id.lv_order, "field 'lvOrder'");
    }

    @Override
    public void unbind(T target) {
        target.lvOrder = null;
    }
}
