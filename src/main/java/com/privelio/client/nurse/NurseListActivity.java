/*
 * Shows a paged, pull-to-refresh list of nurses for the city and service type from the intent, or
 * search results for a keyword, under a filter bar built from server data. onCreate reads the
 * intent, then requests the filter categories (skipped when searching) and the first page. Each
 * category header opens one shared popup; picking an item stores its key in the salary, education,
 * province or age field, resets paging and reloads. requestNurseList serves first load, pull-down,
 * pull-up and filter changes alike, and pageStart, firstLoad and the nurses list the adapter also
 * holds tie those paths together.
 */
package com.privelio.client.nurse;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import com.privelio.client.home.view.NewQuickOrderActivity;
import com.privelio.client.nurse.adpater.NurseListAdapter;
import com.privelio.client.ui.activity.NurseDetailActivity;
import com.privelio.client.nurse.bean.NurseFilterCategoryInfo;
import com.privelio.client.model.NurseFilterItemInfo;
import com.privelio.client.nurse.bean.NurseFilterResponse;
import com.privelio.client.model.NurseInfo;
import com.privelio.client.model.NurseListResponse;
import com.privelio.common.util.LogUtil;
import com.privelio.common.util.ToastUtil;
import com.privelio.common.util.VolleyUtil;
import com.privelio.common.widget.FilterPopupWindow;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 保姆列表
 */
public class NurseListActivity extends LeBaseActivity implements View.OnClickListener {

    /**
     * Filled by the generated view binder in onCreate; llNurseFilter receives one header view per
     * filter category.
     */
    @Bind(R.id.ll_nurse_filter) LinearLayout llNurseFilter;
    @Bind(R.id.lv_nurse) PullToRefreshListView lvNurse;

    @Bind(R.id.btn_book_now) Button btnBookNow;
    @Bind(R.id.btn_contact_customer_service) Button btnContactCustomerService;

    /**
     * Created only once filter options arrive, so it stays null during a keyword search and before
     * that response; onBackPressed checks for null.
     */
    private FilterPopupWindow<NurseFilterItemInfo> filterPopup;
    private NurseListAdapter nurseAdapter;
    /**
     * The same list instance is handed to the adapter, so it is changed in place and followed by
     * notifyDataSetChanged, never replaced.
     */
    private List<NurseInfo> nurses = new ArrayList<>();

    private NurseFilterResponse filterResponse;

    /**
     * True until the first successful list response; while true the full-screen loading and error
     * layouts are used instead of the list's refresh indicator, and a filter change sets it back
     * to true.
     */
    private boolean firstLoad = true;
    /**
     * Advanced by pageSize only after a non-empty page, so with a size of 10 the offsets go 0, 10,
     * 20; pull-down and filter changes reset it to 0.
     */
    private int pageStart = 0;      // 起始位置
    private int pageSize = 10;      // 分页大小

    /**
     * -1 until a category header is first tapped, afterwards the index of the last tapped
     * category, which also decides which key field a popup selection writes.
     */
    private int selectedCategory = -1;
    /**
     * Filter keys start at "0" and are sent with every list request; each index field remembers
     * which popup row to highlight when that category reopens, defaulting to the first row.
     */
    private String salaryKey = "0";
    private int salaryIndex;

    private String educationKey = "0";
    private int educationIndex;

    private String provinceKey = "0";
    private int provinceIndex;

    private String ageKey = "0";
    private int ageIndex;

