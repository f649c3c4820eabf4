/*
 * Lets the user pick repair items and describe other needs, then either place an order directly or
 * hand off to a quick-order screen. onCreate binds the views, wires the list and button, and
 * starts fetchRepairItems. That call loads the categories and flattens them into items, with a
 * header row before each category's entries. List taps toggle selection and keep selectedCount and
 * its label current. On next step, submitQuickOrder sends the chosen items and text for a
 * logged-in user with a mobile number; otherwise they go to QuickOrderActivity.
 */
package com.privelio.client.ui.activity;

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
import com.privelio.client.model.QuickOrderResponse;
import com.privelio.client.model.RepairCategoryInfo;
import com.privelio.client.model.RepairItemInfo;
import com.privelio.client.model.RepairItemsResponse;
import com.privelio.client.ui.adapter.UniversalRepairAdapter;
import com.privelio.client.ui.base.LeBaseActivity;
import com.privelio.client.util.GlobalUtil;
import com.privelio.client.util.storage.UserManager;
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
    private UniversalRepairAdapter adapter;
    /**
     * Backs the adapter with header rows and selectable rows in one list, so a list position is
     * also an index here.
     */
    private List<RepairItemInfo> items = new ArrayList<RepairItemInfo>();
    private int selectedCount = 0;
    private String cityId;
    /**
     * selectedItems and otherNeeds are set in onClick just before submission, and getParams reads
     * them later when Volley builds the body.
     */
    private String selectedItems;
    private String otherNeeds;
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_universal_repair);
        ButterKnife.bind(this);
        initToolBar(true);
        initViews();
        fetchRepairItems();
    }

    private void initViews() {
        cityId = getIntent().getStringExtra("cId");

        lvUniversalRepair.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows carry only a category name, so taps on them are ignored.
                RepairItemInfo itemInfo = items.get(position);
                if (!itemInfo.isHeader()) {
                    itemInfo.setIsSelected(!itemInfo.isSelected());
                    items.set(position, itemInfo);
                    // Redraws the rows so the new state shows, then moves the count one step to
                    // match that state.
                    adapter.notifyDataSetChanged();
                    if (itemInfo.isSelected()) {
                        selectedCount++;
                    } else {
                        selectedCount--;
                    }
                    updateSelectedCount();
                }
            }
        });
        updateSelectedCount();
        btnNextStep.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next_step:
                // The adapter exists only after a successful load. Until then selectedItems keeps
                // its earlier value, null at first, which TextUtils.isEmpty treats as empty.
                if (adapter != null) {
                    selectedItems = adapter.getRepairItemsSelected();
                }
                otherNeeds = etOtherNeeds.getText().toString();
                // One of the two inputs is enough. For example, no items ticked but some text
                // typed still continues.
                if (TextUtils.isEmpty(selectedItems) && TextUtils.isEmpty(otherNeeds)) {
                    ToastUtil.showShortToast(this, R.string.plz_choose_repair_item);
                } else {
                    // The direct order needs a stored mobile number. Without a login or a mobile,
                    // the data go to QuickOrderActivity under the same keys the direct request
                    // uses.
                    if (!UserManager.isLogin(this) || TextUtils.isEmpty(UserManager.getMobile(this))) {
                        Intent intent = new Intent(this, QuickOrderActivity.class);
                        intent.putExtra("serverType", "8");
                        intent.putExtra("cId", cityId);
                        intent.putExtra("cleanItems", selectedItems);
                        intent.putExtra("otherNeeds", otherNeeds);
                        startActivity(intent);
                    } else {
                        //直接提交订单
                        submitQuickOrder();
                    }
                }
                break;
        }
    }

    private void fetchRepairItems() {
        // This is a GET request, so the shared parameters are added to the URL rather than a body.
        String url = GlobalUtil.addCommonParams(this, "http://api.example/NurseWebPhp/public/Api/user/order/repair-items");
        LogUtil.d(this, "查询万能修项目：" + url);
        showLoadingLayout();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                dismissLoadingLayout();

                // Volley has already parsed the reply as JSON, and it is turned back into text for
                // RepairItemsResponse.fromJson.
                RepairItemsResponse repairItemsResponse = RepairItemsResponse.fromJson(jsonObject.toString());
                //assemble repairItems
                populateItems(repairItemsResponse);
                // A new adapter is made on every successful load, which is why onClick checks it
                // for null.
                adapter = new UniversalRepairAdapter(UniversalRepairActivity.this, items);
                lvUniversalRepair.setAdapter(adapter);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dismissLoadingLayout();
                // The retry button hides the error layout and calls this method again, so the user
                // can retry as many times as they tap.
                showErrorLayout(volleyError, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismissErrorLayout();
                        fetchRepairItems();
                    }
                });
            }
        });
        jsonObjectRequest.setTag("REPAIR_ITEMS");
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyUtil.getQueue(this).add(jsonObjectRequest);
    }

    private void populateItems(RepairItemsResponse repairItemsResponse) {
        // Clears first so a second load does not append duplicates. Example: category A with a1
        // and a2 and category B with b1 give [A header, a1, a2, B header, b1] at positions 0 to 4.
        items.clear();
        List<RepairCategoryInfo> categoryInfoList = repairItemsResponse.getCategoryInfoList();
        for (RepairCategoryInfo categoryInfo : categoryInfoList) {
            //添加Header
            addCategoryHeader(categoryInfo);
            //添加Items
            List<RepairItemInfo> itemInfoList = categoryInfo.getItemInfoList();
            for (RepairItemInfo itemInfo : itemInfoList) {
                itemInfo.setCategoryName(categoryInfo.getItem());
                items.add(itemInfo);
            }
        }
    }

    /**
     * 添加header
     *
     * @param categoryInfo 分类信息
     */
    private void addCategoryHeader(RepairCategoryInfo categoryInfo) {
        // A header is a RepairItemInfo flagged as a header, with the category name as its item
        // text, so it can sit in the same list.
        RepairItemInfo headerInfo = new RepairItemInfo();
        headerInfo.setIsHeader(true);
        headerInfo.setItem(categoryInfo.getItem());
        items.add(headerInfo);
    }

    private void updateSelectedCount() {
        // With selectedCount 3, the text is passed along with "3" so that number is drawn at 30sp
        // in the primary colour.
        String text = String.format(getString(R.string.count_selected), selectedCount);
        tvCountSelected.setText(StringUtil.highlightText(text, String.valueOf(selectedCount), DimensionUtil.sp2px(this, 30),
                getResources().getColor(R.color.color_primary)));
    }


    private void submitQuickOrder() {
        dialog = ProgressDialog.show(this, "", getString(R.string.doing));
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/NurseWebPhp/public/Api/user/order/booking-order", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dialog.dismiss();
                QuickOrderResponse orderResponse = QuickOrderResponse.fromJson(response);
                if (orderResponse.getCode() == 0) {
                    Intent intent = new Intent(UniversalRepairActivity.this, OrderSuccessActivity.class);
                    intent.putExtra("orderNum", orderResponse.getOrderNum());
                    intent.putExtra("serverType", "8");//子站类型
                    startActivity(intent);
                } else {
                    ToastUtil.showShortToast(UniversalRepairActivity.this, orderResponse.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                showVolleyErrorMessage(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new ArrayMap<String, String>();
                // Read from storage at send time. onClick reaches this path only when the stored
                // mobile is non-empty.
                params.put("mobile", UserManager.getMobile(UniversalRepairActivity.this));
                params.put("serverType", "8");//类型（8：万能修）
                params.put("cId", cityId);
                params.put("cleanItems", selectedItems);
                //“其他需求”为可选项，非空时才添加
                if (!TextUtils.isEmpty(otherNeeds)) {
                    params.put("otherNeeds", otherNeeds);
                }
                GlobalUtil.addCommonParams(UniversalRepairActivity.this, params);
                return params;
            }
        };
        // Fixed string tags let onDestroy cancel each kind of request by name.
        stringRequest.setTag("QUICK_ORDER");
        // 30-second timeout and no retry, so Volley never posts an order twice on its own.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyUtil.getQueue(this).add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        VolleyUtil.getQueue(this).cancelAll("REPAIR_ITEMS");
        VolleyUtil.getQueue(this).cancelAll("QUICK_ORDER");
        // Closes a dialog still open when the screen goes away so its window is not leaked.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
