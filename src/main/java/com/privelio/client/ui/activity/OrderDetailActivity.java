/*
 * Shows one order, fetched from the server by the order number passed in the starting intent.
 * Every onResume sends a detail request, and its response fills the header, the pay button, the
 * remark, the tags, the five nurse sections and the viewed count. The remark button works as a
 * small state machine keyed on its own label: add or modify puts the text field into edit mode,
 * and save posts the text to the modify endpoint. The "view all" rows record a category and open
 * the nurse list. Requests carry tags so that onDestroy can cancel them.
 */
package com.privelio.client.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.privelio.client.R;
import com.privelio.client.model.OrderDetail;
import com.privelio.client.model.OrderDetailResponse;
import com.privelio.client.model.OrderNurseInfo;
import com.privelio.client.ui.adapter.OrderNurseListAdapter;
import com.privelio.client.ui.base.LeBaseActivity;
import com.privelio.client.util.GlobalUtil;
import com.privelio.client.util.gson.GsonRequest;
import com.privelio.common.bean.BaseResponse;
import com.privelio.common.util.LogUtil;
import com.privelio.common.util.StringUtil;
import com.privelio.common.util.ToastUtil;
import com.privelio.common.util.VolleyUtil;
import com.privelio.common.widget.FlowLayout;
import com.privelio.common.widget.NoScrollListView;

import java.util.List;
import java.util.Map;

/**
 * A single click listener serves the pay button, the remark button and the "view all" rows,
 * telling them apart by view id in onClick.
 */
