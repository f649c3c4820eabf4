/*
 * Shows the nurses linked to one order, for one category passed in the intent, as a paged
 * pull-to-refresh list. onCreate binds the views, then initViews reads orderNum and category, sets
 * the title and labels from the category, and wires the refresh listener before the first page is
 * requested. loadNurseList builds a GET URL from orderNum, category, pageStart and pageSize. On
 * success it replaces the rows for the first page, appends them for later pages, and advances
 * pageStart only when rows arrive. firstLoad chooses between the full-screen loading and error
 * layouts and the pull-to-refresh indicator with a toast. Every list request carries the
 * "ORDER_NURSE_LIST" tag, so a new load cancels the previous one and onDestroy cancels whatever is
 * still pending.
 */
package com.privelio.client.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.privelio.client.R;
import com.privelio.client.ui.base.LeBaseActivity;
import com.privelio.client.util.GlobalUtil;
import com.privelio.client.model.OrderNurseInfo;
import com.privelio.client.model.OrderNurseListResponse;
import com.privelio.client.ui.adapter.OrderNurseListAdapter;
import com.privelio.common.util.LogUtil;
import com.privelio.common.util.ToastUtil;
import com.privelio.common.util.VolleyUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 订单关联阿姨列表
 * 
 */
public class OrderNurseListActivity extends LeBaseActivity {

    // 控件
    @Bind(R.id.tv_category_name)
    TextView tvCategoryName;
    @Bind(R.id.tv_nurse_count)
    TextView tvNurseCount;
    @Bind(R.id.tv_category_remind)
    TextView tvCategoryRemind;
    @Bind(R.id.lv_nurse)
    PullToRefreshListView lvNurse;

