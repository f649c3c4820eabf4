/*
 * Shows the signed-in user's payment log as a paged pull-to-refresh list. onCreate binds the
 * views, gives the adapter payInfoList, and fetches the first page. A pull-down restarts from
 * offset zero, and a pull-up asks for the next page. fetchPayLog builds a GET URL from the current
 * offset and page size. Its Volley callbacks fill the list, move the offset forward and stop the
 * refresh indicator. The firstLoad flag decides whether the full-screen loading and error layouts
 * are used or the list's own refresh indicator.
 */
package com.privelio.client.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.privelio.client.R;
import com.privelio.client.model.OrderPayHistoryResponse;
import com.privelio.client.model.OrderPayInfo;
import com.privelio.client.ui.adapter.PaymentHistoryAdapter;
import com.privelio.client.ui.base.LeBaseActivity;
import com.privelio.client.util.GlobalUtil;
import com.privelio.client.util.gson.GsonRequest;
import com.privelio.client.util.storage.UserManager;
import com.privelio.common.util.LogUtil;
import com.privelio.common.util.ToastUtil;
import com.privelio.common.util.VolleyUtil;

import java.util.ArrayList;
import java.util.List;

public class PayHistoryActivity extends LeBaseActivity {

    @Bind(R.id.lv_payment_history)
    PullToRefreshListView lvPaymentHistory;

    private PaymentHistoryAdapter adapter;
    /**
     * Stays true until the first successful response, so a retry from the error layout still shows
     * the full-screen loading layout.
     */
    private boolean firstLoad = true;
    /**
     * Sent to the server as start. It only moves forward after a successful page, so a failed
     * request asks for the same page again next time.
     */
    private int start = 0;
    private int pageSize = 10;

    /**
     * Given to the adapter when it is created. The response handler clears this same list and
     * appends to it, then calls notifyDataSetChanged.
     */
    private List<OrderPayInfo> payInfoList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_history);
        ButterKnife.bind(this);

        initToolBar(true);
        setTitle("支付记录");

        initList();
        fetchPayLog();
    }

    private void initList() {
        adapter = new PaymentHistoryAdapter(this, payInfoList);
        lvPaymentHistory.setAdapter(adapter);
        lvPaymentHistory.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting the offset here makes the next successful response clear the old rows
                // before it adds the first page.
                start = 0;
                fetchPayLog();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                fetchPayLog();
            }
        });
    }

    private void fetchPayLog() {
        String url = GlobalUtil.addCommonParams(this, "http://nurse.service.example/NurseWebPhp/public/Api/user/order/pay-log-list");
        url = url + "&userId=" + UserManager.getId(this) + "&start=" + start + "&row=" + pageSize;
        LogUtil.d(this, "支付记录：" + url);

        if (firstLoad) {
            showLoadingLayout();
        }

        GsonRequest<OrderPayHistoryResponse> request = new GsonRequest<>(url, OrderPayHistoryResponse.class,
                new Response.Listener<OrderPayHistoryResponse>() {
                    @Override
                    public void onResponse(OrderPayHistoryResponse response) {
                        if (firstLoad) {
                            firstLoad = false;
                            dismissLoadingLayout();
                        } else {
                            lvPaymentHistory.onRefreshComplete();
                        }

                        if (response.getCode() == 0) {
                            // Worked example with pageSize 10: the first page is requested at
                            // start 0 and moves start to 10. A pull-up then asks for
                            // start=10&row=10 and moves start to 20. A pull-down resets start to
                            // 0, so this clear drops all earlier rows.
                            if (start == 0) {
                                payInfoList.clear();
                            }
                            if (response.getPayInfoList() != null) {
                                payInfoList.addAll(response.getPayInfoList());
                                start += pageSize;
                            } else {
                                // A null list means nothing came back. On the first page the toast
                                // says there is no data; when paging it says there are no more
                                // rows.
                                int msgResId = start == 0 ? R.string.no_data : R.string.load_more_result_is_empty;
                                ToastUtil.showShortToast(PayHistoryActivity.this, msgResId);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.showShortToast(PayHistoryActivity.this, response.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Before any success, a failure replaces the screen with an error layout. Its
                // retry calls fetchPayLog again with the unchanged offset.
                if (firstLoad) {
                    dismissLoadingLayout();
                    showErrorLayout(error, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissErrorLayout();
                            fetchPayLog();
                        }
                    });
                } else {
                    lvPaymentHistory.onRefreshComplete();
                    showVolleyErrorMessage(error);
                }
            }
        });

        VolleyUtil.getQueue(this).add(request);
    }

}
