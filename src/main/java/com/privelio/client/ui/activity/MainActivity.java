/*
 * Runs the home screen: a city picker in the right drawer, an account menu in the left drawer, an
 * auto-scrolling slide pager, service shortcuts, a comment banner, and price and store sections.
 * onCreate binds the views, then initViews starts a location client whose first fix triggers
 * loadCityList. That response picks the server city matching the located name, sets cityId and
 * calls loadHomePageInfo, while slides and comments load in parallel from onCreate. cityId and
 * cityName are the shared state that requests and started screens read, and picking another city
 * in the list reloads the home page data. Login state is re-applied by refreshLoginState at
 * startup, on logout and when the refresh broadcast arrives. onDestroy releases the receiver, the
 * slide timer and the location client.
 */
package com.privelio.client.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.NavigationView;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindColor;
import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bigkoo.convenientbanner.CBViewHolderCreator;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.privelio.client.R;
import com.privelio.client.model.CityInfo;
import com.privelio.client.model.CityListResponse;
import com.privelio.client.model.CommentNum;
import com.privelio.client.model.HomeCommentResponse;
import com.privelio.client.model.HomePageInfo;
import com.privelio.client.model.HomePageResponse;
import com.privelio.client.model.NurseCommentInfo;
import com.privelio.client.model.SlideInfo;
import com.privelio.client.model.SlideListResponse;
import com.privelio.client.receiver.RefreshHomeReceiver;
import com.privelio.client.ui.adapter.HomeCommentAdapter;
import com.privelio.client.ui.adapter.SlideAdapter;
import com.privelio.client.ui.base.LeBaseActivity;
import com.privelio.client.util.GlobalUtil;
import com.privelio.client.util.gson.GsonRequest;
import com.privelio.client.util.storage.UserManager;
import com.privelio.common.activity.CommonWebActivity;
import com.privelio.common.util.DialogUtil;
import com.privelio.common.util.DimensionUtil;
import com.privelio.common.util.LogUtil;
import com.privelio.common.util.StringUtil;
import com.privelio.common.util.ToastUtil;
import com.privelio.common.util.VolleyUtil;
import com.privelio.common.widget.vpi.CirclePageIndicator;
import com.squareup.picasso.Picasso;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that a single onClick switch serves the city label, the
 * service tiles, the bottom links and, while logged out, the account row.
 */
public class MainActivity extends LeBaseActivity implements View.OnClickListener {

    @Bind(R.id.tv_city)
    protected TextView tvCity;

    @Bind(R.id.lv_city)
    protected ListView lvCity;

    @Bind(R.id.et_search)
    protected EditText etSearch;

    @Bind(R.id.dl_main)
    protected DrawerLayout dlMain;

    @Bind(R.id.ll_account)
    protected LinearLayout llAccount;
    @Bind(R.id.tv_account)
    protected TextView tvAccount;
    @Bind(R.id.tv_remind)
    protected TextView tvRemind;
    @Bind(R.id.nv_left_drawer)
    protected NavigationView nvLeftDrawer;

    @Bind(R.id.vp_slide)
    protected ViewPager vpSlide;
    @Bind(R.id.slide_indicator)
    protected CirclePageIndicator slideIndicator;

    @Bind(R.id.ll_confinement_nurse)
    protected LinearLayout llConfinementNurse;
    @Bind(R.id.ll_infant_nurse)
    protected LinearLayout llInfantNurse;
    @Bind(R.id.ll_nanny)
    protected LinearLayout llNanny;
    @Bind(R.id.ll_cleaning)
    protected LinearLayout llCleaning;
    @Bind(R.id.ll_universal_repair)
    protected LinearLayout llUniversalRepair;
    @Bind(R.id.ll_hourly_worker)
    protected LinearLayout llHourlyWorker;

    @Bind(R.id.ll_comment)
    protected LinearLayout llComment;
    @Bind(R.id.tv_server_count)
    protected TextView tvServerCount;
    @Bind(R.id.tv_comment_count)
    protected TextView tvCommentCount;
    @Bind(R.id.rg_comment)
    protected RadioGroup rgComment;
    @Bind(R.id.rb_good_comment)
    protected RadioButton rbGoodComment;
    @Bind(R.id.rb_middle_comment)
    protected RadioButton rbMiddleComment;
    @Bind(R.id.rb_low_comment)
    protected RadioButton rbLowComment;
    @Bind(R.id.comment_banner)
    protected ConvenientBanner<NurseCommentInfo> commentBanner;

    @Bind(R.id.ll_price_report)
    protected LinearLayout llPriceReport;
    @Bind(R.id.tv_price_data)
    protected TextView tvPriceData;
    @Bind(R.id.ll_avg_price)
    protected LinearLayout llAvgPrice;

    @Bind(R.id.ll_store)
    protected LinearLayout llStore;
    @Bind(R.id.tv_store_count)
    protected TextView tvStoreCount;
    @Bind(R.id.ll_store_district)
    protected LinearLayout llStoreDistrict;

