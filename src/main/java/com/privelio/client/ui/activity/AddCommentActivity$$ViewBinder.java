/*
 * Binds AddCommentActivity's annotated view fields to the views of its layout, and clears them
 * again. bind looks up each id in source through the finder, which fails with the quoted field
 * description if a view is missing. It then casts the view to the field's type. unbind nulls the
 * same eleven fields, so the activity no longer holds its views.
 */
package com.privelio.client.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.privelio.client.R;

public class AddCommentActivity$$ViewBinder<T extends com.privelio.client.ui.activity.AddCommentActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// Fields are filled one id at a time. The quoted text in each call is used only in the
		// error raised when the id is absent or the view has a different type.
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
		view = finder.findRequiredView(source, R.id.ll_star, "field 'llStar'");
		target.llStar = finder.castView(view, R.id.ll_star, "field 'llStar'");
		view = finder.findRequiredView(source, R.id.ll_expression, "field 'llExpression'");
		target.llExpression = finder.castView(view, R.id.ll_expression, "field 'llExpression'");
		view = finder.findRequiredView(source, R.id.et_comment, "field 'etComment'");
		target.etComment = finder.castView(view, R.id.et_comment, "field 'etComment'");
		view = finder.findRequiredView(source, R.id.iv_photo, "field 'ivPhoto'");
		target.ivPhoto = finder.castView(view, R.id.iv_photo, "field 'ivPhoto'");
		view = finder.findRequiredView(source, R.id.btn_delete_photo, "field 'btnDeletePhoto'");
		target.btnDeletePhoto = finder.castView(view, R.id.btn_delete_photo, "field 'btnDeletePhoto'");
		view = finder.findRequiredView(source, R.id.btn_publish, "field 'btnPublish'");
		target.btnPublish = finder.castView(view, R.id.btn_publish, "field 'btnPublish'");
	}

	@Override
	public void unbind(T target) {
		// This must cover every field that bind sets. Any field added to bind needs a matching
		// null here.
		target.ivExpressionTriangle1 = null;
		target.ivExpressionTriangle2 = null;
		target.ivExpressionTriangle3 = null;
		target.ivExpressionTriangle4 = null;
		target.ivExpressionTriangle5 = null;
		target.llStar = null;
		target.llExpression = null;
		target.etComment = null;
		target.ivPhoto = null;
		target.btnDeletePhoto = null;
		target.btnPublish = null;
	}
}
