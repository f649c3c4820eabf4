/*
 * Binds MemberCenterActivity's seven annotated view fields to the inflated layout and releases
 * them on unbind. Each id is looked up with findRequiredView, so a missing id fails when bind
 * runs, with the field named in the message. castView turns each found view into the field's
 * declared type.
 */
package com.privelio.client.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.privelio.client.R;

public class MemberCenterActivity$$ViewBinder<T extends MemberCenterActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Views are searched for in the source passed in, and the single view local is reused for every
   * lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_account, "field 'llAccount'");
    target.llAccount = finder.castView(view, R.id.ll_account, "field 'llAccount'");
    view = finder.findRequiredView(source, R.id.tv_account, "field 'tvAccount'");
    target.tvAccount = finder.castView(view, R.id.tv_account, "field 'tvAccount'");
    view = finder.findRequiredView(source, R.id.tv_set_password, "field 'tvSetPassword'");
    target.tvSetPassword = finder.castView(view, R.id.tv_set_password, "field 'tvSetPassword'");
    view = finder.findRequiredView(source, R.id.tv_my_order, "field 'tvMyOrder'");
    target.tvMyOrder = finder.castView(view, R.id.tv_my_order, "field 'tvMyOrder'");
    view = finder.findRequiredView(source, R.id.tv_about_us, "field 'tvAboutUs'");
    target.tvAboutUs = finder.castView(view, R.id.tv_about_us, "field 'tvAboutUs'");
    view = finder.findRequiredView(source, R.id.tv_share_privelio, "field 'tvSharePrivelio'");
    target.tvSharePrivelio = finder.castView(view, R.id.tv_share_privelio, "field 'tvSharePrivelio'");
    view = finder.findRequiredView(source, R.id.tv_login_out, "field 'tvLoginOut'");
    target.tvLoginOut = finder.castView(view, R.id.tv_login_out, "field 'tvLoginOut'");
  }

  /**
   * Nulls the same seven fields bind sets, so the activity stops holding its views.
   */
  @Override public void unbind(T target) {
    target.llAccount = null;
    target.tvAccount = null;
    target.tvSetPassword = null;
    target.tvMyOrder = null;
    target.tvAboutUs = null;
    target.tvSharePrivelio = null;
    target.tvLoginOut = null;
  }
}
