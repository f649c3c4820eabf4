/*
 * Shows a pageable, pull-to-refresh list of nurses for one city and service type, with a row of
 * filter categories above it; in search mode it runs a keyword search instead. onCreate reads the
 * intent extras in initView. Outside search mode it then queries the filter categories and the
 * first page; in search mode it queries only when a keyword is present. Filter choices are kept in
 * filterUtil and appended to every list URL, and each new filter or keyword clears the list and
 * reloads from offset 0. Requests go through the shared Volley queue under the tags NURSE_FILTER
 * and NURSE_LIST, and each new request first cancels the pending one with the same tag.
 */
package com.privelio.client.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.privelio.client.R;
import com.privelio.client.model.NurseFilterItemInfo;
import com.privelio.client.model.NurseFilterResponse;
import com.privelio.client.model.NurseInfo;
import com.privelio.client.model.NurseListResponse;
import com.privelio.client.ui.adapter.NurseListAdapter;
import com.privelio.client.ui.base.LeBaseActivity;
import com.privelio.client.util.GlobalUtil;
import com.privelio.client.util.NurseFilterUtil;
import com.privelio.client.util.gson.GsonRequest;
import com.privelio.common.util.LogUtil;
import com.privelio.common.util.ToastUtil;
import com.privelio.common.util.VolleyUtil;
import com.privelio.common.widget.FilterPopupWindow;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 保姆列表页面
 */
public class NurseListActivity extends LeBaseActivity implements View.OnClickListener {

    /**
     * ButterKnife.bind in onCreate fills the five bound fields, so they are null until that call
     * and must not be used before it.
     */
    @Bind(R.id.ll_nurse_filter)
    protected LinearLayout llNurseFilter;

    @Bind(R.id.lv_nurse)
    protected PullToRefreshListView lvNurse;

    @Bind(R.id.btn_book_now)
    protected Button btnBookNow;

    @Bind(R.id.btn_contact_customer_service)
    protected Button btnContactCustomerService;

    @Bind(R.id.et_search)
    protected EditText etSearch;

    /**
     * Keeps the chosen filter item and the selected list position for each filter key; the text
     * from getFilterItems is appended to every nurse list URL.
     */
    private NurseFilterUtil filterUtil;
    private NurseListAdapter adapter;
    /**
     * Set from the isSearch extra. It selects the search endpoint, hides the search menu item and
     * skips loading the filter row.
     */
    private boolean searchMode;
    private String cityId;
    private String serverType;
    private double longitude;
    private double latitude;

    private int itemWidth;
    private int lastVisibleItem;
    private int loadCount;
    private int lastFilterPosition;
    private String firstFilterValue = "0";
    private String secondFilterValue = "0";
    private String thirdFilterValue = "0";
    private String fourthFilterValue = "0";
    private String keyword;

    /**
     * Backing list shared with the adapter. It is changed in place and followed by
     * adapter.notifyDataSetChanged, so it must stay the same list object.
     */
    private List<NurseInfo> nurseList = new ArrayList<>();

