/*
 * Screen for rating a nurse's service and writing a comment, with an optional photo, then posting
 * it as a form. Intent extras read in initData choose the text hint and fill the request fields. A
 * draft of score and text is kept in CommentStorage under the user id, "_" and nurseId. The draft
 * is restored on open, saved when leaving by back or home, and removed only after the server
 * answers code 0. One score field is shared by the star and face click handlers, the publish
 * checks and submitComment. The photo path comes from SelectPhotoPresenter through
 * onActivityResult.
 */
package com.privelio.client.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.privelio.client.R;
import com.privelio.client.model.CommentStorageInfo;
import com.privelio.client.ui.base.LeBaseActivity;
import com.privelio.client.util.GlobalUtil;
import com.privelio.client.util.presenter.SelectPhotoPresenter;
import com.privelio.client.util.storage.CommentStorage;
import com.privelio.client.util.storage.UserManager;
import com.privelio.common.bean.BaseResponse;
import com.privelio.common.util.LogUtil;
import com.privelio.common.util.ToastUtil;
import com.privelio.common.util.VolleyUtil;
import com.privelio.common.util.okhttp.OkHttpUtils;
import com.privelio.common.util.okhttp.builder.PostFormBuilder;
import com.privelio.common.util.okhttp.callback.StringCallback;
import com.squareup.okhttp.Request;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.Map;

/**
 * 发表评论
 */
public class AddCommentActivity extends LeBaseActivity implements View.OnClickListener {

    @Bind(R.id.iv_expression_triangle_1)
    ImageView ivExpressionTriangle1;
    @Bind(R.id.iv_expression_triangle_2)
    ImageView ivExpressionTriangle2;
    @Bind(R.id.iv_expression_triangle_3)
    ImageView ivExpressionTriangle3;
    @Bind(R.id.iv_expression_triangle_4)
    ImageView ivExpressionTriangle4;
    @Bind(R.id.iv_expression_triangle_5)
    ImageView ivExpressionTriangle5;
    @Bind(R.id.ll_star)
    LinearLayout llStar;
    @Bind(R.id.ll_expression)
    LinearLayout llExpression;
    @Bind(R.id.et_comment)
    EditText etComment;
    @Bind(R.id.iv_photo)
    ImageView ivPhoto;
    @Bind(R.id.btn_delete_photo)
    ImageButton btnDeletePhoto;
    @Bind(R.id.btn_publish)
    Button btnPublish;

    private String serverType;
    private String nurseId;
    private String orderNum;
    private boolean isFromOrderList;
    /**
     * Rating from 1 to 5 once a star or face is tapped. 0 means nothing is chosen yet: this blocks
     * publishing and is not written to the draft.
     */
    private int score = 0;
    /**
     * Copied from the text box when publishing and when saving the draft. submitComment sends this
     * copy, not the box.
     */
    private String commentText;
    /**
     * Path of the picked image, or null after delete. When it is non-empty, the file is uploaded
     * with the form.
     */
    private String photoPath;

