/*
 * Lets the user rate a service from one to five and write a comment, then posts both to the
 * server. onCreate binds the views, and initData reads the order details from the launching
 * intent, sets the text hint and attaches one shared tap handler to every face and star. A tap
 * stores the score and repaints both rows. The publish button checks that a score and some text
 * exist before submitComment sends the form; on a success code the screen opens the success page
 * and closes itself.
 */
package com.privelio.client.nurse;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.privelio.client.R;
import com.privelio.client.ui.base.LeBaseActivity;
import com.privelio.client.util.storage.UserManager;
import com.privelio.common.bean.BaseResponse;
import com.privelio.common.util.ToastUtil;
import com.privelio.common.util.VolleyUtil;

import java.util.Map;

public class AddCommentActivity extends LeBaseActivity {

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
    @Bind(R.id.tv_comment_text_size)
    TextView tvCommentTextSize;

    @Bind(R.id.btn_publish)
    Button btnPublish;

    // 从intent得到
    private String nurseId;
    /**
     * serverType only picks the comment hint in updateHint. orderNum is sent only when it is
     * non-empty.
     */
    private String serverType;
    private String orderNum;

    /**
     * Stays 0 until a face or star is tapped, then holds 1 to 5. The publish button refuses to
     * submit while it is 0.
     */
    private int score = 0;
    /**
     * Read from the text box only at publish time, then sent as the comment contents.
     */
    private String commentText;
    /**
     * Passed on to the success page so that its back button knows where to return.
     */
    private boolean fromOrderList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_comment);
        // Binding has to come after setContentView and before initData, which uses the bound
        // views.
        ButterKnife.bind(this);
        initToolBar(true);
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        serverType = intent.getStringExtra("serverType");
        nurseId = intent.getStringExtra("nurseId");
        orderNum = intent.getStringExtra("orderNum");
        // When an extra is missing, its string field is left null and this flag is false.
        fromOrderList = intent.getBooleanExtra("isFromOrderList", false);

        updateHint();
        // Each face is the first child of a wrapper layout, while the stars are direct children of
        // llStar. A face and the star at the same position get the same tag, so tapping either
        // sets the same score. llStar needs at least as many children as llExpression.
        for (int i = 0; i < llExpression.getChildCount(); i++) {
            LinearLayout ll = (LinearLayout) llExpression.getChildAt(i);
            ImageView iv = (ImageView) ll.getChildAt(0);
            iv.setTag(i);
            setExpressionClickListener(iv);
            iv = (ImageView) llStar.getChildAt(i);
            iv.setTag(i);
            setExpressionClickListener(iv);
        }

        btnPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The score is checked before the text, so a user who has given neither sees only
                // the rating message.
                if (score == 0) {
                    ToastUtil.showShortToast(AddCommentActivity.this, "您还没有对服务打分呢");
                } else {
                    // Kept in the field because getParams reads it later, when the request asks
                    // for its parameters.
                    commentText = etComment.getText().toString();
                    if (TextUtils.isEmpty(commentText)) {
                        ToastUtil.showShortToast(AddCommentActivity.this, "您的评价很重要，请输入！");
                    } else {
                        submitComment();
                    }
                }
            }
        });
    }

    private void updateHint() {
        // Calling equals on the literal avoids a null check when the intent had no serverType.
        // Values 3, 4 and 7 share one hint, and any other value keeps the layout's default hint.
        if ("1".equals(serverType)) {
            etComment.setHint(R.string.member_comment_et_hint_1);
        } else if ("2".equals(serverType)) {
            etComment.setHint(R.string.member_comment_et_hint_2);
        } else if ("3".equals(serverType) || "4".equals(serverType) || "7".equals(serverType)) {
            etComment.setHint(R.string.member_comment_et_hint_3);
        } else if ("5".equals(serverType)) {
            etComment.setHint(R.string.member_comment_et_hint_4);
        } else if ("6".equals(serverType)) {
            etComment.setHint(R.string.member_comment_et_hint_5);
        } else if ("8".equals(serverType)) {
            etComment.setHint(R.string.member_comment_et_hint_6);
        }
    }

    private void setExpressionClickListener(View v) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: tapping the third star (tag 2) sets the score to 3, fills stars 0 to 2,
                // shows face 2 and its triangle, and greys out the other faces.
                int index = (Integer) v.getTag();
                score = index + 1;
                for (int i = 0; i < llExpression.getChildCount(); i++) {
                    LinearLayout ll = (LinearLayout) llExpression.getChildAt(i);
                    ImageView iv = (ImageView) ll.getChildAt(0);
                    // updateExpressionTriangle also shows or hides the triangle under face i, so
                    // one pass updates the faces, the triangles and the stars together.
                    iv.setImageResource(updateExpressionTriangle(i, i == index));
                    iv = (ImageView) llStar.getChildAt(i);
                    iv.setImageResource(i <= index ? R.drawable.comment_ic_star : R.drawable.comment_ic_star_unchecked);
                }
            }
        });

    }

    /**
     * 返回笑脸的资源ID
     */
    private int updateExpressionTriangle(int index, boolean isChecked) {
        // Only positions 0 to 4 are covered. For any other index the result stays 0 and no
        // triangle changes. INVISIBLE keeps the space of a hidden triangle in the layout.
        int result = 0;
        if (isChecked) {
            if (index == 0) {
                ivExpressionTriangle1.setVisibility(View.VISIBLE);
                result = R.drawable.comment_ic_expression_1;
            } else if (index == 1) {
                ivExpressionTriangle2.setVisibility(View.VISIBLE);
                result = R.drawable.comment_ic_expression_2;
            } else if (index == 2) {
                ivExpressionTriangle3.setVisibility(View.VISIBLE);
                result = R.drawable.comment_ic_expression_3;
            } else if (index == 3) {
                ivExpressionTriangle4.setVisibility(View.VISIBLE);
                result = R.drawable.comment_ic_expression_4;
            } else if (index == 4) {
                ivExpressionTriangle5.setVisibility(View.VISIBLE);
                result = R.drawable.comment_ic_expression_5;
            }
        } else {
            if (index == 0) {
                ivExpressionTriangle1.setVisibility(View.INVISIBLE);
                result = R.drawable.comment_ic_expression_unchecked_1;
            } else if (index == 1) {
                ivExpressionTriangle2.setVisibility(View.INVISIBLE);
                result = R.drawable.comment_ic_expression_unchecked_2;
            } else if (index == 2) {
                ivExpressionTriangle3.setVisibility(View.INVISIBLE);
                result = R.drawable.comment_ic_expression_unchecked_3;
            } else if (index == 3) {
                ivExpressionTriangle4.setVisibility(View.INVISIBLE);
                result = R.drawable.comment_ic_expression_unchecked_4;
            } else if (index == 4) {
                ivExpressionTriangle5.setVisibility(View.INVISIBLE);
                result = R.drawable.comment_ic_expression_unchecked_5;
            }

        }
        return result;
    }

    private void submitComment() {
        // The dialog is dismissed in both the success callback and the error callback.
        final ProgressDialog progressDialog = ProgressDialog.show(this, "", getString(R.string.doing));
        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, "http://nurse.example/NurseWebPhp/public/Api/user/comment/comment", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                // A code of 0 means the comment was accepted. Any other code shows the server's
                // message and keeps the form open for another try.
                BaseResponse baseResponse = BaseResponse.fromJson(response);
                if (baseResponse.getCode() == 0) {
                    Intent intent = new Intent(AddCommentActivity.this, CommentSuccessActivity.class);
                    intent.putExtra("isFromOrderList", fromOrderList);
                    startActivity(intent);
                    // Finishing removes this screen, so going back from the success page does not
                    // return to the filled form.
                    finish();
                } else {
                    ToastUtil.showShortToast(AddCommentActivity.this, baseResponse.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // Network and HTTP failures go to the base class's shared error display.
                showVolleyErrorMessage(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this when it builds the request body, so the values are the score
                // and text stored at that moment.
                Map<String, String> params = new ArrayMap<>();
                params.put("userId", UserManager.getId(AddCommentActivity.this));
                params.put("nurseId", nurseId);
                params.put("scoring", String.valueOf(score));
                params.put("contents", commentText);
                // orderNum is optional: an empty or missing value is left out of the form instead
                // of being sent blank.
                if (!TextUtils.isEmpty(orderNum)) {
                    params.put("orderNum", orderNum);
                }

                Log.d("AddCommentActivity", "userId:" + UserManager.getId(AddCommentActivity.this));
                Log.d("AddCommentActivity", "nurseId:" + nurseId);
                Log.d("AddCommentActivity", "contents:" + commentText);
                Log.d("AddCommentActivity", "scoring:" + score);
                Log.d("AddCommentActivity", "orderNum:" + orderNum);
                return params;
            }
        };
        // The tag lets requests of this kind be found or cancelled as a group in the shared queue.
        stringRequest.setTag("COMMENT");
        VolleyUtil.getQueue(this).add(stringRequest);
    }

}
