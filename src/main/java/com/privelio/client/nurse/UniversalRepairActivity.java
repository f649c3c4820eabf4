/*
 * Lets a user pick repair items grouped by category, add free-text needs and book an order.
 * onCreate binds the views, sets up the list click handler and fetches the item catalogue. The
 * response is flattened into one list of category header rows, each followed by its items, and
 * that list backs a new adapter. Taps toggle non-header rows and keep selectedCount and its label
 * in step. The next-step button either posts a booking at once for a logged-in user with a mobile
 * number or hands the choices to QuickOrderActivity, and both requests carry tags so onDestroy can
 * cancel them.
 */
package com.privelio.client.nurse;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.privelio.client.R;
import com.privelio.client.ui.base.LeBaseActivity;
import com.privelio.client.util.GlobalUtil;
import com.privelio.client.util.storage.UserManager;
import com.privelio.client.model.QuickOrderResponse;
import com.privelio.client.ui.activity.OrderSuccessActivity;
import com.privelio.client.ui.activity.QuickOrderActivity;
import com.privelio.client.ui.adapter.UniversalRepairAdapter;
import com.privelio.client.model.RepairCategoryInfo;
import com.privelio.client.model.RepairItemInfo;
import com.privelio.client.model.RepairItemsResponse;
import com.privelio.common.util.DimensionUtil;
import com.privelio.common.util.LogUtil;
import com.privelio.common.util.StringUtil;
import com.privelio.common.util.ToastUtil;
import com.privelio.common.util.VolleyUtil;
import com.privelio.common.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class UniversalRepairActivity extends LeBaseActivity implements View.OnClickListener {

    @Bind(R.id.lv_universal_repair)
    NoScrollListView lvUniversalRepair;
    @Bind(R.id.et_other_needs)
    EditText etOtherNeeds;
    @Bind(R.id.tv_count_selected)
    TextView tvCountSelected;
    @Bind(R.id.btn_next_step)
    Button btnNextStep;

    /**
     * Flat backing list shared with the adapter: each category contributes a header row and then
     * its items, so list positions index straight into it.
     */
    private List<RepairItemInfo> repairItems = new ArrayList<>();
    private UniversalRepairAdapter adapter;
    private String cityId;
    /**
     * Kept as fields because getParams reads them later, when Volley builds the booking body, not
     * at the moment the button is pressed.
     */
    private String selectedItems;
    private String otherNeeds;

    /**
     * Number of selected item rows, adjusted by one on every toggle rather than recounted;
     * selecting two rows and deselecting one leaves 1.
     */
    private int selectedCount = 0;

    /** Shown while an order is being booked; onDestroy closes it if the reply never comes. */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_universal_repair);
        // Must follow setContentView so the bound views exist before initViews uses them.
        ButterKnife.bind(this);

        initToolBar(true);
        initViews();

        loadRepairItems();

    }

    private void initViews() {
        // The city id arrives as the "cId" extra and is null if the caller did not pass it; it is
        // forwarded unchanged to the booking or to QuickOrderActivity.
        cityId = getIntent().getStringExtra("cId");
        lvUniversalRepair.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RepairItemInfo item = repairItems.get(position);
                // Header rows are the entries built by addCategoryHeader, so they never toggle or
                // count.
                if (!item.isHeader()) { // 只有子项目才处理点击事件
                    item.setIsSelected(!item.isSelected());
                    repairItems.set(position, item);
                    adapter.notifyDataSetChanged();

                    if (item.isSelected()) {
                        selectedCount++;
                    } else {
                        selectedCount--;
                    }
                    updateSelectedCount();
                }
            }
        });

        // Sets the label to the zero count before any item has loaded.
        updateSelectedCount();
        btnNextStep.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next_step:
                // The adapter exists only once the catalogue has loaded, so before that
                // selectedItems keeps its previous value, which starts as null.
                if (adapter != null) {
                    selectedItems = adapter.getRepairItemsSelected();
                }
                otherNeeds = etOtherNeeds.getText().toString();
                // Either a selected item or some typed text is enough to continue; with neither,
                // only a toast is shown.
                if (TextUtils.isEmpty(selectedItems) && TextUtils.isEmpty(otherNeeds)) {
                    ToastUtil.showShortToast(this, R.string.plz_choose_repair_item);
                } else {
                    if (UserManager.isLogin(this) && !TextUtils.isEmpty(UserManager.getMobile(this))) { //已登录，可快速下单
                        submitQuickOrder();
                    } else { // 未登录或无手机号，跳到快速下单页面
                        Intent intent = new Intent(this, QuickOrderActivity.class);
                        // Uses the same keys and server-type value "8" that the direct booking's
                        // getParams sends.
                        intent.putExtra("serverType", "8");
                        intent.putExtra("cId", cityId);
                        intent.putExtra("cleanItems", selectedItems);
                        intent.putExtra("otherNeeds", otherNeeds);
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    /**
     * Fetches the item catalogue with the common parameters appended to the URL, and shows the
     * loading layout until a reply or an error arrives.
     */
    private void loadRepairItems() {
        String url = GlobalUtil.addCommonParams(this,
                "http://service.example/NurseWebPhp/public/Api/user/order/repair-items");
        LogUtil.d(this, "查询万能修项目：" + url);
        showLoadingLayout();

        JsonObjectRequest request = new JsonObjectRequest(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                handleRepairItems(response);
            }

            // Clears and refills the list before building a new adapter over it, so a reload after
            // an error does not duplicate rows.
            private void handleRepairItems(JSONObject response) {
                dismissLoadingLayout();

                RepairItemsResponse bean = RepairItemsResponse.fromJson(response.toString());
                bindRepairItems(bean);

                adapter = new UniversalRepairAdapter(UniversalRepairActivity.this, repairItems);
                lvUniversalRepair.setAdapter(adapter);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoadingLayout();
                // The retry button hides the error layout and calls loadRepairItems again, which
                // shows the loading layout anew.
                showErrorLayout(error, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissErrorLayout();
                        loadRepairItems();
                    }
                });
            }
        });

        request.setTag("REPAIR_ITEMS");
        // A 30000 ms timeout with 0 retries means a single attempt that fails after 30 seconds,
        // leaving any retry to the user through the error layout.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyUtil.getQueue(this).add(request);
    }

    /**
     * Flattens categories into repairItems. For category A with two items and B with one, the list
     * becomes A header, A1, A2, B header, B1: five rows in all. Each item also gets its category's
     * name.
     */
    private void bindRepairItems(RepairItemsResponse bean) {
        repairItems.clear();
        List<RepairCategoryInfo> categoryInfoList = bean.getCategoryInfoList();
        for (RepairCategoryInfo info : categoryInfoList) {
            addCategoryHeader(info);
            List<RepairItemInfo> itemInfoList = info.getItemInfoList();
            for (RepairItemInfo itemInfo : itemInfoList) {
                itemInfo.setCategoryName(info.getItem());
                repairItems.add(itemInfo);
            }
        }
    }

    /**
     * Header rows are new RepairItemInfo objects carrying only the category text and the header
     * flag.
     */
    private void addCategoryHeader(RepairCategoryInfo info) {
        RepairItemInfo itemInfo = new RepairItemInfo();
        itemInfo.setIsHeader(true); // Header
        itemInfo.setItem(info.getItem());
        repairItems.add(itemInfo);
    }

    private void updateSelectedCount() {
        // Formats the count into the string resource, then passes its digits, a 30sp size and the
        // primary colour to StringUtil.highlightText; with a count of 3 the digit "3" inside the
        // label is the part passed.
        String countText = String.format(getString(R.string.count_selected), selectedCount);
        tvCountSelected.setText(StringUtil.highlightText(countText, String.valueOf(selectedCount), DimensionUtil.sp2px(this, 30),
                getResources().getColor(R.color.color_primary)));
    }


    /**
     * 快速提交订单
     */
    private void submitQuickOrder() {
        // Each submission opens a new dialog and stores it in the field, so both listeners and
        // onDestroy can close it.
        progressDialog = ProgressDialog.show(this, "", getString(R.string.doing));
        StringRequest request = new StringRequest(Request.Method.POST,
                "https://service.example/NurseWebPhp/public/Api/user/order/booking-order", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                handleOrderResponse(response);
            }

            private void handleOrderResponse(final String response) {
                progressDialog.dismiss();
                QuickOrderResponse bean = QuickOrderResponse.fromJson(response);
                // Only code 0 counts as success; any other code shows the server's message and
                // leaves the user on this screen.
                if (bean.getCode() == 0) { // 下单成功
                    Intent intent = new Intent(UniversalRepairActivity.this, OrderSuccessActivity.class);
                    intent.putExtra("orderNum", bean.getOrderNum());
                    intent.putExtra("serverType", "8"); // 万能修
                    startActivity(intent);
                } else { // 下单失败
                    ToastUtil.showShortToast(UniversalRepairActivity.this, bean.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                showVolleyErrorMessage(error);
            }
        }) {
            // Volley calls this when it builds the POST body, so it reads selectedItems and
            // otherNeeds as onClick last set them.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new ArrayMap<>();
                params.put("mobile", UserManager.getMobile(UniversalRepairActivity.this));
                params.put("serverType", "8");
                params.put("cId", cityId);
                // A null selection is sent as an empty string, while empty other needs are left
                // out of the form entirely.
                params.put("cleanItems", selectedItems != null ? selectedItems : "");
                if (!TextUtils.isEmpty(otherNeeds))
                    params.put("otherNeeds", otherNeeds);
                // Adds the shared parameters into this same map after the order fields.
                GlobalUtil.addCommonParams(UniversalRepairActivity.this, params);
                return params;
            }
        };

        request.setTag("QUICK_ORDER");
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyUtil.getQueue(this).add(request);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling by tag stops pending responses from reaching this destroyed activity. A
        // cancelled booking calls neither listener, so its dialog is closed here.
        VolleyUtil.getQueue(this).cancelAll("REPAIR_ITEMS");
        VolleyUtil.getQueue(this).cancelAll("QUICK_ORDER");
        // The dialog is created only when a booking starts, so it may still be null here.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

}