    private CommentStorage commentStorage;
    private SelectPhotoPresenter photoPresenter;
    /**
     * The dialog of the request in flight; onDestroy closes it if it is still showing.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_comment);
        // Binding must happen before initData, which reads the bound layouts and the text box.
        ButterKnife.bind(this);
        initToolBar(true);

        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        serverType = intent.getStringExtra("serverType");
        nurseId = intent.getStringExtra("nurseId");
        orderNum = intent.getStringExtra("orderNum");
        isFromOrderList = intent.getBooleanExtra("isFromOrderList", false);

        commentStorage = new CommentStorage(this);
        photoPresenter = new SelectPhotoPresenter(this);
        // Restoring needs the storage and nurseId set just above.
        restoreSavedComment();
        updateHintByServerType();

        // Each expression cell is a LinearLayout whose first child is the face image, and llStar's
        // children are the stars in the same order. The tag holds the position, so tapping the
        // third face or the third star both store index 2. llStar needs at least as many children
        // as llExpression, or getChildAt returns null.
        for (int i = 0; i < llExpression.getChildCount(); i++) {
            LinearLayout llExp = (LinearLayout) llExpression.getChildAt(i);
            ImageView ivTemp = (ImageView) llExp.getChildAt(0);
            ivTemp.setTag(i);
            bindRatingClickListener(ivTemp);

            ivTemp = (ImageView) llStar.getChildAt(i);
            ivTemp.setTag(i);
            bindRatingClickListener(ivTemp);
        }

        ivPhoto.setOnClickListener(this);
        btnDeletePhoto.setOnClickListener(this);
        btnPublish.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // A draft is written on every back press, even with nothing entered. That empty draft
        // replaces any older one for this nurse.
        super.onBackPressed();

        saveCommentLocal();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        if (item.getItemId() == android.R.id.home) {
            // The toolbar home item acts like back: the draft is saved before the screen closes.
            saveCommentLocal();

            finish();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_photo:
                photoPresenter.showSelectPhotoSheet();
                break;
            case R.id.btn_delete_photo:
                // Delete only clears the path and restores the placeholder image. No file is
                // touched.
                btnDeletePhoto.setVisibility(View.GONE);
                photoPath = null;
                ivPhoto.setImageResource(R.drawable.comment_bg_add_photo);
                break;
            case R.id.btn_publish:
                // Score is checked before text, so only the first missing item is reported.
                // commentText is captured here for submitComment.
                if (score == 0) {
                    ToastUtil.showShortToast(this, "您还没有对服务打分呢");
                    return;
                }
                commentText = etComment.getText().toString();
                if (TextUtils.isEmpty(commentText)) {
                    ToastUtil.showShortToast(this, "您的评价很重要，请输入！");
                    return;
                }
                submitComment();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // Only the picker's two request codes are handled. For the camera the path comes from the
        // presenter, not from data; for the gallery it is read from data.
        if (requestCode == SelectPhotoPresenter.REQUEST_CAMERA) {
            photoPath = photoPresenter.getCameraPhotoPath();
            showPhotoPreview();
        } else if (requestCode == SelectPhotoPresenter.REQUEST_GALLERY) {
            photoPath = photoPresenter.getPhotoPath(data);
            showPhotoPreview();
        }
    }

    /**
     * A null or empty path leaves the preview and delete button unchanged. Otherwise the file is
     * loaded, centre-cropped to 160 by 160 pixels and shown in place of the placeholder.
     */
    private void showPhotoPreview() {
        if (!TextUtils.isEmpty(photoPath)) {
            btnDeletePhoto.setVisibility(View.VISIBLE);
            Picasso.with(this)
                    .load(new File(photoPath))
                    .centerCrop()
                    .resize(160, 160)
                    .into(ivPhoto);
        }
    }

    /**
     * 根据评论的服务类型设置Hint
     */
    private void updateHintByServerType() {
        // Only codes 1 to 8 pick a hint, and 3, 4 and 7 share one. Any other or missing serverType
        // keeps the hint from the layout.
        if ("1".equals(serverType)) {
            etComment.setHint(R.string.member_comment_et_hint_1);
        } else if ("2".equals(serverType)) {
            etComment.setHint(R.string.member_comment_et_hint_2);
        } else if ("3".equals(serverType) ||
                "4".equals(serverType) ||
                "7".equals(serverType)) {
            etComment.setHint(R.string.member_comment_et_hint_3);
        } else if ("5".equals(serverType)) {
            etComment.setHint(R.string.member_comment_et_hint_4);
        } else if ("6".equals(serverType)) {
            etComment.setHint(R.string.member_comment_et_hint_5);
        } else if ("8".equals(serverType)) {
            etComment.setHint(R.string.member_comment_et_hint_6);
        }
    }

    /**
     * 统计点评结果到本地，暂时保存
     */
    public void saveCommentLocal() {
        // A fresh info object is saved each time, so a field left unset here replaces what the
        // previous draft held. Score 0 and empty text stay at the object's defaults.
        CommentStorageInfo commentStorageInfo = new CommentStorageInfo();
        if (score > 0) {
            commentStorageInfo.score = score;
        }
        commentText = etComment.getText().toString();
        if (!TextUtils.isEmpty(commentText)) {
            commentStorageInfo.content = commentText;
        }

        // Drafts are keyed per user and nurse; for example, user 12 and nurse 7 give "12_7".
        commentStorage.saveComment(UserManager.getId(this) + "_" + nurseId, commentStorageInfo);
    }

