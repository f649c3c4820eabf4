/*
 * Connects the comment screen's fields to the views of its layout. bind looks up each view by its
 * resource id and assigns it to the matching field of the target, and unbind clears the same ten
 * fields. bind needs the layout to be in place already, because every lookup is required and a
 * missing view stops binding. After unbind the screen no longer holds the view references.
 */
package com.privelio.client.nurse;

import android.view.View;

import butterknife.ButterKnife;

import com.privelio.client.R;

/**
 * T is limited to the comment screen so the assignments below can reach its fields, which have no
 * access modifier.
 */
public class AddCommentActivity$$ViewBinder<T extends com.privelio.client.nurse.AddCommentActivity> implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair finds the view for one id, failing with the quoted field name if the layout lacks
    // it, then casts it to the field's declared type.
    view = finder.findRequiredView(source, R.id.iv_expression_triangle_1, "field 'ivExpressionTriangle1'");
    target.ivExpressionTriangle1 = finder.castView(view, R.id.iv_expression_triangle_1, "field 'ivExpressionTriangle1'");
    view = finder.findRequiredView(source, R.id.iv_expression_triangle_2, "field 'ivExpressionTriangle2'");
    target.ivExpressionTriangle2 = finder.castView(view, R.id.iv_expression_triangle_2, "field 'ivExpressionTriangle2'");
    view = finder.findRequiredView(source, R.id.iv_expression_triangle_3, "field 'ivExpressionTriangle3'");
    target.ivExpressionTriangle3 = finder.castView(view, R.id.iv_expression_triangle_3, "field 'ivExpressionTriangle3'");
    view = finder.findRequiredView(source, R.id.iv_expression_triangle_4, "field 'ivExpressionTriangle4'");
    target.ivExpressionTriangle4 = finder.castView(view, R.id.iv_expression_triangle_4, "field 'ivExpressionTriangle4'");
    view = finder.findRequiredView(source, R.id.iv_expression_triangle_5, "field 'ivExpressionTriangle5'");
    target.ivExpressionTriangle5 = finder.castView(view, R.id.iv_expression_triangle_5, "field 'ivExpressionTriangle5'");
    // The two row containers are bound like single views. The screen later reaches their children
    // through these fields.
    view = finder.findRequiredView(source, R.id.ll_star, "field 'llStar'");
    target.llStar = finder.castView(view, R.id.ll_star, "field 'llStar'");
    view = finder.findRequiredView(source, R.id.ll_expression, "field 'llExpression'");
    target.llExpression = finder.castView(view, R.id.ll_expression, "field 'llExpression'");
    view = finder.findRequiredView(source, R.id.et_comment, "field 'etComment'");
    target.etComment = finder.castView(view, R.id.et_comment, "field 'etComment'");
    view = finder.findRequiredView(source, R.id.tv_comment_text_size, "field 'tvCommentTextSize'");
    target.tvCommentTextSize = finder.castView(view, R.id.tv_comment_text_size, "field 'tvCommentTextSize'");
    view = finder.findRequiredView(source, R.id.btn_publish, "field 'btnPublish'");
    target.btnPublish = finder.castView(view, R.id.btn_publish, "field 'btnPublish'");
  }

  @Override
  public void unbind(T target) {
    // After this the target's view fields are null, so any later use of them by the screen would
    // fail.
    target.ivExpressionTriangle1 = null;
    target.ivExpressionTriangle2 = null;
    target.ivExpressionTriangle3 = null;
    target.ivExpressionTriangle4 = null;
    target.ivExpressionTriangle5 = null;
    target.llStar = null;
    target.llExpression = null;
    target.etComment = null;
    target.tvCommentTextSize = null;
    target.btnPublish = null;
  }
}