public class OrderDetailActivity extends LeBaseActivity implements View.OnClickListener {
    @Bind(R.id.tv_order_num)
    TextView tvOrderNum;
    @Bind(R.id.tv_order_date)
    TextView tvOrderDate;
    @Bind(R.id.tv_order_title)
    TextView tvOrderTitle;
    @Bind(R.id.fl_tag)
    FlowLayout flTag;
    @Bind(R.id.et_order_content)
    EditText etOrderContent;
    @Bind(R.id.btn_modify_remark)
    Button btnModifyRemark;
    @Bind(R.id.btn_go_pay)
    Button btnGoPay;
    @Bind(R.id.tv_nurse_view_count)
    TextView tvNurseViewCount;
    @Bind(R.id.ll_nurse_view_count)
    LinearLayout llNurseViewCount;
    @Bind(R.id.tv_sign_count)
    TextView tvSignCount;
    @Bind(R.id.tv_view_all_sign)
    TextView tvViewAllSign;
    @Bind(R.id.ll_view_all_sign)
    LinearLayout llViewAllSign;
    @Bind(R.id.lv_sign_detail)
    NoScrollListView lvSignDetail;
    @Bind(R.id.ll_sign)
    LinearLayout llSign;
    @Bind(R.id.tv_appointment_count)
    TextView tvAppointmentCount;
    @Bind(R.id.tv_view_all_appointment)
    TextView tvViewAllAppointment;
    @Bind(R.id.ll_view_all_appointment)
    LinearLayout llViewAllAppointment;
    @Bind(R.id.lv_appointment_detail)
    NoScrollListView lvAppointmentDetail;
    @Bind(R.id.ll_appointment)
    LinearLayout llAppointment;
    @Bind(R.id.tv_grab_order_count)
    TextView tvGrabOrderCount;
    @Bind(R.id.lv_grab_order_detail)
    NoScrollListView lvGrabOrderDetail;
    @Bind(R.id.ll_grab_order)
    LinearLayout llGrabOrder;
    @Bind(R.id.tv_view_all_grab_order_nurse)
    TextView tvViewAllGrabOrderNurse;
    @Bind(R.id.ll_view_all_grab_order_nurse)
    LinearLayout llViewAllGrabOrderNurse;
    @Bind(R.id.tv_today_recommend_count)
    TextView tvTodayRecommendCount;
    @Bind(R.id.lv_today_recommend_detail)
    NoScrollListView lvTodayRecommendDetail;
    @Bind(R.id.ll_today_recommend)
    LinearLayout llTodayRecommend;
    @Bind(R.id.tv_view_all_today_recommend_nurse)
    TextView tvViewAllTodayRecommendNurse;
    @Bind(R.id.ll_view_all_today_recommend_nurse)
    LinearLayout llViewAllTodayRecommendNurse;
    /**
     * Read once from the "orderNum" extra and then used everywhere the order is identified: the
     * detail URL, the modify parameters, each nurse adapter, and the extras sent to the pay and
     * nurse-list screens.
     */
    private String orderNum;
    @Bind(R.id.tv_may_be_fit_count)
    TextView tvMayBeFitCount;
    @Bind(R.id.tv_view_all_may_be_fit)
    TextView tvViewAllMayBeFit;
    @Bind(R.id.ll_view_all_may_be_fit)
    LinearLayout llViewMayBeFit;
    @Bind(R.id.lv_may_be_fit_nurse)
    NoScrollListView lvMayBeFitNurse;
    @Bind(R.id.ll_may_be_fit)
    LinearLayout llMayBeFit;
    /**
     * Written by onClick immediately before openNurseList reads it, so it only ever holds the code
     * of the row tapped last.
     */
    private String category;
    /**
     * The dialog of the last remark-modify request; onDestroy closes it if it is still showing.
     */
    private ProgressDialog modifyDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. The layout must be set before ButterKnife.bind looks up views by id,
        // and initData must come after bind because it attaches listeners to bound buttons. The
        // first load is left to onResume, which runs after this.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        ButterKnife.bind(this);
        initToolBar(true);
        initData();
    }

    /**
     * Only the two buttons get listeners here. The "view all" rows get theirs later, in the detail
     * response, and only when their count passes the threshold there.
     */
    private void initData() {
        orderNum = this.getIntent().getStringExtra("orderNum");
        btnModifyRemark.setOnClickListener(this);
        btnGoPay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_modify_remark:
                toggleRemarkEdit();
                break;
            case R.id.btn_go_pay:
                // Passes just the order number; PayActivity must look up everything else itself.
                Intent intent = new Intent(this, PayActivity.class);
                intent.putExtra("orderNum", orderNum);
                this.startActivity(intent);
                break;
            // Each "view all" row maps to a fixed category code sent to OrderNurseListActivity:
            // appointment "4", grab order "2", today's recommendation "3", may-be-fit "1", signed "5".
            case R.id.ll_view_all_appointment:
                category = "4";
                openNurseList();
                break;
            case R.id.ll_view_all_grab_order_nurse:
                category = "2";
                openNurseList();
                break;
            case R.id.ll_view_all_today_recommend_nurse:
                category = "3";
                openNurseList();
                break;
            case R.id.ll_view_all_may_be_fit:
                category = "1";
                openNurseList();
                break;
            case R.id.ll_view_all_sign:
                category = "5";
                openNurseList();
                break;
        }
    }

    /**
     * 加载订单详情
     */
    private void loadOrderDetail() {
        // The order number is concatenated as is, without URL encoding, after the common
        // parameters.
        String url = GlobalUtil.addCommonParams(this, "http://api.example/NurseWebPhp/public/Api/user/order/order-info");
        url += "&orderNum=" + orderNum;
        LogUtil.d(this, "查询订单详情:" + url);

        // The loading layout is dismissed on both the success and the error path, so every request
        // that starts it also ends it.
        showLoadingLayout();
        GsonRequest<OrderDetailResponse> request = new GsonRequest<OrderDetailResponse>(url, OrderDetailResponse.class,
                new Response.Listener<OrderDetailResponse>() {
                    @Override
                    public void onResponse(OrderDetailResponse orderDetailResponse) {
                        handleOrderDetail(orderDetailResponse);
                    }

                    // This runs on every resume. The pay button, the view-count row and the tags
                    // are hidden or shown again by each response.
                    public void handleOrderDetail(OrderDetailResponse orderDetailResponse) {
                        dismissLoadingLayout();
                        // A code of 0 means success; any other code shows the server's message and
                        // leaves the screen as it was.
                        if (orderDetailResponse.getCode() == 0) {
                            OrderDetail orderDetail = orderDetailResponse.getOrderDetail();
                            // Only the exact string "1" shows the pay button. Any other value,
                            // including null, hides it, because "1".equals(null) is false.
                            if (!"1".equals(orderDetail.getIsPay())) {
                                btnGoPay.setVisibility(View.GONE);
                            } else {
                                btnGoPay.setVisibility(View.VISIBLE);
                            }
                            tvOrderNum.setText(String.format(getString(R.string.member_order_num_format), orderDetail.getOrderNum()));
                            tvOrderDate.setText(String.format(getString(R.string.member_order_date_detail_format), orderDetail.getPublishDate()));
                            tvOrderTitle.setText(orderDetail.getServerTypeName());

                            // showRemark can hide the remark field but never makes it visible
                            // again. The field reappears only when toggleRemarkEdit enters add
                            // mode.
                            showRemark(orderDetail.getContent());
                            showTags(orderDetail.getTagList());

                            // Only the signed section passes true for isInterviewable, so only its
                            // adapter is built with that flag set.
                            showOrderNurse(llSign, tvSignCount, lvSignDetail, orderDetail.getSignNurseInfoList(), orderDetail.getSignCount(), true);
                            // The link appears only when the server count exceeds 3. For example,
                            // a count of 5 shows it and a count of 3 does not. Nothing in this
                            // handler hides the link or removes its listener, so the same check in
                            // the four blocks below only ever switches them on.
                            if (orderDetail.getSignCount() > 3) {
                                tvViewAllSign.setVisibility(View.VISIBLE);
                                llViewAllSign.setOnClickListener(OrderDetailActivity.this);
                            }
                            showOrderNurse(llAppointment, tvAppointmentCount, lvAppointmentDetail, orderDetail.getBookingNurseInfoList(), orderDetail.getBookingCount(), false);
                            if (orderDetail.getBookingCount() > 3) {
                                tvViewAllAppointment.setVisibility(View.VISIBLE);
                                llViewAllAppointment.setOnClickListener(OrderDetailActivity.this);
                            }
                            showOrderNurse(llGrabOrder, tvGrabOrderCount, lvGrabOrderDetail, orderDetail.getJoinNurseInfoList(), orderDetail.getJoinCount(), false);
                            if (orderDetail.getJoinCount() > 3) {
                                tvViewAllGrabOrderNurse.setVisibility(View.VISIBLE);
                                llViewAllGrabOrderNurse.setOnClickListener(OrderDetailActivity.this);
                            }
                            showOrderNurse(llTodayRecommend, tvTodayRecommendCount, lvTodayRecommendDetail, orderDetail.getRecommendNurseInfoList(), orderDetail.getRecommendCount(), false);
                            if (orderDetail.getRecommendCount() > 3) {
                                tvViewAllTodayRecommendNurse.setVisibility(View.VISIBLE);
                                llViewAllTodayRecommendNurse.setOnClickListener(OrderDetailActivity.this);
                            }
                            showOrderNurse(llMayBeFit, tvMayBeFitCount, lvMayBeFitNurse, orderDetail.getFitNurseInfoList(), orderDetail.getFitCount(), false);
                            if (orderDetail.getFitCount() > 3) {
                                tvViewAllMayBeFit.setVisibility(View.VISIBLE);
                                llViewMayBeFit.setOnClickListener(OrderDetailActivity.this);
                            }
                            // For example, a viewCount of 12 formats the string with 12 and passes
                            // "12" to highlightText, which renders that text at the 18sp dimension
                            // in the highlight color. A count of 0 or less hides the whole row.
                            if (orderDetail.getViewCount() > 0) {
                                SpannableString ss = StringUtil.highlightText(String.format(getString(R.string.member_viewed_nurse_format), orderDetail.getViewCount()), String.valueOf(orderDetail.getViewCount()),
                                        getResources().getDimensionPixelSize(R.dimen.text_size_18sp), getResources().getColor(R.color.highlight_color), true);
                                tvNurseViewCount.setText(ss);
                                llNurseViewCount.setVisibility(View.VISIBLE);
                            } else {
                                llNurseViewCount.setVisibility(View.GONE);
                            }
                        } else {
                            ToastUtil.showShortToast(OrderDetailActivity.this, orderDetailResponse.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The retry listener removes the error layout and calls this method again,
                        // which starts a fresh request under the same tag.
                        dismissLoadingLayout();
                        showErrorLayout(error, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismissErrorLayout();
                                loadOrderDetail();
                            }
                        });
                    }
                });
        // The tag lets onDestroy cancel this request. The modify request has its own tag, which
        // onDestroy cancels too.
        request.setTag("ORDER_DETAIL");
        // Volley's DefaultRetryPolicy takes a 30000 ms timeout, 0 retries and the default backoff
        // multiplier, so a timeout or failure goes straight to the error layout with no automatic
        // retry.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyUtil.getQueue(this).add(request);
    }

    /**
     * 展示标签
     */
    private void showTags(List<String> tagList) {
        // An empty list hides the flow layout. Otherwise removeAllViews runs first, so reloading
        // on each resume does not add the tags a second time.
        if (!tagList.isEmpty()) {
            flTag.setVisibility(View.VISIBLE);
            flTag.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(this);
            for (String tag : tagList) {
                // Inflating with the parent but attachToRoot false gives the view the FlowLayout's
                // layout params. addView then attaches it exactly once.
                TextView view = (TextView) inflater.inflate(R.layout.view_order_nurse_tag, flTag, false);
                view.setText(tag);
                flTag.addView(view);
            }
        } else {
            flTag.setVisibility(View.GONE);
        }
    }

    /**
     * 展示阿姨信息
     *
     * @param llContainer     容器
     * @param tvCount         数量
     * @param lvDetail        阿姨列表
     * @param nurseInfoList   　阿姨列表
     * @param count           数量统计
     * @param isInterviewable 能否预约面试
     */
    public void showOrderNurse(LinearLayout llContainer, TextView tvCount, NoScrollListView lvDetail, List<OrderNurseInfo> nurseInfoList, int count, boolean isInterviewable) {
        // The header shows the server's count, which can be larger than the list passed in. That
        // is why the caller offers a "view all" link above 3. A new adapter is built on every
        // call, replacing the previous one.
        if (!nurseInfoList.isEmpty()) {
            llContainer.setVisibility(View.VISIBLE);
            tvCount.setText(String.format(getString(R.string.member_nurse_count_format), count));
            lvDetail.setAdapter(new OrderNurseListAdapter(this, nurseInfoList, orderNum, isInterviewable));
        } else {
            llContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 打开阿姨列表
     */
    private void openNurseList() {
        // Relies on category having just been set by onClick; the nurse list gets both the
        // category code and the order number.
        Intent intent = new Intent(this, OrderNurseListActivity.class);
        intent.putExtra("category", category);
        intent.putExtra("orderNum", orderNum);
        this.startActivity(intent);
    }

    /**
     * 修改订单
     */
    private void modifyOrderContent(final String content) {
        // The dialog is kept in a final local variable for the callbacks and also in the field for
        // onDestroy. A second save while one is pending overwrites the field, so onDestroy would
        // close only the newest dialog.
        final ProgressDialog dialog = modifyDialog = ProgressDialog.show(this, "", getString(R.string.doing));
        GsonRequest<BaseResponse> request = new GsonRequest<BaseResponse>(Request.Method.POST,
                "http://api.example/NurseWebPhp/public/Api/user/order/order-modify",
                BaseResponse.class,
                new Response.Listener<BaseResponse>() {
                    @Override
                    public void onResponse(BaseResponse response) {
                        handleModifyResult(response);
                    }

                    public void handleModifyResult(BaseResponse baseResponse) {
                        // Dismissed before the result is checked, so the dialog closes whether the
                        // server accepts the change or not.
                        dialog.dismiss();
                        if (baseResponse.getCode() == 0) {
                            // On success, showRemark sets the label back to modify, or to add if
                            // the saved content was empty, which also hides the field. Disabling
                            // the field and clearing its background then leave edit mode.
                            showRemark(content);
                            etOrderContent.setEnabled(false);
                            etOrderContent.setBackgroundColor(Color.TRANSPARENT);
                        } else {
                            ToastUtil.showShortToast(OrderDetailActivity.this, baseResponse.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the field stays enabled and the button still reads save, so the user
                // can press it again to resend.
                showVolleyErrorMessage(error);
                dialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Sent as a POST form body. The content key is left out when the text is empty, so
                // clearing the remark sends only the common parameters and the order number.
                Map<String, String> params = new ArrayMap<String, String>();
                GlobalUtil.addCommonParams(OrderDetailActivity.this, params);
                params.put("orderNum", orderNum);

                if (!TextUtils.isEmpty(content)) {
                    params.put("content", content);
                }
                return params;
            }
        };
        // This is the tag that onDestroy cancels, separate from the tag of the detail request.
        request.setTag("MODIFY_ORDER");
        VolleyUtil.getQueue(this).add(request);
    }

    /**
     * 修改/保存备注
     */
    private void toggleRemarkEdit() {
        // The mode is read from the button's current label. The save label submits the field's
        // text, and any other label enters edit mode and switches the label to save.
        String btnText = btnModifyRemark.getText().toString();
        if (getString(R.string.member_order_save_remark).equals(btnText)) {
            String content = etOrderContent.getText().toString();
            modifyOrderContent(content);
        } else {
            etOrderContent.setEnabled(true);
            etOrderContent.requestFocus();
            etOrderContent.setBackgroundResource(R.drawable.member_bg_edit_text);
            btnModifyRemark.setText(R.string.member_order_save_remark);
            showSoftInput(etOrderContent);
            // In add mode the field was hidden by showRemark, so it is shown with the cursor at 0.
            // In modify mode the cursor goes to the end: for text "abc" the selection becomes 3.
            if (getString(R.string.member_order_add_remark).equals(btnText)) {
                etOrderContent.setVisibility(View.VISIBLE);
                etOrderContent.setSelection(0);
            } else if (getString(R.string.member_order_modify_remark).equals(btnText)) {
                etOrderContent.setSelection(etOrderContent.getText().toString().length());
            }
        }
    }

    /**
     * 展示备注
     */
    private void showRemark(String content) {
        // A non-empty remark fills the field and sets the label to modify. Empty or null hides the
        // field and sets the label to add, the label toggleRemarkEdit checks next.
        if (!TextUtils.isEmpty(content)) {
            etOrderContent.setText(content);
            btnModifyRemark.setText(R.string.member_order_modify_remark);
        } else {
            etOrderContent.setVisibility(View.GONE);
            btnModifyRemark.setText(R.string.member_order_add_remark);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here refreshes the page every time it comes back to the foreground, for
        // example after returning from PayActivity, so a changed pay state is picked up.
        loadOrderDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both requests are cancelled, which keeps their callbacks from touching the views after
        // destruction; the modify dialog they would have dismissed is closed here.
        VolleyUtil.getQueue(this).cancelAll("ORDER_DETAIL");
        VolleyUtil.getQueue(this).cancelAll("MODIFY_ORDER");
        // The field stays null if no remark save was ever started on this screen.
        if (modifyDialog != null) {
            modifyDialog.dismiss();
        }
    }
}
