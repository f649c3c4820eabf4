/*
 * Shows one customer order and up to five groups of nurses tied to it: signed, appointment,
 * grab-order, today's recommendations and may-be-fit. The order number comes from the launching
 * intent, and every onResume sends a Volley request for the order. Its success handler fills the
 * header, tags and each nurse group, and turns on a view-all row for any group whose count is
 * above 3. Tapping such a row stores a category code in a shared field and opens
 * OrderNurseListActivity with that code and the order number. Requests carry a tag, and onDestroy
 * cancels any still pending by that tag.
 */
package com.privelio.client.member;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.privelio.client.R;
import com.privelio.client.ui.base.LeBaseActivity;
import com.privelio.client.util.GlobalUtil;
import com.privelio.client.ui.adapter.OrderNurseListAdapter;
import com.privelio.client.ui.activity.OrderNurseListActivity;
import com.privelio.client.model.OrderDetail;
import com.privelio.client.model.OrderDetailResponse;
import com.privelio.client.model.OrderNurseInfo;
import com.privelio.common.util.LogUtil;
import com.privelio.common.util.ToastUtil;
import com.privelio.common.util.VolleyUtil;
import com.privelio.common.widget.FlowLayout;
import com.privelio.common.widget.NoScrollListView;

import java.util.List;

import org.json.JSONObject;

/**
 * 顾客订单详情页面，以阿姨视图方式列表展示订单详情
 *
 */
public class OrderDetailActivity extends LeBaseActivity implements View.OnClickListener{

    @Bind(R.id.tv_order_num) TextView tvOrderNum;
    @Bind(R.id.tv_order_date) TextView tvOrderDate;
    @Bind(R.id.tv_order_title) TextView tvOrderTitle;
    @Bind(R.id.fl_tag) FlowLayout flTag;
    @Bind(R.id.tv_order_content) TextView tvOrderContent;
    @Bind(R.id.tv_nurse_view_count) TextView tvNurseViewCount;
    @Bind(R.id.ll_nurse_view_count) LinearLayout llNurseViewCount;

    @Bind(R.id.tv_sign_count) TextView tvSignCount;
    @Bind(R.id.tv_view_all_sign) TextView tvViewAllSign;
    @Bind(R.id.ll_view_all_sign) LinearLayout llViewAllSign;
    @Bind(R.id.lv_sign_detail) NoScrollListView lvSignDetail;
    @Bind(R.id.ll_sign) LinearLayout llSign;

    @Bind(R.id.tv_appointment_count) TextView tvAppointmentCount;
    @Bind(R.id.tv_view_all_appointment) TextView tvViewAllAppointment;
    @Bind(R.id.ll_view_all_appointment) LinearLayout llViewAllAppointment;
    @Bind(R.id.lv_appointment_detail) NoScrollListView lvAppointmentDetail;
    @Bind(R.id.ll_appointment) LinearLayout llAppointment;

    @Bind(R.id.tv_grab_order_count) TextView tvGrabOrderCount;
    @Bind(R.id.lv_grab_order_detail) NoScrollListView lvGrabOrderDetail;
    @Bind(R.id.ll_grab_order) LinearLayout llGrabOrder;
    @Bind(R.id.tv_view_all_grab_order_nurse) TextView tvViewAllGrabOrderNurse;
    @Bind(R.id.ll_view_all_grab_order_nurse) LinearLayout llViewAllGrabOrderNurse;

    @Bind(R.id.tv_today_recommend_count) TextView tvTodayRecommendCount;
    @Bind(R.id.lv_today_recommend_detail) NoScrollListView lvTodayRecommendDetail;
    @Bind(R.id.ll_today_recommend) LinearLayout llTodayRecommend;
    @Bind(R.id.tv_view_all_today_recommend_nurse) TextView tvViewAllTodayRecommendNurse;
    @Bind(R.id.ll_view_all_today_recommend_nurse) LinearLayout llViewAllTodayRecommendNurse;

    @Bind(R.id.tv_may_be_fit_count) TextView tvMayBeFitCount;
    @Bind(R.id.tv_view_all_may_be_fit) TextView tvViewAllMayBeFit;
    @Bind(R.id.ll_view_all_may_be_fit) LinearLayout llViewMayBeFit;
    @Bind(R.id.lv_may_be_fit_nurse) NoScrollListView lvMayBeFitNurse;
    @Bind(R.id.ll_may_be_fit) LinearLayout llMayBeFit;