    private String cityId;
    private String serverType;      // 服务类型
    private String keyword;         // 搜索关键字

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nurse_list);
        // Binding must happen before initView, which uses the bound views.
        ButterKnife.bind(this);
        initToolBar(true);

        // initView has to run first because it loads keyword from the intent; a keyword search
        // gets no filter bar, so filter options are not requested then.
        initView();
        if (TextUtils.isEmpty(keyword)) {
            requestFilterOptions();
        }
        requestNurseList();
    }

    private void initView() {
        Intent intent = getIntent();
        cityId = intent.getStringExtra("cId");
        serverType = intent.getStringExtra("serverType");
        keyword = intent.getStringExtra("keyword");
        // keyword is read on the line above because updateTitle falls back to it when serverType
        // matches no known code.
        updateTitle(serverType);

        initPullToRefreshHeaderView(lvNurse);
        initPullToRefreshFooterView(lvNurse);
        nurseAdapter = new NurseListAdapter(this, nurses);
        lvNurse.setAdapter(nurseAdapter);
        lvNurse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions count the pull-to-refresh header row placed before the adapter items,
                // so one is subtracted to index nurses.
                NurseInfo nurse = nurses.get(position - 1);
                Intent intent = new Intent(NurseListActivity.this, NurseDetailActivity.class);
                intent.putExtra("nurseId", nurse.getId());
                startActivity(intent);
            }
        });
        lvNurse.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With offset 0 the response handler clears the old list before adding, so the
                // current rows stay visible until new data arrives.
                pageStart = 0;
                requestNurseList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up reuses the current offset; if the last page was empty the offset did not
                // move, so the same offset is requested again.
                requestNurseList();
            }
        });

        btnBookNow.setOnClickListener(this);
        btnContactCustomerService.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_book_now:
                Intent intent = new Intent(NurseListActivity.this, NewQuickOrderActivity.class);
                // The quick order screen receives the same city and service type this list was
                // opened with.
                intent.putExtra("cId", cityId);
                intent.putExtra("serverType", serverType);
                startActivity(intent);
                break;
            case R.id.btn_contact_customer_service:
                GlobalUtil.contactCustomerService(this, cityId);
                break;
            default: break;
        }
    }

    /**
     * Called only after filterResponse is set. Every category header toggles or retargets the one
     * shared popup, and the arrow drawables on the header titles track which category is open.
     */
    private void buildFilterMenu() {
        filterPopup = new FilterPopupWindow<>(this);
        final LayoutInflater inflater = LayoutInflater.from(this);
        final List<TextView> titleViews = new ArrayList<>();
        final List<ImageView> arrowViews = new ArrayList<>();

        // 构建过滤菜单项
        for (int i = 0; i < filterResponse.getFilterCategoryInfoList().size(); i++) {
            final NurseFilterCategoryInfo category = filterResponse.getFilterCategoryInfoList().get(i);
            View convertView = inflater.inflate(R.layout.view_nurse_filter_category, llNurseFilter, false);
            TextView tvCategoryName = (TextView) convertView.findViewById(R.id.tv_category_name);
            ImageView ivCategoryExpand = (ImageView) convertView.findViewById(R.id.iv_category_expand);

            tvCategoryName.setText(category.getCategoryName());
            titleViews.add(tvCategoryName);
            arrowViews.add(ivCategoryExpand);
            // The tag carries the category position, which indexes titleViews, arrowViews and the
            // filterResponse category list alike.
            convertView.setTag(i);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int categoryIndex = (int) v.getTag();
                    // Items are swapped in first so the popup holds this category's options
                    // whether it opens, stays open or is about to close.
                    filterPopup.setItems(category.getFilterItemInfoList());
                    if (filterPopup.isShowing()) {
                        // Tapping a different header while open keeps the popup up and moves the
                        // up-arrow and pointer from the old header to the new one; tapping the
                        // open header again closes it.
                        if (selectedCategory != -1 && categoryIndex != selectedCategory) {
                            titleViews.get(categoryIndex)
                                    .setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_up, 0);
                            arrowViews.get(categoryIndex).setVisibility(View.VISIBLE);

                            titleViews.get(selectedCategory)
                                    .setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_down, 0);
                            arrowViews.get(selectedCategory).setVisibility(View.GONE);
                        } else {
                            // dismiss fires the dismiss listener below, which resets the arrows of
                            // selectedCategory; at this point that is still the header just
                            // tapped.
                            filterPopup.dismiss();
                        }
                    } else {
                        filterPopup.showAsDropDown(llNurseFilter);
                        titleViews.get(categoryIndex)
                                .setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_up, 0);
                        arrowViews.get(categoryIndex).setVisibility(View.VISIBLE);
                    }

                    // Updated only after the arrow swap above, which needs the old value;
                    // selectedFilterIndex then reads the new category to highlight its saved row.
                    selectedCategory = categoryIndex;
                    filterPopup.setPositionSelected(selectedFilterIndex());
                }
            });
            llNurseFilter.addView(convertView);
        }

        // Runs on every dismissal, including the one from onBackPressed, so the open header's
        // arrows are restored to the closed look.
        filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                titleViews.get(selectedCategory)
                        .setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_down, 0);
                arrowViews.get(selectedCategory).setVisibility(View.GONE);
            }
        });
        filterPopup.setOnItemSelectedListener(new FilterPopupWindow.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                // Category order from the server decides the mapping: position 0 is salary, 1
                // education, 2 province, 3 age; any further category only triggers the reload.
                NurseFilterItemInfo item = filterResponse.getFilterCategoryInfoList()
                        .get(selectedCategory).getFilterItemInfoList().get(position);
                if (selectedCategory == 0) {
                    salaryKey = item.getFilterKey();
                    salaryIndex = position;
                } else if (selectedCategory == 1) {
                    educationKey = item.getFilterKey();
                    educationIndex = position;
                } else if (selectedCategory == 2) {
                    provinceKey = item.getFilterKey();
                    provinceIndex = position;
                } else if (selectedCategory == 3) {
                    ageKey = item.getFilterKey();
                    ageIndex = position;
                }

                // A filter change is treated as a fresh load: full-screen loader, offset 0 and an
                // emptied list before the request goes out.
                firstLoad = true;
                pageStart = 0;
                nurses.clear();
                requestNurseList();
            }
        });
    }

    /**
     * Returns the saved row for the open category, or 0 when none is open; for example
     * selectedCategory 0 returns salaryIndex.
     */
    private int selectedFilterIndex() {
        if (selectedCategory == 0) {
            return salaryIndex;
        } else if (selectedCategory == 1) {
            return educationIndex;
        } else if (selectedCategory == 2) {
            return provinceIndex;
        } else if (selectedCategory == 3) {
            return ageIndex;
        } else {
            return 0;
        }
    }

    private void requestFilterOptions() {
        // Any pending filter request is cancelled before a new one is queued.
        VolleyUtil.getQueue(this).cancelAll("NURSE_FILTER");

        String url = GlobalUtil.addCommonParams(this,
                "http://api.nurse-service.example/NurseWebPhp/public/Api/user/nurse/nurse-filter");
        StringBuilder sb = new StringBuilder(url);
        // cityId and serverType are appended as they come from the intent, without encoding.
        sb.append("&cId=").append(cityId).append("&serverType=").append(serverType);
        LogUtil.d(this, "查询保姆列表筛选信息:" + sb.toString());

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, sb.toString(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                 handleFilterResponse(response);
            }

            private void handleFilterResponse(JSONObject response) {
                filterResponse = NurseFilterResponse.fromJson(response.toString());
                buildFilterMenu();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                showVolleyErrorMessage(volleyError);
            }
        });

        request.setTag("NURSE_FILTER");
        // 30 second timeout with zero retries, so a failed request is reported once instead of
        // being sent again.
        request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyUtil.getQueue(this).add(request);
    }

    private void requestNurseList() {
        // Cancelling the pending list request first keeps a late response for an older offset or
        // filter from being applied over a newer one.
        VolleyUtil.getQueue(this).cancelAll("NURSE_LIST");

        StringBuilder sb;
        // Search mode uses a different endpoint and sends the encoded keyword instead of
        // serverType; both then add the same city, paging and filter parameters, e.g. a first
        // unfiltered page ends "&start=0&row=10&salary=0&education=0&province=0&age=0".
        if (TextUtils.isEmpty(keyword)) {
            sb = new StringBuilder(GlobalUtil.addCommonParams(this,
                    "http://api.nurse-service.example/NurseWebPhp/public/Api/user/nurse/nurse-list"))
                    .append("&serverType=").append(serverType);
        } else {
            sb = new StringBuilder(GlobalUtil.addCommonParams(this,
                    "http://api.nurse-service.example/NurseWebPhp/public/Api/user/nurse/search-nurse-list"))
                    .append("&keyword=").append(URLEncoder.encode(keyword));
        }
        sb.append("&cId=").append(cityId).append("&start=").append(pageStart)
                .append("&row=").append(pageSize);
        sb.append("&salary=").append(salaryKey).append("&education=").append(educationKey)
                .append("&province=").append(provinceKey).append("&age=").append(ageKey);
        LogUtil.d(this, "查询保姆列表:" + sb.toString());

        // Only the first load covers the screen; later loads rely on the list's own refresh
        // indicator.
        if (firstLoad) showLoadingLayout();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, sb.toString(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                handleNurseListResponse(response);
            }

            private void handleNurseListResponse(JSONObject response) {
                if (firstLoad) {
                    // firstLoad is cleared only on a response, not on error, so a failed first
                    // load keeps using the full-screen layouts on retry.
                    firstLoad = false;
                    dismissLoadingLayout();
                } else {
                    lvNurse.onRefreshComplete();
                }

                NurseListResponse nurseListResponse = NurseListResponse.fromJson(response.toString());
                if (nurseListResponse.getCode() == 0) {
                    // The old rows are cleared only for offset 0 and only on success, so a failed
                    // refresh keeps them.
                    if (pageStart == 0) nurses.clear();
                    // An empty page leaves pageStart unchanged; after 20 rows loaded, an empty
                    // reply keeps it at 20.
                    if (!nurseListResponse.getNurseInfoList().isEmpty()) {
                        nurses.addAll(nurseListResponse.getNurseInfoList());
                        pageStart += pageSize;
                    }
                    nurseAdapter.notifyDataSetChanged();
                } else {
                    // A non-zero code keeps the list and offset as they were and shows the
                    // server's message.
                    ToastUtil.showShortToast(NurseListActivity.this, nurseListResponse.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (firstLoad) {
                    dismissLoadingLayout();
                    // The retry button calls requestNurseList with firstLoad still true, so the
                    // loading layout appears again.
                    showErrorLayout(volleyError, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissErrorLayout();
                            requestNurseList();
                        }
                    });
                } else {
                    lvNurse.onRefreshComplete();
                    showVolleyErrorMessage(volleyError);
                }
            }
        });

        request.setTag("NURSE_LIST");
        request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyUtil.getQueue(this).add(request);
    }

    private void updateTitle(String serverType) {
        // Service type codes "1" to "5" pick the title; the keyword fallback applies only when
        // none match, and otherwise the title is left as it was.
        if ("1".equals(serverType)) {
            setTitle(R.string.confinement_nurse);
        } else if ("2".equals(serverType)) {
            setTitle(R.string.infant_nurse);
        } else if ("3".equals(serverType)) {
            setTitle(R.string.nanny);
        } else if ("4".equals(serverType)) {
            setTitle(R.string.hourly_worker);
        } else if ("5".equals(serverType)) {
            setTitle(R.string.cleaning);
        } else if (!TextUtils.isEmpty(keyword)) {
            setTitle(R.string.search_result);
        }
    }

    @Override
    public void onBackPressed() {
        // A back press while the popup is open only closes the popup.
        if (filterPopup != null && filterPopup.isShowing()) {
            filterPopup.dismiss();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both tags are cancelled so no response handler runs against this destroyed activity's
        // views.
        VolleyUtil.getQueue(this).cancelAll("NURSE_LIST");
        VolleyUtil.getQueue(this).cancelAll("NURSE_FILTER");
    }

}
