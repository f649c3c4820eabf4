/*
 * Shows the signed-in user's orders as a paged pull-to-refresh list and opens an order's detail
 * screen on tap. onCreate binds the views and either sets up the list at once or first sends the
 * user to the login screen, setting the list up only when login returns RESULT_OK. Every load goes
 * through loadOrderList, which builds a GET URL from pageStart and pageSize and, on success,
 * appends the page to orderList, the list the adapter shows, then advances pageStart. Pull-down,
 * onNewIntent and the first load start from offset 0, while pull-up continues from the current
 * offset. The shared ORDER_LIST tag keeps one list request in flight.
 */
package com.privelio.client.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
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
import com.privelio.client.model.OrderInfo;
import com.privelio.client.model.OrderListResponse;
import com.privelio.client.ui.adapter.OrderListAdapter;
import com.privelio.client.util.storage.UserManager;
import com.privelio.common.bean.BaseResponse;
import com.privelio.common.util.LogUtil;
import com.privelio.common.util.ToastUtil;
import com.privelio.common.util.VolleyUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的订单列表
 * 
 */
public class OrderListActivity extends LeBaseActivity {

    // 请求码
    public static final int REQ_LOGIN = 1001;

    // 控件
    @Bind(R.id.lv_order)
    PullToRefreshListView lvOrder;

    // 变量
    private List<OrderInfo> orderList = new ArrayList<OrderInfo>();
    /**
     * Created in initListView, so it stays null until the list is set up, which waits for a login
     * when the user is not signed in.
     */
    private OrderListAdapter orderListAdapter;
    /**
     * True until the first successful list response; while it is true, loading and failure use the
     * full-screen loading and error layouts instead of the pull-to-refresh indicator.
     */
    private boolean firstLoad = true;
    /**
     * Offset of the next page to request; reset to 0 for a fresh load and advanced by pageSize
     * only when a page brings rows, e.g. after two non-empty pages it is 20.
     */
    private int pageStart = 0;
    private int pageSize = 10;
    /**
     * Index in orderList of the last tapped row; deleteVoiceOrder removes the entry at this index
     * when the server reports success.
     */
    private int selectedPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        ButterKnife.bind(this);
        initToolBar(true);