    /** 首次加载标志 */
    private boolean loadingFirstPage = true;
    /** 起始位置 */
    private int offset = 0;
    /** 每页条目数 */
    private int pageSize = 10;
    /** 展开的筛选项坐标 */
    private int expandedPosition = -1;
    /**
     * Stays null until the filter reply arrives and is never created in search mode, which is why
     * onBackPressed checks it for null.
     */
    private FilterPopupWindow<NurseFilterItemInfo> filterPopupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nurse_list);

        // 控件绑定
        ButterKnife.bind(this);

        // 初始化工具栏
        initToolBar(true);
        // 初始化界面
        initView();

        // 搜索模式
        if (searchMode) {
            // An empty type matches none of the cases in setTitleByServerType, so the search
            // screen keeps its existing title.
            setTitleByServerType("");
            etSearch.setVisibility(View.VISIBLE);
            // 如果存在搜索关键字，则立即执行查询保姆逻辑
            if (!TextUtils.isEmpty(keyword)) {
                etSearch.setText(keyword);
                etSearch.setSelection(keyword.length());
                // A keyword passed in from the previous screen runs at once; without one the list
                // stays empty until the user submits the search box.
                loadNurseList();
            }
        } else {
            setTitleByServerType(serverType);
            // 查询筛选信息列表
            loadFilterList();
            // 查询保姆列表
            loadNurseList();
        }

    }

    /**
     * 初始化界面
     */
    private void initView() {
        // 获取传来的参数
        Intent intent = getIntent();
        // Missing extras give null strings and 0 coordinates; a 0 coordinate later keeps longitude
        // and latitude out of the list URL.
        cityId = intent.getStringExtra("cId");
        serverType = intent.getStringExtra("serverType");
        longitude = intent.getDoubleExtra("longitude", 0);
        latitude = intent.getDoubleExtra("latitude", 0);
        keyword = intent.getStringExtra("keyword");
        searchMode = intent.getBooleanExtra("isSearch", false);

        filterUtil = new NurseFilterUtil();

        // 初始化刷新列表头尾视图
        initPullToRefreshHeaderView(lvNurse);
        initPullToRefreshFooterView(lvNurse);

        // 保姆列表适配器
        adapter = new NurseListAdapter(this, nurseList);
        lvNurse.setAdapter(adapter);
        lvNurse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions are shifted by one because the list counts its header row as
                // position 0: tapping the first nurse gives position 1, which is index 0 in
                // nurseList.
                NurseInfo nurseInfo = nurseList.get(position - 1);
                Intent intent = new Intent(NurseListActivity.this, NurseDetailActivity.class);
                intent.putExtra("nurseId", nurseInfo.getId());
                startActivity(intent);
            }
        });
        // 通用下拉刷新监听器
        lvNurse.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting offset makes the request ask for start=0, and a non-empty reply then
                // replaces the rows instead of appending to them.
                offset = 0;
                loadNurseList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up keeps offset, which was already advanced by pageSize after the last
                // non-empty page, so it asks for the next page; after a first page of 10 it sends
                // start=10.
                loadNurseList();
            }

        });

        // 等待使用输入法搜索
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyword field is also read by loadNurseList and passed on by the search menu
                // item, so it must be updated before the request is built.
                keyword = etSearch.getText().toString();
                if (TextUtils.isEmpty(keyword)) {
                    ToastUtil.showShortToast(NurseListActivity.this, R.string.home_search_et_warn);
                } else {
                    hideSoftInput(etSearch);
                    // The list is cleared before the request so old rows never show under the new
                    // keyword. loadingFirstPage is left as it is, so after the first load this
                    // reply ends through onRefreshComplete rather than the loading layout.
                    offset = 0;
                    nurseList.clear();
                    adapter.notifyDataSetChanged();
                    loadNurseList();
                }
                // Returning true marks the editor action as handled in both branches, including
                // the empty-keyword warning.
                return true;
            }
        });
        //立即预约
        btnBookNow.setOnClickListener(this);
        //联系客服
        btnContactCustomerService.setOnClickListener(this);
    }

    /**
     * 控件点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //立即预约
            case R.id.btn_book_now:
                // Passes the same city and service type on to the quick order screen.
                Intent intent = new Intent(this, NewQuickOrderActivity.class);
                intent.putExtra("cId", cityId);
                intent.putExtra("serverType", serverType);
                startActivity(intent);
                break;
            //联系客服
            case R.id.btn_contact_customer_service:
                GlobalUtil.contactCustomerService(this, cityId);
                break;
        }
    }

    /**
     * The search item is only added outside search mode, so a search screen cannot open yet
     * another search screen from its menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // 非搜索模式
        if (!searchMode) {
            // 加载菜单
            getMenuInflater().inflate(R.menu.menu_search, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // 搜索
            case R.id.menu_search:
                // Opens a new instance of this activity in search mode with the current city, type
                // and keyword. No coordinates are passed, so they default to 0 and search requests
                // never include longitude or latitude.
                Intent intent = new Intent(this, NurseListActivity.class);
                intent.putExtra("isSearch", true);
                intent.putExtra("cId", cityId);
                intent.putExtra("keyword", keyword);
                intent.putExtra("serverType", serverType);
                startActivity(intent);
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * 查询保姆列表筛选信息
     */
    private void loadFilterList() {
        // 取消之前的查询
        VolleyUtil.getQueue(this).cancelAll("NURSE_FILTER");

        // cId and serverType are appended as they are, without URL encoding. Cancelling by tag
        // first means a repeated call leaves only one filter request pending.
        String url = GlobalUtil.addCommonParams(this, "http://api.service.example/NurseWebPhp/public/Api/user/nurse/nurse-filter-new");

        // 城市编号
        url += "&cId=" + cityId;
        // 服务类型
        url += "&serverType=" + serverType;

        LogUtil.d(this, "查询保姆列表筛选信息:" + url);

        GsonRequest<NurseFilterResponse> request = new GsonRequest<>(url, NurseFilterResponse.class,
                new Response.Listener<NurseFilterResponse>() {

                    @Override
                    public void onResponse(NurseFilterResponse response) {
                        handleFilterResponse(response);
                    }

                    /**
                     * 处理保姆列表筛选响应
                     */
                    public void handleFilterResponse(NurseFilterResponse response) {
                        // The category row is built straight from the reply. A failed filter
                        // request leaves the row empty, and the list still loads, just without
                        // filters.
                        buildFilterViews(response);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // 筛选信息加载失败时不做处理
            }
        });
        // This tag is what cancelAll matches here and in onDestroy. The retry policy below waits
        // 30 seconds with zero retries, so a timeout reaches the error listener after one attempt.
        request.setTag("NURSE_FILTER");
        // 设置超时时间/请求重试次数/超时时间因子
        request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyUtil.getQueue(this).add(request);
    }

    /**
     * 根据筛选信息生成视图
     */
    private void buildFilterViews(NurseFilterResponse response) {
        // Each category becomes one view in llNurseFilter. The two lists below hold its name and
        // icon at the same index as the category, and the click and dismiss handlers use that
        // index to switch the arrow icons.
        filterPopupWindow = new FilterPopupWindow<>(this);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // 定义存储筛选名称与图标视图的列表
        final List<TextView> categoryNameViews = new ArrayList<>();
        final List<ImageView> categoryIconViews = new ArrayList<>();

        for (int i = 0; i < response.getFilterItemInfoList().size(); i++) {
            final NurseFilterItemInfo filterItemInfo = response.getFilterItemInfoList().get(i);
            // 生成筛选视图
            View categoryView = layoutInflater.inflate(R.layout.view_nurse_filter_category, llNurseFilter, false);
            // 初始化筛选视图(筛选信息名称和展开图标)
            TextView categoryNameView = (TextView) categoryView.findViewById(R.id.tv_category_name);
            ImageView categoryIconView = (ImageView) categoryView.findViewById(R.id.iv_category_expand);
            // 设置筛选分类名称
            categoryNameView.setText(filterItemInfo.getName());
            // 将筛选名称与图标加入列表
            categoryNameViews.add(categoryNameView);
            categoryIconViews.add(categoryIconView);

            // 设置当前坐标
            categoryView.setTag(i);
            // 为当前视图绑定筛选信息对象
            categoryView.setTag(R.id.tag_first, filterItemInfo);

            // 设置筛选视图点击事件监听器
            categoryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The handler reads the category from the clicked view's tags rather than from
                    // loop variables.
                    int tag = (int) view.getTag();
                    NurseFilterItemInfo filterItemInfo = (NurseFilterItemInfo) view.getTag(R.id.tag_first);
                    // 设置列表数据
                    filterPopupWindow.setItems(filterItemInfo.getFilterItemInfoList());
                    // 获得当前已选项
                    int positionSelected = filterUtil.getPositionSelected(filterItemInfo.getKey());

                    // 如果选项列表不为空，并且已选项的列表不为空，显示二级列表
                    if (!filterItemInfo.getFilterItemInfoList().isEmpty()
                            && !filterItemInfo.getFilterItemInfoList().get(positionSelected).getFilterItemInfoList().isEmpty()) {
                        // 获取当前选中项
                        NurseFilterItemInfo subFilterItemInfo = filterItemInfo.getFilterItemInfoList().get(positionSelected);

                        if (!subFilterItemInfo.getFilterItemInfoList().isEmpty()) {
                            // 设置二级列表数据
                            filterPopupWindow.setSecondItems(subFilterItemInfo.getFilterItemInfoList());
                            // 获取子列表当前已选项
                            int subPositionSelected = filterUtil.getPositionSelected(subFilterItemInfo.getFilterItemInfoList().get(0).getKey());
                            // 设置子列表当前已选项
                            filterPopupWindow.setSecondePositionSelected(subPositionSelected);

                            // 显示子列表
                            filterPopupWindow.showSubListView();
                        } else {
                            filterPopupWindow.hideSubListView();
                        }

                    } else {
                        filterPopupWindow.hideSubListView();
                    }

                    // 如果筛选窗口已显示
                    if (filterPopupWindow.isShowing()) {
                        /** 如果展开位置不是初始值，并且当前展开的不是点击处 */
                        if (expandedPosition != -1 && tag != expandedPosition) {
                            categoryNameViews.get(tag).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_up, 0);
                            categoryIconViews.get(tag).setVisibility(View.VISIBLE);

                            categoryNameViews.get(expandedPosition).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_down, 0);
                            categoryIconViews.get(expandedPosition).setVisibility(View.GONE);
                        } else {
                            // dismiss fires the dismiss listener, which resets the arrow at
                            // expandedPosition; that is still the tapped category here, because
                            // expandedPosition is only updated after these branches.
                            filterPopupWindow.dismiss();
                        }
                    } else {
                        // 展开筛选选项
                        filterPopupWindow.showAsDropDown(llNurseFilter);
                        categoryNameViews.get(tag).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_up, 0);
                        categoryIconViews.get(tag).setVisibility(View.VISIBLE);
                    }

                    // Recorded after the branches, so the next tap and the dismiss listener both
                    // compare against the category that is now open.
                    expandedPosition = tag;
                    // The highlighted first-level row is restored from filterUtil, so reopening a
                    // category shows the row picked before.
                    filterPopupWindow.setPositionSelected(filterUtil.getPositionSelected(filterItemInfo.getKey()));
                }
            });

            llNurseFilter.addView(categoryView);
        }

        filterPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // expandedPosition is valid whenever the popup closes, because only the click
                // handler opens the popup and it assigns the index right afterwards.
                categoryNameViews.get(expandedPosition).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_down, 0);
                categoryIconViews.get(expandedPosition).setVisibility(View.GONE);
            }
        });

        filterPopupWindow.setOnItemSelectedListener(new FilterPopupWindow.OnItemSelectedListener<NurseFilterItemInfo>() {
            @Override
            public void onItemSelected(NurseFilterItemInfo selectedItem, int position) {
                selectFilterItem(selectedItem, position);
            }

            /**
             * 选择筛选项
             */
            public void selectFilterItem(NurseFilterItemInfo selectedItem, int position) {
                // 添加已选项
                filterUtil.addFilterItem(selectedItem);
                // 放入位置
                filterUtil.putPositionSelected(selectedItem.getKey(), position);

                // 没有子列表
                if (selectedItem.getFilterItemInfoList().isEmpty()) {
                    filterPopupWindow.dismiss();

                    // 重新加载数据
                    loadingFirstPage = true;
                    // loadingFirstPage is set so the reply dismisses the full loading layout
                    // instead of calling onRefreshComplete; clearing nurseList first keeps rows
                    // from the old filter out of view.
                    offset = 0;
                    nurseList.clear();
                    adapter.notifyDataSetChanged();
                    loadNurseList();
                } else {
                    // 显示子列表
                    filterPopupWindow.showSubListView();
                    filterPopupWindow.setSecondItems(selectedItem.getFilterItemInfoList());
                    // 清除二级列表原有选中项
                    filterPopupWindow.setSecondePositionSelected(-1);

                    // Refreshes the popup's lists so the new second-level items and the cleared
                    // selection become visible.
                    filterPopupWindow.notifyDataSetChanged();
                }
            }
        });

        filterPopupWindow.setOnSecondItemSelectedListener(new FilterPopupWindow.OnItemSelectedListener<NurseFilterItemInfo>() {
            @Override
            public void onItemSelected(NurseFilterItemInfo selectedItem, int position) {
                selectFilterItem(selectedItem, position);
            }

            public void selectFilterItem(NurseFilterItemInfo selectedItem, int position) {
                // 添加已选项
                filterUtil.addFilterItem(selectedItem);
                // 放入位置
                filterUtil.putPositionSelected(selectedItem.getKey(), position);
                // Every second-level pick is final, so it always closes the popup and reloads from
                // the first page, the same way as a first-level choice without children.
                filterPopupWindow.dismiss();

                // 重新加载数据
                loadingFirstPage = true;
                offset = 0;
                nurseList.clear();
                adapter.notifyDataSetChanged();
                loadNurseList();
            }
        });
    }

    /**
     * 查询保姆列表
     */
    private void loadNurseList() {
        // 取消之前的请求
        VolleyUtil.getQueue(this).cancelAll("NURSE_LIST");

        // The query is built as a string: endpoint plus common parameters, then type, city,
        // paging, filters and coordinates.
        String url;
        // 非搜索模式
        if (!searchMode) {
            url = GlobalUtil.addCommonParams(this, "http://api.service.example/NurseWebPhp/public/Api/user/nurse/nurse-list");
        } else {
            url = GlobalUtil.addCommonParams(this, "http://api.service.example/NurseWebPhp/public/Api/user/nurse/search-nurse-list");
            // 关键词
            if (!TextUtils.isEmpty(keyword)) {
                // Only the keyword is URL-encoded, since it is free user text; all the other
                // values are appended as they are.
                url += "&keyword=" + URLEncoder.encode(keyword);
            }
        }

        // 服务类型
        if (!TextUtils.isEmpty(serverType)) {
            // serverType is left out when empty, as it is on the search screen opened from
            // onCreate with no type.
            url += "&serverType=" + serverType;
        }

        // 城市编号
        url += "&cId=" + cityId;
        // 起始位置
        url += "&start=" + offset;
        // 查询条目数
        url += "&row=" + pageSize;

        // 附加筛选项
        url += filterUtil.getFilterItems();

        // 经度/纬度
        if (longitude > 0 && latitude > 0) {
            // Coordinates are sent only when both are above 0; 0, the default when the extras are
            // missing, leaves both out.
            url += "&longitude=" + longitude;
            url += "&latitude=" + latitude;
        }

        LogUtil.d(this, "查询保姆列表:" + url);

        // Only the first load, or a reload after a filter choice, covers the screen; other loads
        // rely on the list's own refresh indicator.
        if (loadingFirstPage) {
            showLoadingLayout();
        }

        GsonRequest<NurseListResponse> request = new GsonRequest<>(url, NurseListResponse.class,
                new Response.Listener<NurseListResponse>() {

                    @Override
                    public void onResponse(NurseListResponse response) {
                        handleNurseListResponse(response);
                    }

                    /**
                     * 处理保姆列表响应
                     */
                    public void handleNurseListResponse(NurseListResponse response) {
                        // The flag is cleared on the first reply, so later replies end the
                        // pull-to-refresh indicator instead.
                        if (loadingFirstPage) {
                            loadingFirstPage = false;
                            dismissLoadingLayout();
                        } else {
                            lvNurse.onRefreshComplete();
                        }

                        // Code 0 means success; any other code shows the server message and leaves
                        // the rows and offset unchanged.
                        if (response.getCode() == 0) {
                            // An empty page leaves offset where it is, so pulling up again asks
                            // for the same start.
                            if (!response.getNurseInfoList().isEmpty()) {
                                // 判断是否为第一页
                                if (offset == 0) {
                                    // offset 0 marks a fresh first page, so it replaces the old
                                    // rows. Starting at 0, a reply fills rows 0 to 9 and offset
                                    // becomes 10; the next page appends rows and offset becomes
                                    // 20.
                                    nurseList.clear();
                                }

                                nurseList.addAll(response.getNurseInfoList());
                                // offset grows by pageSize, not by the number of rows returned, so
                                // a short page still moves the next start on by 10.
                                offset += pageSize;
                            }
                        } else {
                            // 提示错误信息
                            ToastUtil.showShortToast(NurseListActivity.this, response.getMessage());
                        }

                        // Runs for every reply, so a list that was cleared before the request
                        // shows as empty even when the reply carries an error code.
                        adapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // 首次加载错误
                if (loadingFirstPage) {
                    // On the first load there are no rows to keep, so the error layout takes the
                    // screen and offers a retry. loadingFirstPage is still true, so the retry
                    // shows the loading layout again.
                    dismissLoadingLayout();
                    showErrorLayout(error, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dismissErrorLayout();
                            loadNurseList();
                        }
                    });
                } else {
                    // Later loads keep the current rows; they only stop the refresh indicator and
                    // report the error.
                    lvNurse.onRefreshComplete();
                    showVolleyErrorMessage(error);
                }
            }
        });
        // This tag lets the next loadNurseList call and onDestroy cancel the request.
        request.setTag("NURSE_LIST");
        // 设置超时时间/请求重试次数/超时时间因子
        request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyUtil.getQueue(this).add(request);
    }

    /**
     * 根据服务类型设置标题
     */
    private void setTitleByServerType(String serverType) {
        // The strings "1" to "5" map to the five service titles; any other value, including null
        // or the empty string used in search mode, leaves the title unchanged.
        if("1".equals(serverType)) {
            setTitle(R.string.confinement_nurse);
        } else if("2".equals(serverType)) {
            setTitle(R.string.infant_nurse);
        } else if("3".equals(serverType)) {
            setTitle(R.string.nanny);
        } else if("4".equals(serverType)) {
            setTitle(R.string.hourly_worker);
        } else if("5".equals(serverType)) {
            setTitle(R.string.cleaning);
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press only closes an open filter popup; the next one leaves the screen.
        if (filterPopupWindow != null && filterPopupWindow.isShowing()) {
            filterPopupWindow.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 取消保姆列表及筛选信息查询请求
        VolleyUtil.getQueue(this).cancelAll("NURSE_LIST");
        VolleyUtil.getQueue(this).cancelAll("NURSE_FILTER");
    }
}
