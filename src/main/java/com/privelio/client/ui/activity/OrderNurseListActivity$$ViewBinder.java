/*
 * Butter Knife binder for the nurse list screen: bind looks up four required views by id in the
 * given source (category name, nurse count, category reminder and the nurse list) and casts each
 * into the matching activity field, and unbind sets all four fields back to null.
 */
package com.privelio.client.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.privelio.client.R;

/**
 * OrderNurseListActivity$$ViewBinder
 *
 */
public class OrderNurseListActivity$$ViewBinder<T extends com.privelio.client.ui.activity.OrderNurseListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description when the id is absent, so the
        // layout must contain all four ids.
        view = finder.findRequiredView(source, R.id.tv_category_name, "field 'tvCategoryName'");
        target.tvCategoryName = finder.castView(view, R.id.tv_category_name, "field 'tvCategoryName'");
        view = finder.findRequiredView(source, R.id.tv_nurse_count, "field 'tvNurseCount'");
        target.tvNurseCount = finder.castView(view, R.id.tv_nurse_count, "field 'tvNurseCount'");
        view = finder.findRequiredView(source, R.id.tv_category_remind, "field 'tvCategoryRemind'");
        target.tvCategoryRemind = finder.castView(view, R.id.tv_category_remind, "field 'tvCategoryRemind'");
        view = finder.findRequiredView(source, R.id.lv_nurse, "field 'lvNurse'");
        target.lvNurse = finder.castView(view, R.id.lv_nurse, "field 'lvNurse'");
    }

    @Override
    public void unbind(T target) {
        target.tvCategoryName = null;
        target.tvNurseCount = null;
        target.tvCategoryRemind = null;
        target.lvNurse = null;
    }
}