    /**
     * 读出本地保存的点评结果
     */
    private void restoreSavedComment() {
        CommentStorageInfo commentStorageInfo = commentStorage.getComment(UserManager.getId(this) + "_" + nurseId);
        // The stored score counts from 1 while view indices count from 0. A saved score of 4
        // restores score 4 and highlights index 3, filling four stars. The result of getComment is
        // used directly, so it is expected to be non-null.
        if (commentStorageInfo.score > 0) {
            score = commentStorageInfo.score;
            updateRatingViews(commentStorageInfo.score - 1);
        }
        if (!TextUtils.isEmpty(commentStorageInfo.content)) {
            etComment.setText(commentStorageInfo.content);
            etComment.setSelection(commentStorageInfo.content.length());
        }
    }

    /**
     * 对评分星星等进行点击事件的处理
     *
     * @param img 星星或评分表情控件
     */
    private void bindRatingClickListener(View img) {
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the second star gives tag 1, score 2 and updateRatingViews(1).
                int index = (int) v.getTag();
                score = index + 1;
                updateRatingViews(index);
            }
        });
    }

    /**
     * 更新评分对应下标的表情和星星
     *
     * @param selectedIndex 评分号码
     */
    private void updateRatingViews(int selectedIndex) {
        // Only the face at selectedIndex gets its coloured image and visible triangle, while stars
        // 0 through selectedIndex are filled. With selectedIndex 2, the third face is checked and
        // three stars are lit.
        for (int i = 0; i < llExpression.getChildCount(); i++) {// 更新表情
            LinearLayout llExp = (LinearLayout) llExpression.getChildAt(i);
            ImageView ivTemp = (ImageView) llExp.getChildAt(0);
            ivTemp.setImageResource(getExpressionImageRes(i, i == selectedIndex));

            ivTemp = (ImageView) llStar.getChildAt(i);// 更新星星
            ivTemp.setImageResource(i <= selectedIndex ? R.drawable.comment_ic_star : R.drawable.comment_ic_star_unchecked);
        }
    }

    /**
     * Besides returning the drawable, this sets the triangle under the face: visible when checked,
     * INVISIBLE otherwise, so its layout space stays. Only indices 0 to 4 are mapped; any other
     * index returns 0 and changes no triangle.
     */
    private int getExpressionImageRes(int index, boolean checked) {
        int imgRes = 0;
        if (checked) {
            if (index == 0) {
                ivExpressionTriangle1.setVisibility(View.VISIBLE);
                imgRes = R.drawable.comment_ic_expression_1;
            } else if (index == 1) {
                ivExpressionTriangle2.setVisibility(View.VISIBLE);
                imgRes = R.drawable.comment_ic_expression_2;
            } else if (index == 2) {
                ivExpressionTriangle3.setVisibility(View.VISIBLE);
                imgRes = R.drawable.comment_ic_expression_3;
            } else if (index == 3) {
                ivExpressionTriangle4.setVisibility(View.VISIBLE);
                imgRes = R.drawable.comment_ic_expression_4;
            } else if (index == 4) {
                ivExpressionTriangle5.setVisibility(View.VISIBLE);
                imgRes = R.drawable.comment_ic_expression_5;
            }
        } else {
            if (index == 0) {
                ivExpressionTriangle1.setVisibility(View.INVISIBLE);
                imgRes = R.drawable.comment_ic_expression_unchecked_1;
            } else if (index == 1) {
                ivExpressionTriangle2.setVisibility(View.INVISIBLE);
                imgRes = R.drawable.comment_ic_expression_unchecked_2;
            } else if (index == 2) {
                ivExpressionTriangle3.setVisibility(View.INVISIBLE);
                imgRes = R.drawable.comment_ic_expression_unchecked_3;
            } else if (index == 3) {
                ivExpressionTriangle4.setVisibility(View.INVISIBLE);
                imgRes = R.drawable.comment_ic_expression_unchecked_4;
            } else if (index == 4) {
                ivExpressionTriangle5.setVisibility(View.INVISIBLE);
                imgRes = R.drawable.comment_ic_expression_unchecked_5;
            }
        }

        return imgRes;
    }

    private void submitComment() {
        // The dialog is kept in the field so the callbacks and onDestroy can dismiss it.
        progressDialog = ProgressDialog.show(this, "", getString(R.string.doing));

        Map<String, String> params = new ArrayMap<>();
        params.put("userId", UserManager.getId(this));
        params.put("nurseId", nurseId);
        params.put("scoring", String.valueOf(score));
        params.put("contents", commentText);
        // orderNum is sent only when the intent carried a non-empty value. GlobalUtil then adds
        // its shared fields to the same map.
        if (!TextUtils.isEmpty(orderNum)) {
            params.put("orderNum", orderNum);
        }
        GlobalUtil.addCommonParams(this, params);//添加公用参数

        PostFormBuilder okBuilder = OkHttpUtils.post();
        // With a photo, the form carries it as a file part named image, with the filename
        // comment.jpg.
        if (!TextUtils.isEmpty(photoPath)) {
            okBuilder.addFile("image", "comment.jpg", new File(photoPath));
        }
        StringCallback callback = new StringCallback() {
            @Override
            public void onResponse(String response) {
                // On code 0, the draft is deleted and the success screen is told whether the user
                // came from the order list; then this screen closes. Any other code shows the
                // server message and keeps the form and draft for another try.
                progressDialog.dismiss();
                BaseResponse baseResponse = BaseResponse.fromJson(response);
                if (baseResponse.getCode() == 0) {
                    commentStorage.removeComment(UserManager.getId(AddCommentActivity.this) + "_" + nurseId);
                    Intent intent = new Intent(AddCommentActivity.this, CommentSuccessActivity.class);
                    intent.putExtra("isFromOrderList", isFromOrderList);
                    startActivity(intent);
                    finish();
                } else {
                    ToastUtil.showShortToast(AddCommentActivity.this, baseResponse.getMessage());
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                // A transport failure is logged and shown; the form and the local draft stay as
                // they were.
                progressDialog.dismiss();
                LogUtil.d(AddCommentActivity.this, "评论结果：" + e.getMessage());
                ToastUtil.showShortToast(AddCommentActivity.this, R.string.volley_error);
            }
        };
        // Connect, write and read timeouts are each 300000 ms, which is five minutes.
        okBuilder
                .params(params)
                .url("http://service.example/NurseWebPhp/public/Api/user/comment/comment")
                .build()
                .connTimeOut(300000L)
                .writeTimeOut(300000L)
                .readTimeOut(300000L)
                .execute(callback);
    }

    /**
     * Sends the same form fields as a Volley POST, without a photo. getParams builds the map only
     * when Volley sends the request, reading score and commentText at that time. The request
     * carries the tag COMMENT in the shared queue, and its response handling mirrors
     * submitComment.
     */
    private void submitCommentVolley() {
        progressDialog = ProgressDialog.show(this, "", getString(R.string.doing));

        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                BaseResponse baseResponse = BaseResponse.fromJson(response);
                if (baseResponse.getCode() == 0) {
                    commentStorage.removeComment(UserManager.getId(AddCommentActivity.this) + "_" + nurseId);
                    Intent intent = new Intent(AddCommentActivity.this, CommentSuccessActivity.class);
                    intent.putExtra("isFromOrderList", isFromOrderList);
                    startActivity(intent);
                    finish();
                } else {
                    ToastUtil.showShortToast(AddCommentActivity.this, baseResponse.getMessage());
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                showVolleyErrorMessage(error);
            }
        };
        StringRequest request = new StringRequest(com.android.volley.Request.Method.POST,
                "http://service.example/NurseWebPhp/public/Api/user/comment/comment",
                responseListener,
                errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new ArrayMap<>();
                params.put("userId", UserManager.getId(AddCommentActivity.this));
                params.put("nurseId", nurseId);
                params.put("scoring", String.valueOf(score));
                params.put("contents", commentText);
                if (!TextUtils.isEmpty(orderNum)) {
                    params.put("orderNum", orderNum);
                }
                GlobalUtil.addCommonParams(AddCommentActivity.this, params);//添加公用参数
                return params;
            }
        };

        request.setTag("COMMENT");
        VolleyUtil.getQueue(this).add(request);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field stays null until the first submit.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

}