    // 变量
    private String orderNum;
    /**
     * Chooses the title and labels in updateCategoryView and is also sent unchanged as the
     * category query parameter.
     */
    private String category;
    /**
     * Handed to the adapter once in initViews and never reassigned. It is only cleared and added
     * to in place, and notifyDataSetChanged follows.
     */
    private List<OrderNurseInfo> nurseList = new ArrayList<OrderNurseInfo>();
    private OrderNurseListAdapter orderNurseListAdapter;
    private boolean firstLoad = true;
    /**
     * Offset of the next request. For example, after three non-empty pages it is 30, and the next
     * pull-up asks for start=30&row=10.
     */
    private int pageStart = 0;
    private int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_nurse_list);
        initToolBar(true);
        // Binding has to run before initViews, which sets text on tvCategoryName and
        // tvCategoryRemind and an adapter on lvNurse. Those fields are still null until bind sets
        // them.
        ButterKnife.bind(this);

        // 初始化变量
        initViews();

        // 加载阿姨列表
        loadNurseList();
    }

    /**
     * orderNum and category come from the intent. A missing extra is concatenated into the URL as
     * the text "null".
     */
    private void initViews() {
        // 初始化参数
        Intent intent = getIntent();
        orderNum = intent.getStringExtra("orderNum");
        category = intent.getStringExtra("category");

        // 根据阿姨分类更新视图
        updateCategoryView();

        // 初始化分页列表控件
        orderNurseListAdapter = new OrderNurseListAdapter(this, nurseList, orderNum);
        lvNurse.setAdapter(orderNurseListAdapter);
        lvNurse.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down resets the offset so the next first page replaces the list, even when
                // it is empty.
                // Pull-up appends after pageStart.
                pageStart = 0;
                loadNurseList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadNurseList();
            }
        });
    }

    /**
     * Only categories "1" to "5" are handled. Any other value leaves the title and labels as the
     * layout set them. "1", "4" and "5" clear the remind text.
     */
    private void updateCategoryView() {
        if ("1".equals(category)) {
            setTitle(R.string.member_may_be_fit_nurse);
            tvCategoryName.setText(R.string.member_may_be_fit_nurse);
            tvCategoryRemind.setText("");
        } else if ("2".equals(category)) {
            setTitle(R.string.member_grab_order_nurse);
            tvCategoryName.setText(R.string.member_grab_order_nurse);
            tvCategoryRemind.setText(R.string.member_grab_order_nurse_remind);
        } else if ("3".equals(category)) {
            setTitle(R.string.member_today_recommend_nurse);
            tvCategoryName.setText(R.string.member_today_recommend_nurse);
            tvCategoryRemind.setText(R.string.member_today_recommend_nurse_remind);
        } else if ("4".equals(category)) {
            setTitle(R.string.member_appointment_nurse);
            tvCategoryName.setText(R.string.member_appointment_nurse);
            tvCategoryRemind.setText("");
        } else if ("5".equals(category)) {
            setTitle(R.string.member_sign_nurse);
            tvCategoryName.setText(R.string.member_sign_nurse);
            tvCategoryRemind.setText("");
        }
    }

    private void loadNurseList() {
        // 请求接口
        VolleyUtil.getQueue(this).cancelAll("ORDER_NURSE_LIST");
        String url = GlobalUtil.addCommonParams(this,
                "http://api.service.example/NurseWebPhp/public/Api/user/order/order-nurse-list");
        // The values are appended without encoding, after the query string that addCommonParams
        // returns. For example, category "2" adds &category=2.
        url += "&orderNum=" + orderNum;
        url += "&category=" + category;
        url += "&start=" + pageStart;
        url += "&row=" + pageSize;
        LogUtil.d(this, "查询订单阿姨列表:" + url);

        // 显示加载视图
        if (firstLoad) {
            // Only the first load uses the full-screen loading view. Later loads show the
            // pull-to-refresh indicator, which onRefreshComplete stops in both callbacks.
            showLoadingLayout();
        }

        // 新建请求
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // 隐藏加载视图
                if (firstLoad) {
                    // firstLoad is cleared only on success, so a failed first load retries through
                    // the full-screen loading and error views.
                    firstLoad = false;
                    dismissLoadingLayout();
                } else {
                    lvNurse.onRefreshComplete();
                }

                // 解析返回的操作码
                OrderNurseListResponse orderNurseListResponse = OrderNurseListResponse.fromJson(response.toString());
                // A non-zero code shows the server message and leaves nurseList, pageStart and the
                // count label unchanged.
                if (orderNurseListResponse.getCode() == 0) {
                    // 刷新列表
                    // 第一页先清空之前的数据
                    if (pageStart == 0) {
                        // The total count is taken from the response, not from
                        // nurseList.size(). It is refreshed only on the first page.
                        tvNurseCount.setText(String.format(getString(R.string.member_nurse_count_format), orderNurseListResponse.getTotalCount()));
                        nurseList.clear();
                    }
                    // An empty page does not advance the offset. If start=20 returns nothing,
                    // pageStart stays 20 and the next pull-up asks for start=20 again.
                    if (!orderNurseListResponse.getOrderNurseInfoList().isEmpty()) {
                        nurseList.addAll(orderNurseListResponse.getOrderNurseInfoList());
                        pageStart += pageSize;
                    }
                    // This also runs for an empty first page, so a list just cleared above is
                    // redrawn as empty.
                    orderNurseListAdapter.notifyDataSetChanged();
                } else {
                    // 消息框提示错误消息
                    ToastUtil.showShortToast(OrderNurseListActivity.this, orderNurseListResponse.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // 隐藏加载视图
                if (firstLoad) {
                    dismissLoadingLayout();
                    // 显示错误提示视图
                    showErrorLayout(error, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissErrorLayout();
                            loadNurseList();
                        }
                    });
                } else {
                    // A failed refresh or load-more keeps the rows already shown and reports the
                    // error only as a message.
                    lvNurse.onRefreshComplete();
                    // 消息框提示网络错误
                    showVolleyErrorMessage(error);
                }
            }
        });
        request.setTag("ORDER_NURSE_LIST");
        // 设置超时
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyUtil.getQueue(this).add(request);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels the pending request so no callback runs against destroyed views.
        VolleyUtil.getQueue(this).cancelAll("ORDER_NURSE_LIST");
    }

}
