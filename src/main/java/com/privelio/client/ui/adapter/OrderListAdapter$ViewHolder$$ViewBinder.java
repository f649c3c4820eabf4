/*
 * Wires the order row's holder fields to their views inside a row view, and clears them again.
 * `bind` looks up each view by its resource id in `source` and stores it straight into the
 * matching holder field, so those fields must not be private. `unbind` sets the same fields back
 * to null.
 */
package com.privelio.client.ui.adapter;

import butterknife.ButterKnife;

import com.privelio.client.R;

public class OrderListAdapter$ViewHolder$$ViewBinder<T extends OrderListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through `findRequiredView`, which fails with an error naming the field when
   * the id is absent from the inflated layout. `castView` then converts the view to the field's
   * declared type, reusing the same description in its message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // This field is declared as a plain `View`, so no cast is applied.
    target.spaceView = finder.findRequiredView(source, R.id.space_view, "field 'spaceView'");
    target.tvOrderNum = finder.castView(finder.findRequiredView(source, R.id.tv_order_num, "field 'tvOrderNum'"), R.id.tv_order_num, "field 'tvOrderNum'");
    target.llOrderInfo = finder.castView(finder.findRequiredView(source, R.id.ll_order_info, "field 'llOrderInfo'"), R.id.ll_order_info, "field 'llOrderInfo'");
    target.ivOrderIcon = finder.castView(finder.findRequiredView(source, R.id.iv_order_icon, "field 'ivOrderIcon'"), R.id.iv_order_icon, "field 'ivOrderIcon'");
    target.tvOrderType = finder.castView(finder.findRequiredView(source, R.id.tv_order_type, "field 'tvOrderType'"), R.id.tv_order_type, "field 'tvOrderType'");
    target.tvOrderContent = finder.castView(finder.findRequiredView(source, R.id.tv_order_content, "field 'tvOrderContent'"), R.id.tv_order_content, "field 'tvOrderContent'");
    target.tvOrderDate = finder.castView(finder.findRequiredView(source, R.id.tv_order_date, "field 'tvOrderDate'"), R.id.tv_order_date, "field 'tvOrderDate'");
    target.tvOrderOperation = finder.castView(finder.findRequiredView(source, R.id.tv_order_operation, "field 'tvOrderOperation'"), R.id.tv_order_operation, "field 'tvOrderOperation'");
    target.tvOrderStatus = finder.castView(finder.findRequiredView(source, R.id.tv_order_status, "field 'tvOrderStatus'"), R.id.tv_order_status, "field 'tvOrderStatus'");
    target.llCount = finder.castView(finder.findRequiredView(source, R.id.ll_count, "field 'llCount'"), R.id.ll_count, "field 'llCount'");
    target.tvGrabOrderCount = finder.castView(finder.findRequiredView(source, R.id.tv_grab_order_count, "field 'tvGrabOrderCount'"), R.id.tv_grab_order_count, "field 'tvGrabOrderCount'");
    target.tvRecommendCount = finder.castView(finder.findRequiredView(source, R.id.tv_recommend_count, "field 'tvRecommendCount'"), R.id.tv_recommend_count, "field 'tvRecommendCount'");
    target.tvAppointmentCount = finder.castView(finder.findRequiredView(source, R.id.tv_appointment_count, "field 'tvAppointmentCount'"), R.id.tv_appointment_count, "field 'tvAppointmentCount'");
  }

  /**
   * Nulls exactly the fields `bind` filled, so the holder stops pointing at the row's views once
   * unbound.
   */
  @Override public void unbind(T target) {
    target.spaceView = null;
    target.tvOrderNum = null;
    target.llOrderInfo = null;
    target.ivOrderIcon = null;
    target.tvOrderType = null;
    target.tvOrderContent = null;
    target.tvOrderDate = null;
    target.tvOrderOperation = null;
    target.tvOrderStatus = null;
    target.llCount = null;
    target.tvGrabOrderCount = null;
    target.tvRecommendCount = null;
    target.tvAppointmentCount = null;
  }
}