    /**
     * Read once in onCreate and then used in the request URL, the list adapters and the extras for
     * the nurse list. It is null if the intent carried no "orderNum" extra.
     */
    private String orderNum;

    /**
     * Written by onClick just before openOrderNurseList reads it. It only holds the code of the
     * last row the user tapped.
     */
    private String category;

    /**
     * setContentView must come before ButterKnife.bind, because binding finds views in the current
     * content. No request is sent here, since onResume always follows onCreate and sends it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        ButterKnife.bind(this);
        initToolBar(true);
        readOrderNumFromIntent();
    }

    private void readOrderNumFromIntent(){
        orderNum = getIntent().getStringExtra("orderNum");
    }

    @Override
    public void onClick(View v) {
        // Category codes sent to the nurse list: 4 appointments, 2 grab order, 3 today's
        // recommendations, 1 may be fit, 5 signed.
        switch (v.getId()){
            case R.id.ll_view_all_appointment:
                category = "4";
                openOrderNurseList();
                break;
            case R.id.ll_view_all_grab_order_nurse:
                category = "2";
                openOrderNurseList();
                break;
            case R.id.ll_view_all_today_recommend_nurse:
                category = "3";
                openOrderNurseList();
                break;
            case R.id.ll_view_all_may_be_fit:
                category = "1";
                openOrderNurseList();
                break;
            case R.id.ll_view_all_sign:
                category = "5";
                openOrderNurseList();
                break;
        }
    }

    /**
     * Runs on every onResume and on each retry from the error layout, so coming back from the
     * nurse list reloads the page. The order number is appended after the common parameters.
     */
    private void requestOrderDetail(){
        String url = GlobalUtil.addCommonParams(this, "http://api.example/NurseWebPhp/public/Api/user/order/order-info")+"&orderNum="+orderNum;

        LogUtil.d(this, "查询订单详情:"+url);
        showLoadingLayout();
        JsonObjectRequest request = new JsonObjectRequest(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                handleOrderDetail(response);
            }

            // A code of 0 means success. Any other code shows the server's message as a toast and
            // leaves the views unchanged.
            private void handleOrderDetail(JSONObject jsonObject){
                dismissLoadingLayout();
                OrderDetailResponse response = OrderDetailResponse.fromJson(jsonObject.toString());
                LogUtil.d(OrderDetailActivity.this, "查询订单详情："+response.toJson());
                if(response.getCode() == 0){
                    OrderDetail orderDetail = response.getOrderDetail();

                    tvOrderNum.setText(String.format(getString(R.string.member_order_num_format), orderDetail.getOrderNum()));
                    tvOrderDate.setText(String.format(getString(R.string.member_order_date_detail_format), orderDetail.getPublishDate()));
                    tvOrderTitle.setText(orderDetail.getServerTypeName());

                    // Empty or null content hides the content view entirely instead of showing a
                    // blank line.
                    if(!TextUtils.isEmpty(orderDetail.getContent())){
                        tvOrderContent.setText(orderDetail.getContent());
                    } else {
                        tvOrderContent.setVisibility(View.GONE);
                    }

                    showOrderTags(orderDetail.getTagList());

                    // Only the signed group passes true for showAppointCancelMsg; the other four
                    // pass false.
                    showOrderNurse(llSign, tvSignCount, lvSignDetail, orderDetail.getSignNurseInfoList(), orderDetail.getSignCount(), true);
                    // The view-all rule uses the count the server reports, not the size of the
                    // list. A count of 5 shows the link and turns on the row's listener, while a
                    // count of 3 leaves both off, so the row cannot be clicked.
                    if(orderDetail.getSignCount() > 3){
                        tvViewAllSign.setVisibility(View.VISIBLE);
                        llViewAllSign.setOnClickListener(OrderDetailActivity.this);
                    }

                    showOrderNurse(llAppointment, tvAppointmentCount, lvAppointmentDetail, orderDetail.getBookingNurseInfoList(), orderDetail.getBookingCount(), false);
                    if(orderDetail.getBookingCount() > 3){
                        tvViewAllAppointment.setVisibility(View.VISIBLE);
                        llViewAllAppointment.setOnClickListener(OrderDetailActivity.this);
                    }


                    showOrderNurse(llGrabOrder, tvGrabOrderCount, lvGrabOrderDetail, orderDetail.getJoinNurseInfoList(), orderDetail.getJoinCount(), false);
                    if(orderDetail.getJoinCount() > 3){
                        tvViewAllGrabOrderNurse.setVisibility(View.VISIBLE);
                        llViewAllGrabOrderNurse.setOnClickListener(OrderDetailActivity.this);
                    }


                    showOrderNurse(llTodayRecommend, tvTodayRecommendCount, lvTodayRecommendDetail, orderDetail.getRecommendNurseInfoList(), orderDetail.getRecommendCount(), false);
                    if(orderDetail.getRecommendCount() > 3){
                        tvViewAllTodayRecommendNurse.setVisibility(View.VISIBLE);
                        llViewAllTodayRecommendNurse.setOnClickListener(OrderDetailActivity.this);
                    }

                    showOrderNurse(llMayBeFit, tvMayBeFitCount, lvMayBeFitNurse, orderDetail.getFitNurseInfoList(), orderDetail.getFitCount(), false);
                    if(orderDetail.getFitCount() > 3){
                        tvViewAllMayBeFit.setVisibility(View.VISIBLE);
                        llViewMayBeFit.setOnClickListener(OrderDetailActivity.this);
                    }

                    // A view count of 0 or less hides the whole row. Any positive count is
                    // formatted as a string into the resource text.
                    if(orderDetail.getViewCount() > 0){
                        tvNurseViewCount.setText(String.format(getString(R.string.member_viewed_nurse_format), String.valueOf(orderDetail.getViewCount())));
                    } else {
                        llNurseViewCount.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtil.showShortToast(OrderDetailActivity.this, response.getMessage());
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoadingLayout();
                // The retry listener removes the error layout before asking again, so the loading
                // layout and the error layout are not shown together.
                showErrorLayout(error, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissErrorLayout();
                        requestOrderDetail();
                    }
                });
            }
        });
        // This tag must match the one given to cancelAll in onDestroy, or pending requests would
        // outlive the activity.
        request.setTag("ORDER_DETAIL");
        // A 30000 ms timeout with 0 retries means Volley makes a single attempt. Retries only
        // happen when the user taps the error layout.
        request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyUtil.getQueue(OrderDetailActivity.this).add(request);
    }

    /**
     * A non-empty list replaces any earlier tag views, because removeAllViews runs first and each
     * refresh would otherwise add the tags again. An empty list hides the tag layout.
     */
    private void showOrderTags(List<String> tags){
        if(!tags.isEmpty()){
            flTag.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(this);
            for(String tag : tags){
                // Inflating with flTag as parent but attach set to false gives the view layout
                // params suited to flTag. The view is then added on the next lines.
                TextView tvOrderTag = (TextView)inflater.inflate(R.layout.view_order_nurse_tag, flTag, false);
                tvOrderTag.setText(tag);
                flTag.addView(tvOrderTag);
            }
        } else {
            flTag.setVisibility(View.GONE);
        }
    }

    /**
     * A non-empty list shows the group and puts the reported count into the count text. It also
     * sets a new adapter built from the list, the order number and the cancel-message flag.
     * Because a non-empty list sets the container to VISIBLE, a group hidden by an earlier empty
     * response reappears when a later refresh brings data. An empty list hides the whole group,
     * whatever count was passed.
     */
    public void showOrderNurse(LinearLayout container, TextView tvCount, NoScrollListView listView, List<OrderNurseInfo> orderNurses, int count, boolean showAppointCancelMsg){
        if(!orderNurses.isEmpty()){
            container.setVisibility(View.VISIBLE);
            tvCount.setText(String.format(getString(R.string.member_nurse_count_format), count));
            listView.setAdapter(new OrderNurseListAdapter(this, orderNurses, orderNum, showAppointCancelMsg));
        } else {
            container.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the category picked in onClick and the same order number, so the list screen shows one
     * group of this order.
     */
    private void openOrderNurseList(){
        Intent intent = new Intent(this, OrderNurseListActivity.class);
        intent.putExtra("category", category);
        intent.putExtra("orderNum", orderNum);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        requestOrderDetail();
    }

    /**
     * Cancels only requests tagged "ORDER_DETAIL" on the shared queue. Volley does not deliver
     * responses for cancelled requests, so the handlers will not touch this activity's views after
     * it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        VolleyUtil.getQueue(OrderDetailActivity.this).cancelAll("ORDER_DETAIL");
    }
}