    @Bind(R.id.tv_my_order)
    protected TextView tvMyOrder;
    @Bind(R.id.tv_quick_order)
    protected TextView tvQuickOrder;
    @Bind(R.id.tv_contact_custom_service)
    protected TextView tvContactCustomService;

    /**
     * This color is passed to each StringUtil.highlightText call to mark the numbers in the
     * server, comment, price, store and unfinished-order texts.
     */
    @BindColor(R.color.highlight_color)
    protected int highlightColor;

    private Toolbar toolbar;
    private IWXAPI wxApi;

    private List<SlideInfo> slideList;
    private SlideAdapter slideAdapter;
    /**
     * Each message moves the pager one page forward from wherever it currently is, including after
     * a user swipe. showSlides starts the pager near the middle of the adapter's range.
     */
    private Handler slideHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            vpSlide.setCurrentItem(vpSlide.getCurrentItem() + 1);
        }
    };
    /**
     * Stays null until the first non-empty slide response arrives. Once it is set,
     * startSlideAutoScroll no longer posts a second loop.
     */
    private Runnable slideRunnable = null;
    private static final long slideIntervalMillis = 5000;

    /**
     * The whole response is kept so the radio group can switch between the good, middle and low
     * lists without making another request.
     */
    private HomeCommentResponse homeCommentResponse;
    /**
     * This single list instance is handed to the comment banner. It is cleared and refilled in
     * place, never replaced.
     */
    private List<NurseCommentInfo> commentList;

    private LocalBroadcastManager localBroadcastManager;
    private RefreshHomeReceiver refreshHomeReceiver;

    private ProgressDialog updateDialog;

    //百度地图定位
    public LocationClient mLocationClient = null;

    /**
     * Default city id and name. They are used for every request until a matching city-list entry
     * or a pick from the list replaces them.
     */
    private String cityId = "73";
    private String cityName = "上海市";
    /**
     * Each server city name is tested with locationCity.contains(name). The location callback
     * overwrites this with the located city plus the same trailing character the defaults end
     * with, so a server name with or without that character still matches. If reading the fix
     * throws before the assignment, this default is what gets matched.
     */
    private String locationCity = "南京市";
    /**
     * Only openNurseList forwards these coordinates. They stay 0.0 until a fix has been read.
     */
    private double longitude;
    private double latitude;
    /**
     * handleCityList fills both in server order. The list backs the city ListView, and the map
     * goes from a displayed name to its id, stored as an Object and read back with toString().
     */
    public ArrayList<String> cityArrayList = new ArrayList<String>();
    public HashMap<String, Object> cityHashMap = new HashMap<String, Object>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order here matters. setContentView must come before ButterKnife.bind, and bind must
        // come before initViews, because every listener set there uses bound fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        toolbar = initToolBar(false);
        setTitle("");

        // The list must exist before loadHomeComments is called, because that response handler
        // refills this list in place.
        commentList = new ArrayList<>();

        MobclickAgent.updateOnlineConfig(this);
        // Allows update checks over any connection, not only Wi-Fi.
        UmengUpdateAgent.setUpdateOnlyWifi(false);

        initViews();

        loadSlides();

        loadHomeComments();
    }

    /**
     * setupDrawer depends on the toolbar that onCreate created with initToolBar, because it sets
     * that toolbar's navigation icon and click listener. refreshLoginState runs last, so the
     * account row and drawer menu match the stored login before the screen is shown.
     */
    private void initViews() {
        //开启定位
        startLocation();

        //设置更新
        setupUpdateListener();

        //注册刷新首页广播
        registerRefreshReceiver();

        //搜索
        setupSearch();

        //抽屉
        setupDrawer();

        //微信
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // The registered instance is kept in wxApi and handed to GlobalUtil.sharePrivelio by the
        // drawer's share item.
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        // ll_account is not registered here: refreshLoginState attaches or removes its listener
        // depending on the login state.
        tvCity.setOnClickListener(this);
        llConfinementNurse.setOnClickListener(this);
        llInfantNurse.setOnClickListener(this);
        llNanny.setOnClickListener(this);
        llCleaning.setOnClickListener(this);
        llUniversalRepair.setOnClickListener(this);
        llHourlyWorker.setOnClickListener(this);

        tvMyOrder.setOnClickListener(this);
        tvQuickOrder.setOnClickListener(this);
        tvContactCustomService.setOnClickListener(this);

        refreshLoginState();
    }

    /**
     * Reacts to any editor action, because actionId and event are never checked, and returns true
     * so the action counts as consumed. An empty keyword only shows a warning. Otherwise
     * NurseListActivity opens in search mode for the current cityId, and the field is cleared so
     * it is empty on return.
     */
    private void setupSearch() {
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String keyword = etSearch.getText().toString();
                if (TextUtils.isEmpty(keyword)) {
                    ToastUtil.showShortToast(MainActivity.this, R.string.home_search_et_warn);
                } else {
                    Intent intent = new Intent(MainActivity.this, NurseListActivity.class);
                    intent.putExtra("cId", cityId);
                    intent.putExtra("keyword", keyword);
                    intent.putExtra("isSearch", true);
                    startActivity(intent);

                    etSearch.setText("");
                }

                return true;
            }
        });
    }

    /**
     * The toolbar button toggles the left drawer. If the right (city) drawer is open, it is closed
     * and the left one is opened instead, so this button never leaves both drawers open.
     */
    private void setupDrawer() {
        toolbar.setNavigationIcon(R.drawable.toolbar_icon_me);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dlMain.isDrawerOpen(Gravity.LEFT)) {
                    dlMain.closeDrawer(Gravity.LEFT);
                } else if (dlMain.isDrawerOpen(Gravity.RIGHT)) {
                    dlMain.closeDrawer(Gravity.RIGHT);
                    dlMain.openDrawer(Gravity.LEFT);
                } else {
                    dlMain.openDrawer(Gravity.LEFT);
                }
            }
        });
        // Every item returns true, so the selection counts as handled. An item id with no case
        // does nothing.
        nvLeftDrawer.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.nav_order:
                        Intent orderListIntent = new Intent(MainActivity.this, OrderListActivity.class);
                        startActivity(orderListIntent);
                        break;
                    case R.id.nav_pay_log:
                        Intent payHistoryIntent = new Intent(MainActivity.this, PayHistoryActivity.class);
                        startActivity(payHistoryIntent);
                        break;
                    case R.id.nav_charg_mine:
                        Intent chargMineIntent = new Intent(MainActivity.this, CommonWebActivity.class);
                        chargMineIntent.putExtra("url", "http://m.homecare.example/card/chargMine?usage=1&device=Android");
                        startActivity(chargMineIntent);
                        break;
                    case R.id.nav_set_password:
                        Intent inputMobileNumberIntent = new Intent(MainActivity.this, InputMobileNumberActivity.class);
                        inputMobileNumberIntent.putExtra("type", 3);
                        startActivity(inputMobileNumberIntent);
                        break;
                    case R.id.nav_about_us:
                        Intent aboutUsIntent = new Intent(MainActivity.this, AboutUsActivity.class);
                        aboutUsIntent.putExtra("url", "http://m.homecare.example/about/our");
                        startActivity(aboutUsIntent);
                        break;
                    case R.id.nav_share:
                        GlobalUtil.sharePrivelio(MainActivity.this, wxApi, 1);
                        break;
                    case R.id.nav_check_update:
                        // The progress dialog is stored in updateDialog so that the listener from
                        // setupUpdateListener can dismiss it when the check returns.
                        updateDialog = ProgressDialog.show(MainActivity.this, "", getString(R.string.checking_for_update));
                        // forceUpdate starts a check right away. Because auto popup is turned off,
                        // its result arrives only at the listener set in setupUpdateListener.
                        UmengUpdateAgent.forceUpdate(MainActivity.this);
                        break;
                    case R.id.nav_log_out:
                        DialogUtil.showMessageDialog(MainActivity.this, R.string.member_login_out,
                                R.string.member_login_out_warn, R.string.cancel, R.string.ok, null,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // Clearing the stored user first makes refreshLoginState
                                        // take its logged-out branch and swap in the logged-out
                                        // menu.
                                        UserManager.clearUserInfo(MainActivity.this);
                                        refreshLoginState();
                                    }
                                });
                        break;
                }
                return true;
            }
        });
        dlMain.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View view, float v) {

            }

            @Override
            public void onDrawerOpened(View view) {
                // onDrawerOpened fires for either drawer. The left-drawer check keeps the city
                // drawer from requesting the order count, and the request is also skipped while
                // logged out.
                if (dlMain.isDrawerOpen(Gravity.LEFT) && UserManager.isLogin(MainActivity.this)) {
                    loadUnfinishedOrderCount();
                }
            }

            @Override
            public void onDrawerClosed(View view) {

            }

            @Override
            public void onDrawerStateChanged(int i) {

            }
        });
    }

    /**
     * Only the location callback calls this. GsonRequest parses the body into CityListResponse. On
     * a network error only a message is shown: cityId keeps its default, and neither the home page
     * info nor the city list is set up on that path.
     */
    private void loadCityList() {
        String url = "http://api.homecare.example/NurseWebPhp/public/Api/common/city-list";
        url = GlobalUtil.addCommonParams(this, url);
        LogUtil.d(this, "查询城市列表：" + url);

        GsonRequest<CityListResponse> request = new GsonRequest<>(
                Request.Method.GET,
                url,
                CityListResponse.class,
                new Response.Listener<CityListResponse>() {
                    @Override
                    public void onResponse(CityListResponse response) {
                        handleCityList(response);
                    }

                    private void handleCityList(CityListResponse response) {
                        // With a non-zero code the loop is skipped, but the slide adapter update,
                        // loadHomePageInfo and setupCityList still run with the current city and
                        // list.
                        if (response.getCode() == 0) {
                            for (CityInfo cityInfo : response.getCityInfoList()) {
                                String name = cityInfo.getCityName();
                                String id = cityInfo.getCityId();

                                // The name list and the map are only appended to here; nothing
                                // clears them before the loop.
                                cityHashMap.put(name, id);
                                cityArrayList.add(name);

                                // contains() lets a located name that carries the extra trailing
                                // character match a bare server name. When several server names
                                // match, the last one in server order wins, because each match
                                // overwrites cityName and cityId.
                                if (locationCity.contains(name)) {
                                    cityName = name;
                                    cityId = id;

                                    tvCity.setText(cityName);
                                }
                            }
                        }
                        // The slide response may arrive before or after this one. If the adapter
                        // already exists, it gets the new city here; otherwise showSlides passes
                        // cityId when it builds the adapter.
                        if (slideAdapter != null) {
                            slideAdapter.setCityId(cityId);
                        }

                        loadHomePageInfo();

                        setupCityList();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        showVolleyErrorMessage(volleyError);
                    }
                }
        );
        VolleyUtil.getQueue(this).add(request);
    }

    private void setupCityList() {
        // The adapter is given the shared cityArrayList itself, so the rows show the names in the
        // order the server sent them.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                MainActivity.this,
                R.layout.view_city_list_item,
                R.id.tv_city_name,
                cityArrayList);
        lvCity.setAdapter(adapter);
        lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking the city that is already current only closes the drawer. A different
                // city updates the label, reloads the home page info and passes the new id to the
                // slide adapter if there is one.
                if (cityArrayList != null) {
                    cityName = cityArrayList.get(position);
                    Object object = cityHashMap.get(cityName);
                    String selectedCityId = object.toString();

                    if (!cityId.equals(selectedCityId)) {
                        cityId = selectedCityId;

                        tvCity.setText(cityName);

                        loadHomePageInfo();

                        if (slideAdapter != null) {
                            slideAdapter.setCityId(cityId);
                        }
                    }
                }

                // The right drawer closes after every pick, whether or not the city changed.
                dlMain.closeDrawer(Gravity.RIGHT);
            }
        });
    }

    private void registerRefreshReceiver() {
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        // Keeps the base RefreshHomeReceiver behaviour by calling super, then re-applies login
        // state. A null intent skips the refresh.
        refreshHomeReceiver = new RefreshHomeReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                super.onReceive(context, intent);
                if (intent != null) {
                    refreshLoginState();
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(RefreshHomeReceiver.ACTION_REFRESH_HOME);
        // Registered through LocalBroadcastManager, so only broadcasts sent inside this app that
        // way can reach it. onDestroy unregisters it.
        localBroadcastManager.registerReceiver(refreshHomeReceiver, intentFilter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The city label toggles the right drawer in the same way the toolbar button toggles
            // the left one: it closes it if open, swaps over from the left drawer, or opens it.
            case R.id.tv_city:
                if (dlMain.isDrawerOpen(Gravity.RIGHT)) {
                    dlMain.closeDrawer(Gravity.RIGHT);
                } else if (dlMain.isDrawerOpen(Gravity.LEFT)) {
                    dlMain.closeDrawer(Gravity.LEFT);
                    dlMain.openDrawer(Gravity.RIGHT);
                } else {
                    dlMain.openDrawer(Gravity.RIGHT);
                }
                break;
            // The four nurse-list tiles go through openNurseList, which also sends the located
            // coordinates. Cleaning and repair open the quick-order form directly with a fixed
            // serverType and without coordinates.
            case R.id.ll_confinement_nurse:
                openNurseList("1");
                break;
            case R.id.ll_infant_nurse:
                openNurseList("2");
                break;
            case R.id.ll_nanny:
                openNurseList("3");
                break;
            case R.id.ll_hourly_worker:
                openNurseList("4");
                break;
            case R.id.ll_cleaning:
                Intent cleaningOrderIntent = new Intent(this, NewQuickOrderActivity.class);
                cleaningOrderIntent.putExtra("cId", cityId);
                cleaningOrderIntent.putExtra("serverType", "5");
                startActivity(cleaningOrderIntent);
                break;
            case R.id.ll_universal_repair:
                Intent repairOrderIntent = new Intent(this, NewQuickOrderActivity.class);
                repairOrderIntent.putExtra("cId", cityId);
                repairOrderIntent.putExtra("serverType", "8");
                startActivity(repairOrderIntent);
                break;
            case R.id.tv_my_order:
                startActivity(new Intent(this, OrderListActivity.class));
                break;
            case R.id.tv_quick_order:
                // No serverType extra is sent here, unlike the cleaning and repair tiles.
                Intent newQuickOrderIntent = new Intent(this, NewQuickOrderActivity.class);
                newQuickOrderIntent.putExtra("cId", cityId);
                startActivity(newQuickOrderIntent);
                break;
            case R.id.tv_contact_custom_service:
                DialogUtil.showMessageDialog(this, R.string.contact_customer_service, R.string.is_contact_customer_service,
                        R.string.cancel, R.string.call, null, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The call starts only from the dialog's positive button, and the
                                // current cityId is passed along with it.
                                GlobalUtil.contactCustomerService(MainActivity.this, cityId);
                            }
                        });
                break;
            // Reachable only while logged out, because refreshLoginState removes this listener
            // once the user is logged in.
            case R.id.ll_account:
                startActivity(new Intent(this, LoginActivity.class));
                break;
        }
    }

    private void refreshLoginState() {
        // Both branches clear the menu before inflating, because inflateMenu adds items to
        // whatever is already there. Re-inflating also drops any highlighted order-count title set
        // by loadUnfinishedOrderCount.
        if (UserManager.isLogin(this)) {
            llAccount.setOnClickListener(null);
            tvAccount.setText(String.format("账号：%1$s", UserManager.getUserName(this)));
            tvRemind.setVisibility(View.GONE);

            nvLeftDrawer.getMenu().clear();
            nvLeftDrawer.inflateMenu(R.menu.main_drawer_view);

            refreshMemberInfo();
            // If the left drawer is already open at login, onDrawerOpened will not fire again, so
            // the count is fetched here.
            if (dlMain.isDrawerOpen(Gravity.LEFT)) {
                loadUnfinishedOrderCount();
            }
        } else {
            llAccount.setOnClickListener(this);
            tvAccount.setText(R.string.member_not_logging_in);
            tvRemind.setVisibility(View.VISIBLE);
            tvRemind.setText(R.string.member_click_to_login);

            nvLeftDrawer.getMenu().clear();
            nvLeftDrawer.inflateMenu(R.menu.main_drawer_view_not_logged_in);
        }
    }

    private void refreshMemberInfo() {

    }

    /**
     * The coordinates are sent as doubles and are 0.0 if no fix has been read yet.
     */
    private void openNurseList(String serverType) {
        Intent intent = new Intent(this, NurseListActivity.class);
        intent.putExtra("cId", cityId);
        intent.putExtra("serverType", serverType);
        intent.putExtra("longitude", longitude);
        intent.putExtra("latitude", latitude);
        startActivity(intent);
    }

    private void loadUnfinishedOrderCount() {
        String urlString = "http://api.homecare.example/NurseWebPhp/public/Api/user/user/unfinished-order-count";
        urlString = GlobalUtil.addCommonParams(this, urlString);
        // The '&' assumes that addCommonParams has already opened the query string.
        urlString += "&nId=" + UserManager.getId(this);

        StringRequest request = new StringRequest(
                Request.Method.GET,
                urlString,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String unfinishedOrderJson) {
                        handleUnfinishedOrderCount(unfinishedOrderJson);
                    }

                    private void handleUnfinishedOrderCount(String json) {
                        if (!TextUtils.isEmpty(json)) {
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                // optInt returns 0 for a missing or non-numeric count, so such
                                // replies leave the title unchanged, just as a zero count does.
                                int count = jsonObject.optInt("count");
                                if (count > 0) {
                                    MenuItem menuItem = nvLeftDrawer.getMenu().findItem(R.id.nav_order);
                                    String titleText = String.format(getString(R.string.member_my_order_unfinished), count);
                                    // Only the part after the base title is highlighted, found by
                                    // skipping the length of member_my_order; this assumes the
                                    // formatted title starts with that base text. For example,
                                    // with a 4-character base title followed by "(3)", the
                                    // highlighted part is "(3)".
                                    String highlightText = titleText.substring(getString(R.string.member_my_order).length());
                                    SpannableString spannableString = StringUtil.highlightText(titleText, highlightText,
                                            DimensionUtil.sp2px(MainActivity.this, 14), highlightColor);
                                    menuItem.setTitle(spannableString);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    // Errors are ignored, and the menu item keeps its current title.
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                    }
                }
        );
        // A 30-second timeout with zero retries means there is a single attempt; on failure it
        // ends in the empty error listener above.
        request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyUtil.getQueue(this).add(request);
    }

    /**
     * On success it shows and fills the order count, price report and store sections. A non-zero
     * code or a network error hides the price and store sections.
     */
    private void loadHomePageInfo() {
        String url = "http://api.homecare.example/NurseWebPhp/public/Api/user/order/homepage-info";
        url = GlobalUtil.addCommonParams(this, url);
        // The city in this request is whatever cityId holds when the method is called: the matched
        // city or the one picked from the list.
        url += "&cId=" + cityId;
        LogUtil.d(this, "查询首页订单相关信息:" + url);
        GsonRequest<HomePageResponse> request = new GsonRequest<>(
                url,
                HomePageResponse.class,
                new Response.Listener<HomePageResponse>() {
                    @Override
                    public void onResponse(HomePageResponse response) {
                        handleHomePage(response);
                    }

                    /**
                     * 处理响应数据
                     */
                    public void handleHomePage(HomePageResponse response) {
                        if (response.getCode() == 0) {
                            HomePageInfo homePageInfo = response.getHomePageInfo();
                            //预定单数
                            String countFormat = getString(R.string.home_server_count_format);
                            // The number is formatted into the text and then searched for by its
                            // string form, so the highlight lands on the value that was inserted.
                            SpannableString spannableString = StringUtil.highlightText(
                                    String.format(countFormat, homePageInfo.getTotalServerCount()),
                                    String.valueOf(homePageInfo.getTotalServerCount()),
                                    getResources().getDimensionPixelSize(R.dimen.text_size_18sp),
                                    highlightColor, true
                            );
                            tvServerCount.setText(spannableString);

                            //价格播报
                            llPriceReport.setVisibility(View.VISIBLE);
                            showPriceReport(homePageInfo.getDays(), homePageInfo.getPriceReportList());

                            //门店信息
                            llStore.setVisibility(View.VISIBLE);
                            showStoreInfo(homePageInfo.getStoreNum(), homePageInfo.getStoreName(), homePageInfo.getDistrictList());
                        } else {
                            llPriceReport.setVisibility(View.GONE);
                            llStore.setVisibility(View.GONE);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        llPriceReport.setVisibility(View.GONE);
                        llStore.setVisibility(View.GONE);
                    }
                });
        VolleyUtil.getQueue(this).add(request);
    }

    /**
     * Texts longer than 8 characters keep their first 8 characters and gain "..": a 12-character
     * text becomes 10 characters. The highlight then searches for storeNum in the possibly
     * shortened text.
     */
    private void showStoreInfo(int storeNum, String storeName, List<HomePageInfo.DistrictInfo> districtList) {
        String countText = String.format(getString(R.string.home_store_count_format), storeName, storeNum);
        final int limitLength = 8;
        if (countText.length() > limitLength) {
            countText = countText.substring(0, limitLength) + "..";
        }
        SpannableString spannableString = StringUtil.highlightText(countText, String.valueOf(storeNum),
                getResources().getDimensionPixelSize(R.dimen.text_size_18sp), highlightColor, true);
        tvStoreCount.setText(spannableString);

        // Old rows are removed first because each home page load calls this again; without it,
        // district rows from earlier loads would stay in the layout.
        llStoreDistrict.removeAllViews();
        for (int i = 0; i < districtList.size(); i++) {
            final HomePageInfo.DistrictInfo districtInfo = districtList.get(i);
            View districtView = LayoutInflater.from(this).inflate(R.layout.view_store_district_item, llStoreDistrict, false);
            TextView tvDistrictTitle = (TextView) districtView.findViewById(R.id.tv_district_title);
            TextView tvDistrictRemind = (TextView) districtView.findViewById(R.id.tv_district_remind);
            ImageView ivDistrictImage = (ImageView) districtView.findViewById(R.id.iv_district_image);
            tvDistrictTitle.setText(districtInfo.getTitleText());
            tvDistrictRemind.setText(districtInfo.getDistStr());
            String logoUrl = districtInfo.getLogo();
            if (!TextUtils.isEmpty(logoUrl)) {
                // Logos are loaded at 144 by 144 pixels and center-cropped. An empty url leaves
                // the image view as it was inflated.
                Picasso.with(this).load(logoUrl).resize(144, 144).centerCrop().into(ivDistrictImage);
            }

            // The click listener below uses the captured districtInfo, not this tag.
            districtView.setTag(i);
            districtView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(MainActivity.this, CommonWebActivity.class);
                    String url = "http://m.homecare.example/storeRoute?cId=" + districtInfo.getCityId();
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
            });
            // Each row gets weight 1, so the rows share the container's space equally along its
            // orientation.
            llStoreDistrict.addView(districtView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private void showPriceReport(int days, List<HomePageInfo.PriceReportInfo> priceReportList) {
        // cityName is read when the response is handled, so the heading shows the city that is
        // current at that moment.
        String priceDateText = String.format(getString(R.string.home_price_report_format),
                cityName, days);
        SpannableString spannableString = StringUtil.highlightText(priceDateText, String.valueOf(days),
                getResources().getDimensionPixelSize(R.dimen.text_size_18sp), highlightColor, true);
        tvPriceData.setText(spannableString);

        // Cleared for the same reason as the district rows: each load rebuilds the price rows from
        // scratch.
        llAvgPrice.removeAllViews();
        for (HomePageInfo.PriceReportInfo reportInfo : priceReportList) {
            View priceInfoView = LayoutInflater.from(this).inflate(R.layout.view_home_avg_price, llAvgPrice, false);
            TextView tvPriceTitle = (TextView) priceInfoView.findViewById(R.id.tv_avg_price_title);
            TextView tvPrice = (TextView) priceInfoView.findViewById(R.id.tv_avg_price);
            tvPriceTitle.setText(reportInfo.getTypeNameText(this));
            tvPrice.setText(reportInfo.getAvgPrice());

            llAvgPrice.addView(priceInfoView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /**
     * Runs at startup before any city is known. The city is pushed into the adapter later by
     * handleCityList or by a pick from the list.
     */
    private void loadSlides() {
        String url = "http://api.homecare.example/NurseWebPhp/public/Api/user/common/side-list?slide_type=7";
        url = GlobalUtil.addCommonParams(this, url);
        LogUtil.d(this, "查询轮播图：" + url);

        GsonRequest<SlideListResponse> request = new GsonRequest<>(
                Request.Method.GET,
                url,
                SlideListResponse.class,
                new Response.Listener<SlideListResponse>() {
                    @Override
                    public void onResponse(SlideListResponse slideListResponse) {
                        handleSlides(slideListResponse);
                    }

                    private void handleSlides(SlideListResponse slideListResponse) {
                        slideList = slideListResponse.getSlideInfoList();
                        showSlides();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        showVolleyErrorMessage(volleyError);
                    }
                }
        );
        VolleyUtil.getQueue(this).add(request);
    }

    private void showSlides() {
        // An empty list hides both the pager and the indicator, and no auto-scroll is started.
        if (!slideList.isEmpty()) {
            slideAdapter = new SlideAdapter(this, slideList, 4);
            slideAdapter.setCityId(cityId);
            vpSlide.setAdapter(slideAdapter);
            // Starts at a multiple of the slide count close to the middle. For example, if
            // getCount() returned 1000 with 3 slides: 500 - 500 % 3 = 500 - 2 = 498, which leaves
            // room to swipe both ways.
            int position = slideAdapter.getCount() / 2 - slideAdapter.getCount() / 2 % slideList.size();
            vpSlide.setCurrentItem(position);
            // A single slide gets no indicator, but auto-scroll still starts below.
            if (slideList.size() > 1) {
                slideIndicator.setViewPager(vpSlide);
                slideIndicator.setIndicatorSize(slideList.size());
            } else {
                slideIndicator.setVisibility(View.GONE);
            }
            startSlideAutoScroll();
        } else {
            vpSlide.setVisibility(View.GONE);
            slideIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * The first advance comes 5000 ms after this call. The null check stops a repeated showSlides
     * call from starting a second loop.
     */
    private void startSlideAutoScroll() {
        if (slideRunnable == null) {
            slideRunnable = new Runnable() {
                @Override
                public void run() {
                    // The runnable only sends a message; the page change itself happens in
                    // slideHandler.handleMessage.
                    slideHandler.sendEmptyMessage(0);
                    // Reposts itself, so the advance repeats every slideIntervalMillis until
                    // onDestroy removes it.
                    slideHandler.postDelayed(this, slideIntervalMillis);
                }
            };
            slideHandler.postDelayed(slideRunnable, slideIntervalMillis);
        }
    }

    private void loadHomeComments() {
        // No cId is added, so the comments do not depend on the selected city.
        String url = "http://api.homecare.example/NurseWebPhp/public/Api/user/comment/index-comment";
        url = GlobalUtil.addCommonParams(this, url);
        Log.d("MainActivity", "查询首页评价：" + url);

        GsonRequest<HomeCommentResponse> request = new GsonRequest<>(
                url,
                HomeCommentResponse.class,
                new Response.Listener<HomeCommentResponse>() {
                    @Override
                    public void onResponse(HomeCommentResponse response) {
                        handleHomeComments(response);
                    }

                    private void handleHomeComments(HomeCommentResponse response) {
                        homeCommentResponse = response;
                        // A non-zero code or an empty good-comment list hides the whole comment
                        // section, even if the middle or low lists have entries.
                        if (response.getCode() == 0 && !response.getGoodCommentList().isEmpty()) {
                            CommentNum commentNum = response.getCommentNum();
                            rbGoodComment.setText(commentNum.getGoodCountText(MainActivity.this));
                            rbMiddleComment.setText(commentNum.getMiddleCountText(MainActivity.this));
                            rbLowComment.setText(commentNum.getLowCountText(MainActivity.this));
                            SpannableString spannableString = StringUtil.highlightText(
                                    String.format(getString(R.string.home_comment_count_format), commentNum.getTotalCount()),
                                    String.valueOf(commentNum.getTotalCount()),
                                    getResources().getDimensionPixelSize(R.dimen.text_size_18sp),
                                    highlightColor, true);
                            tvCommentCount.setText(spannableString);

                            // Refilled in place, because the banner was given this same list
                            // instance.
                            commentList.clear();
                            commentList.addAll(response.getGoodCommentList());

                            showComments();
                        } else {
                            llComment.setVisibility(View.GONE);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        llComment.setVisibility(View.GONE);
                    }
                }
        );
        VolleyUtil.getQueue(this).add(request);
    }

    private void showComments() {
        refreshCommentBanner();

        // Pages turn every 3000 ms. showComments runs after each successful response, so every
        // response calls these banner setup steps again.
        commentBanner.startTurning(3000);
        commentBanner.setPageTransformer(ConvenientBanner.Transformer.AccordionTransformer);

        // The listener rebuilds commentList from the stored response for the checked button. A
        // checked id that matches none of the three leaves the list empty.
        rgComment.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                commentList.clear();
                if (checkedId == R.id.rb_good_comment) {
                    commentList.addAll(homeCommentResponse.getGoodCommentList());
                } else if (checkedId == R.id.rb_middle_comment) {
                    commentList.addAll(homeCommentResponse.getMiddleCommentList());
                } else if (checkedId == R.id.rb_low_comment) {
                    commentList.addAll(homeCommentResponse.getLowCommentList());
                }
                refreshCommentBanner();
            }
        });
    }

    private void refreshCommentBanner() {
        // setPages always receives the same commentList, so the banner is rebuilt from whatever
        // the list holds at that moment.
        commentBanner.setPages(
                new CBViewHolderCreator<HomeCommentAdapter>() {
                    @Override
                    public HomeCommentAdapter createHolder() {
                        return new HomeCommentAdapter();
                    }
                }, commentList);
    }

    private void setupUpdateListener() {
        // With auto popup off, the agent does not show its own dialog, so update results reach the
        // listener below instead. It dismisses updateDialog if one was shown, then acts on
        // statuses 0 to 3; any other status does nothing further.
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                if (updateDialog != null) {
                    updateDialog.dismiss();
                }
                switch (updateStatus) {
                    case 0: // has update
                        UmengUpdateAgent.showUpdateDialog(MainActivity.this, updateInfo);
                        break;
                    case 1: // has no update
                        ToastUtil.showShortToast(MainActivity.this, "您当前已是最新版本");
                        break;
                    case 2: // none wifi
                        ToastUtil.showShortToast(MainActivity.this, "没有wifi连接，只在wifi下更新");
                        break;
                    case 3: // time out
                        ToastUtil.showShortToast(MainActivity.this, "请求超时");
                        break;
                }
            }
        });
    }

    private void startLocation() {
        // Uses the application context. Coordinates are requested in bd09ll and forwarded
        // unchanged to the nurse list.
        mLocationClient = new LocationClient(getApplicationContext());     //声明LocationClient类
        mLocationClient.registerLocationListener(new BaiduLocationReceiver());    //注册监听函数

        LocationClientOption option = new LocationClientOption();

        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//高精度定位模式
        option.setCoorType("bd09ll");//返回bd09ll坐标系的定位结果
        // Fixes keep arriving every 1000 ms until onReceiveLocation or onDestroy calls stop().
        option.setScanSpan(1000);//定位请求间隔1000ms
        option.setIsNeedAddress(true);//需要地址信息
        option.setOpenGps(true);//使用gps
        option.setLocationNotify(true);//gps有效时输出gps结果
        option.setIgnoreKillProcess(true);//stop时不杀死定位进程
        option.setEnableSimulateGps(false);//不启用gps仿真结果
        option.setIsNeedLocationDescribe(true);//需要位置描述信息
        option.setIsNeedLocationPoiList(true);//需要周边POI信息


        mLocationClient.setLocOption(option);

        // Fixes arrive asynchronously at BaiduLocationReceiver, which starts the city-list load.
        mLocationClient.start();
    }

    /***
     * 接收定位结果，记录城市与经纬度后加载城市列表
     */
    class BaiduLocationReceiver implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Any exception while reading the fix is swallowed, so loadCityList still runs, with
            // whatever locationCity and coordinates were stored before.
            try {
                locationCity = location.getCity() + "市";

                longitude = location.getLongitude();
                latitude = location.getLatitude();

                LogUtil.d(MainActivity.this, "定位城市：" + locationCity + "经纬度：" + longitude + ", " + latitude);

                mLocationClient.stop();

            } catch (Exception e) {
            }

            // Runs once for each fix this listener handles, whether or not reading that fix
            // succeeded.
            loadCityList();
        }
    }

    /**
     * Back closes an open drawer first, checking the left one before the right, and leaves the
     * screen only when both are closed.
     */
    @Override
    public void onBackPressed() {
        if (dlMain.isDrawerOpen(Gravity.LEFT)) {
            dlMain.closeDrawer(Gravity.LEFT);
        } else if (dlMain.isDrawerOpen(Gravity.RIGHT)) {
            dlMain.closeDrawer(Gravity.RIGHT);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregisters the receiver that registerRefreshReceiver set up in initViews.
        localBroadcastManager.unregisterReceiver(refreshHomeReceiver);
        // A null token removes every pending runnable and message on this handler, so the
        // self-reposting slide loop stops.
        slideHandler.removeCallbacksAndMessages(null);
        mLocationClient.stop();
    }
}