        // Without a login the list is not set up here; onActivityResult does that when login
        // succeeds. The mobile number from the launching intent is passed on to the login screen.
        if (UserManager.isLogin(this)) {
            initListView();
        } else {
            String mobileNumber = getIntent().getStringExtra("mobileNumber");
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("mobileNumber", mobileNumber);
            startActivityForResult(intent, REQ_LOGIN);
        }
    }

    private void initListView() {
        orderListAdapter = new OrderListAdapter(this, orderList);
        lvOrder.setAdapter(orderListAdapter);
        lvOrder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Restarting at offset 0 makes the response replace the shown orders instead of
                // being appended.
                pageStart = 0;
                loadOrderList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // pageStart is kept, so the next page is requested and appended.
                loadOrderList();
            }
        });
        lvOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter index is one below the clicked position: position 1 reads orderList
                // item 0.
                selectedPosition = position - 1;
                OrderInfo orderInfo = orderListAdapter.getItem(selectedPosition);
                // 服务类型为8的订单不打开详情
                if (!"8".equals(orderInfo.getServerType())) {
                    Intent intent = new Intent(OrderListActivity.this, OrderDetailActivity.class);
                    intent.putExtra("orderNum", orderInfo.getOrderNum());
                    startActivity(intent);
                }
            }
        });
        loadOrderList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK closes this screen, whatever the request code.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQ_LOGIN) {
                initListView();
            }
        } else {
            finish();
        }
    }

    private void loadOrderList() {
        // 请求接口
        VolleyUtil.getQueue(this).cancelAll("ORDER_LIST");
        String url = GlobalUtil.addCommonParams(this,
                "http://api.service.example/NurseWebPhp/public/Api/user/order/mine-order-list");
        // These parameters start with '&', so they need the URL returned by addCommonParams to
        // already carry a query string.
        url += "&userId=" + UserManager.getId(this);
        url += "&start=" + pageStart;
        url += "&row=" + pageSize;
        LogUtil.d(this, "查询订单列表：" + url);

        // 显示加载视图
        if (firstLoad) {
            showLoadingLayout();
        }

        // 新建请求
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // 隐藏加载视图
                if (firstLoad) {
                    // firstLoad is cleared only here, on a response, so after a failed first load
                    // the retry again uses the full-screen layouts.
                    firstLoad = false;
                    dismissLoadingLayout();
                } else {
                    lvOrder.onRefreshComplete();
                }

                // 解析返回的操作码
                OrderListResponse orderListResponse = OrderListResponse.fromJson(response.toString());
                if (orderListResponse.getCode() == 0) {
                    // 刷新列表
                    // 第一页先清空之前的数据
                    if (pageStart == 0) {
                        orderList.clear();
                    }
                    if (!orderListResponse.getOrderInfoList().isEmpty()) {
                        orderList.addAll(orderListResponse.getOrderInfoList());
                        // The offset moves only when rows arrive, so an empty page leaves it
                        // unchanged and the next pull-up asks for the same range again.
                        pageStart += pageSize;
                    }
                    orderListAdapter.notifyDataSetChanged();

                    // 没有返回数据时提示
                    if (orderListResponse.getOrderInfoList().isEmpty()) {
                        // Reached only for an empty page: pageStart is still 0 when even the first
                        // page was empty, which picks the no-data message, otherwise the
                        // end-of-list message.
                        ToastUtil.showShortToast(OrderListActivity.this, pageStart == 0 ? R.string.no_data
                                : R.string.load_more_result_is_empty);
                    }
                } else {
                    // 消息框提示错误消息
                    ToastUtil.showShortToast(OrderListActivity.this, orderListResponse.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // 隐藏加载视图
                if (firstLoad) {
                    // On a failed first load the error layout's click handler hides it and calls
                    // loadOrderList again; firstLoad is still true, so the loading layout shows
                    // once more.
                    dismissLoadingLayout();
                    // 显示错误提示视图
                    showErrorLayout(error, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissErrorLayout();
                            loadOrderList();
                        }
                    });
                } else {
                    lvOrder.onRefreshComplete();
                    // 消息框提示网络错误
                    showVolleyErrorMessage(error);
                }
            }
        });
        request.setTag("ORDER_LIST");
        // 设置超时
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyUtil.getQueue(this).add(request);
    }

    /**
     * Sends a POST whose form fields, the common parameters plus voiceId, come from getParams; on
     * code 0 it removes the row at selectedPosition from orderList and refreshes the adapter, so
     * selectedPosition must point at the row for this voiceId.
     */
    private void deleteVoiceOrder(final String voiceId) {
        // 显示加载对话框
        final ProgressDialog dialog = ProgressDialog.show(this, "", getString(R.string.doing));

        // 创建请求
        JsonObjectRequest volleyRequest = new JsonObjectRequest(Request.Method.POST,
                "http://api.service.example/NurseWebPhp/public/Api/user/order/del-voice-order",
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The dialog is dismissed in both listeners, before the response is
                        // parsed.
                        dialog.dismiss();

                        // 解析响应的操作码
                        BaseResponse baseResponse = BaseResponse.fromJson(response.toString());
                        if (baseResponse.getCode() == 0) {
                            ToastUtil.showShortToast(OrderListActivity.this, R.string.member_delete_order_success);
                            // 刷新列表
                            orderList.remove(selectedPosition);
                            orderListAdapter.notifyDataSetChanged();
                        } else {
                            // 消息框提示错误消息
                            ToastUtil.showShortToast(OrderListActivity.this, baseResponse.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();

                // 消息框提示网络错误
                showVolleyErrorMessage(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new ArrayMap<String, String>();
                GlobalUtil.addCommonParams(OrderListActivity.this, params);
                params.put("voiceId", voiceId);
                return params;
            }
        };
        volleyRequest.setTag("DELETE_VOICE_ORDER");
        // 设置超时
        volleyRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyUtil.getQueue(this).add(volleyRequest);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A new intent to this running screen reloads from the first page, replacing the shown
        // orders.
        pageStart = 0;
        loadOrderList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Volley delivers no callbacks for cancelled requests, so list responses stop updating
        // views once the screen is destroyed.
        VolleyUtil.getQueue(this).cancelAll("ORDER_LIST");
    }

}
