/*
 * Runs the home screen, which has a left navigation drawer of account actions, a right drawer
 * listing cities, an auto-advancing slide pager and a set of service tiles that open listing or
 * ordering screens. onCreate binds the views, wires listeners, starts locating the city, registers
 * a local broadcast receiver and queues Volley requests for the slides and the per-service counts.
 * A third request, sent when the left drawer opens for a logged-in user, puts an unfinished-order
 * count into the drawer. The field cityId is the shared state: the location callback and the city
 * list write it, and every screen launch and the slide adapter read it. refreshLoginState swaps
 * the drawer menu and the account row whenever the login state may have changed.
 */
package com.privelio.client.home.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.NavigationView;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.privelio.client.R;
import com.privelio.client.ui.base.LeBaseActivity;
import com.privelio.client.util.GlobalUtil;
import com.privelio.client.util.storage.UserManager;
import com.privelio.client.receiver.RefreshHomeReceiver;
import com.privelio.client.ui.adapter.SlideAdapter;
import com.privelio.client.model.SlideInfo;
import com.privelio.client.model.SlideListResponse;
import com.privelio.client.ui.activity.AboutUsActivity;
import com.privelio.client.ui.activity.InputMobileNumberActivity;
import com.privelio.client.ui.activity.LoginActivity;
import com.privelio.client.ui.activity.OrderListActivity;
import com.privelio.client.nurse.NurseListActivity;
import com.privelio.common.util.DialogUtil;
import com.privelio.common.util.DimensionUtil;
import com.privelio.common.util.LogUtil;
import com.privelio.common.util.StringUtil;
import com.privelio.common.util.ToastUtil;
import com.privelio.common.util.VolleyUtil;
import com.privelio.common.widget.vpi.CirclePageIndicator;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页面
 */
public class MainActivity extends LeBaseActivity implements View.OnClickListener {
    /**
     * ButterKnife.bind in onCreate assigns these fields and the binder's unbind clears them. They
     * are null before bind, so nothing may read them earlier. They are package-private because the
     * binder writes them from outside the class.
     */
    @Bind(R.id.tv_city) TextView tvCity;
    @Bind(R.id.lv_city) ListView lvCity;
    @Bind(R.id.et_search) EditText etSearch;
    @Bind(R.id.dl_main) DrawerLayout dlMain;
    @Bind(R.id.ll_account) LinearLayout llAccount;
    @Bind(R.id.tv_account) TextView tvAccount;
    @Bind(R.id.tv_remind) TextView tvRemind;
    @Bind(R.id.nv_left_drawer) NavigationView nvLeftDrawer;
    @Bind(R.id.vp_slide) ViewPager vpSlide;
    @Bind(R.id.slide_indicator) CirclePageIndicator slideIndicator;
    @Bind(R.id.ll_confinement_nurse) LinearLayout llConfinementNurse;
    @Bind(R.id.ll_infant_nurse) LinearLayout llInfantNurse;
    @Bind(R.id.ll_nanny) LinearLayout llNanny;
    @Bind(R.id.ll_cleaning) LinearLayout llCleaning;
    @Bind(R.id.ll_universal_repair) LinearLayout llUniversalRepair;
    @Bind(R.id.ll_hourly_worker) LinearLayout llHourlyWorker;
    @Bind(R.id.tv_confinement_nurse) TextView tvConfinementNurse;
    @Bind(R.id.tv_infant_nurse) TextView tvInfantNurse;
    @Bind(R.id.tv_nanny) TextView tvNanny;
    @Bind(R.id.tv_cleaning) TextView tvCleaning;
    @Bind(R.id.tv_universal_repair) TextView tvUniversalRepair;
    @Bind(R.id.tv_hourly_worker) TextView tvHourlyWorker;
    @Bind(R.id.tv_my_order) TextView tvMyOrder;
    @Bind(R.id.tv_quick_order) TextView tvQuickOrder;
    @Bind(R.id.tv_contact_custom_service) TextView tvContactCustomService;

    /**
     * Comes from initToolBar in onCreate. setupDrawer sets its navigation icon and click handler,
     * which is why initToolBar runs before setupViews.
     */
    private Toolbar toolbar;

    /**
     * cityNames and cityIds are parallel arrays: cityNames[i] is the label for cityIds[i].
     * cityNames comes from a resource, while cityIds is fixed at two entries. The resource
     * therefore needs at most two items for a tap on any row to have a matching id.
     */
    private String[] cityNames;
    private String[] cityIds;
    /**
     * Stays null until the slide request returns a non-empty list. The city list handler checks
     * for null before it forwards a new city.
     */
    private SlideAdapter slideAdapter;

    /**
     * Kept in fields so that onDestroy unregisters the same receiver instance that
     * registerRefreshReceiver registered.
     */
    private LocalBroadcastManager localBroadcastManager;
    private RefreshHomeReceiver refreshReceiver;

    /** 显示轮播图片的时间间隔(毫秒) */
    private final static long SLIDE_INTERVAL_MS = 5000;
    /** 轮播的handler */
    private Handler slideHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The no-argument Handler takes the Looper of the thread that builds the activity, so
            // this runs on the UI thread and may touch the pager. Each message moves the pager one
            // page forward.
            vpSlide.setCurrentItem(vpSlide.getCurrentItem() + 1);
        }
    };
    /** 轮播的runnable */
    private Runnable slideRunnable = null;

    /** 高亮颜色 */
    int highlightColor = Color.RED;

    /**
     * Assigned from the slide response and read by showSlides. showSlides also uses its size as
     * the indicator count and as the modulus for the start page.
     */
    private List<SlideInfo> slideInfoList;

    /**
     * Created and registered in setupViews, then passed to the share helper by the drawer's share
     * item.
     */
    private IWXAPI wxApi;
    /**
     * The check-update drawer item shows it and the update listener in setupUpdateAgent dismisses
     * it. The field stays non-null after dismissal, so any later update callback dismisses it
     * again.
     */
    private ProgressDialog progressDialog;

    // 百度定位
    public LocationClient mLocationClient; // 定位客户端

    /**
     * Starts equal to cityIds[0]. The location callback and the city list change it. Search, the
     * service tiles, quick order and the customer-service call all pass it on as the "cId" value.
     */
    private String cityId = "73"; // 城市id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding must come before setupViews, loadSlides and loadHomepageInfo, which touch bound
        // views either directly or in their callbacks.
        ButterKnife.bind(this);
        toolbar = initToolBar(false);
        setTitle("");

        // 友盟统计在线参数
        MobclickAgent.updateOnlineConfig(this);
        // Allows update checks over any network, not only Wi-Fi.
        UmengUpdateAgent.setUpdateOnlyWifi(false);

        // Views and listeners are in place before either request is queued, so the response
        // callbacks find everything they use already set up.
        setupViews();
        loadSlides();
        loadHomepageInfo();
    }

    private void setupViews() {
        cityNames = getResources().getStringArray(R.array.cities);
        // The fixed ids are matched by index to the cities resource. Index 0 is the fallback the
        // location listener uses for any city it does not recognise.
        cityIds = new String[] {"73", "74"};

        // The location callback indexes cityNames and cityIds, so both arrays are filled above
        // before the client starts. setupDrawer below also needs cityNames for the list adapter.
        startLocation();
        setupUpdateAgent();
        // Registered before refreshLoginState runs at the end of this method, so any later refresh
        // broadcast updates the account row and the drawer.
        registerRefreshReceiver();
        setupSearch();
        setupDrawer();

        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // 将该app注册到微信
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        // ll_account is left out of this list because refreshLoginState attaches or removes its
        // listener depending on the login state.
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
        // Sets the initial account row and drawer menu. The refresh receiver and the logout dialog
        // call it again later.
        refreshLoginState();
    }

    private void setupSearch() {
        // Handles any editor action id and returns true in every branch, so the action is always
        // consumed. An empty box shows a warning toast and opens nothing.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String keyword = etSearch.getText().toString();
                if (TextUtils.isEmpty(keyword)) {
                    ToastUtil.showShortToast(MainActivity.this, R.string.home_search_et_warn);
                } else {
                    // The keyword is read before the box is cleared, and the box is empty when the
                    // user comes back from the list screen.
                    etSearch.setText("");
                    Intent intent = new Intent(MainActivity.this, NurseListActivity.class);
                    intent.putExtra("cId", cityId);
                    intent.putExtra("keyword", keyword);
                    startActivity(intent);
                }
                return true;
            }
        });
    }

    private void setupDrawer() {
        toolbar.setNavigationIcon(R.drawable.toolbar_icon_me);
        // Toggles the left drawer. If the right drawer is open, it is closed first, so only one
        // drawer is open at a time. The tv_city case in onClick does the same for the right
        // drawer.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        nvLeftDrawer.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.nav_order:    // 我的订单
                        Intent orderIntent = new Intent(MainActivity.this, OrderListActivity.class);
                        startActivity(orderIntent);
                        break;
                    case R.id.nav_set_password:     // 设置密码
                        Intent registerIntent = new Intent(MainActivity.this, InputMobileNumberActivity.class);
                        registerIntent.putExtra("type", 3);
                        startActivity(registerIntent);
                        break;
                    case R.id.nav_about_us:     // 关于我们
                        Intent aboutUsIntent = new Intent(MainActivity.this, AboutUsActivity.class);
                        aboutUsIntent.putExtra("url", "http://m.homecare.example/app/about/our");
                        startActivity(aboutUsIntent);
                        break;
                    case R.id.nav_share:        // 分享
                        GlobalUtil.sharePrivelio(MainActivity.this, wxApi, 1);
                        break;
                    case R.id.nav_check_update:     // 检查更新
                        // ProgressDialog.show with these arguments makes a dialog the user cannot
                        // cancel. It stays up until onUpdateReturned dismisses it.
                        progressDialog = ProgressDialog.show(MainActivity.this, "", getString(R.string.checking_for_update));
                        UmengUpdateAgent.forceUpdate(MainActivity.this);
                        break;
                    case R.id.nav_log_out:      // 退出登录
                        DialogUtil.showMessageDialog(MainActivity.this, R.string.member_login_out, R.string.member_login_out_warn,
                                R.string.cancel, R.string.ok, null, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Clearing the stored user, then refreshing, swaps in the
                                        // logged-out menu and turns the account row's login click
                                        // back on. No broadcast is sent for this change.
                                        UserManager.clearUserInfo(MainActivity.this);
                                        refreshLoginState();
                                    }
                                });
                        break;
                    default:
                        break;
                }
                // Returns true for every id, including ids with no case, so each tapped item
                // counts as handled.
                return true;
            }
        });

        dlMain.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // onDrawerOpened fires for either drawer, so the left drawer is checked explicitly
                // and opening the city drawer never sends the request.
                if (dlMain.isDrawerOpen(Gravity.LEFT) && UserManager.isLogin(MainActivity.this)) {
                    loadUnfinishedOrderCount();
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        // Rows list cityNames in resource order, so a row's position is its index into both arrays
        // in the click handler below.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.view_city_list_item,
                R.id.tv_city_name, cityNames);
        lvCity.setAdapter(adapter);
        lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The row position indexes both parallel arrays.
                cityId = cityIds[position];
                tvCity.setText(cityNames[position]);
                dlMain.closeDrawer(Gravity.RIGHT);

                // When slides have not loaded yet, the new city still reaches them, because
                // showSlides reads cityId when it builds the adapter.
                if (slideAdapter != null) {
                    slideAdapter.setCityId(cityId);
                }
            }
        });
    }

    private void registerRefreshReceiver() {
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        refreshReceiver = new RefreshHomeReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Keeps the base receiver's own handling before the login refresh.
                super.onReceive(context, intent);
                if (intent != null) {
                    refreshLoginState();
                }
            }
        };
        IntentFilter myIntentFilter = new IntentFilter();
        // Only local broadcasts with this action reach the receiver.
        myIntentFilter.addAction(RefreshHomeReceiver.ACTION_REFRESH_HOME);
        // onDestroy unregisters this receiver, so it cannot outlive the activity and touch views
        // that unbind has cleared.
        localBroadcastManager.registerReceiver(refreshReceiver, myIntentFilter);
    }

    @Override
    public void onClick(View v) {
        // Handles the tiles and bottom buttons registered in setupViews, plus ll_account, which
        // refreshLoginState attaches only while the user is logged out. Ids with no case do
        // nothing.
        switch (v.getId()) {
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
            case R.id.ll_confinement_nurse:
                // Four tiles open the nurse list with the city and a service type code. Cleaning
                // and repair open the quick-order screen with their own codes instead. The codes
                // are passed on as strings.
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
                Intent cleaningIntent = new Intent(MainActivity.this, NewQuickOrderActivity.class);
                cleaningIntent.putExtra("cId", cityId);
                cleaningIntent.putExtra("serverType", "5");
                startActivity(cleaningIntent);
                break;
            case R.id.ll_universal_repair:
                Intent universalRepairIntent = new Intent(MainActivity.this, NewQuickOrderActivity.class);
                universalRepairIntent.putExtra("cId", cityId);
                universalRepairIntent.putExtra("serverType", "8");
                startActivity(universalRepairIntent);
                break;
            case R.id.tv_my_order:
                startActivity(new Intent(MainActivity.this, OrderListActivity.class));
                break;
            case R.id.tv_quick_order:
                // Unlike the cleaning and repair tiles, this sends no "serverType", only the city.
                Intent orderIntent = new Intent(MainActivity.this, NewQuickOrderActivity.class);
                orderIntent.putExtra("cId", cityId);
                startActivity(orderIntent);
                break;
            case R.id.tv_contact_custom_service:
                DialogUtil.showMessageDialog(MainActivity.this, R.string.contact_customer_service, R.string.is_contact_customer_service,
                        R.string.cancel, R.string.call, null, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // cityId is read when the call button is tapped, not when the
                                // dialog opens, so a city change in between is picked up.
                                GlobalUtil.contactCustomerService(MainActivity.this, cityId);
                            }
                        });
                break;
            case R.id.ll_account:
                Intent loginIntent = new Intent(MainActivity.this, LoginActivity.class);
                startActivity(loginIntent);
                break;
        }
    }

    /**
     * 更新登录/退出登录后界面底部显示
     */
    private void refreshLoginState() {
        // Both branches clear the menu before inflating, because inflateMenu adds items to what is
        // already there. Without the clear, each login change would append another copy of the
        // items.
        if (UserManager.isLogin(this)) {
            // The account row does nothing while logged in; if the listener stayed, a tap would
            // open the login screen again.
            llAccount.setOnClickListener(null);
            tvAccount.setText(String.format("账号：%1$s", UserManager.getUserName(this)));
            tvRemind.setVisibility(View.GONE);

            nvLeftDrawer.getMenu().clear();
            nvLeftDrawer.inflateMenu(R.menu.main_drawer_view);
            onLoginMenuInflated();

            // Covers a login that happens while the left drawer is already open, when
            // onDrawerOpened will not fire again.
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

    /**
     * Runs right after the logged-in menu replaces the old one, so any menu item lookups placed
     * here find the new items.
     */
    private void onLoginMenuInflated() {

    }

    /**
     * Shared launcher for the four nurse-list tiles. type becomes the "serverType" extra, sent
     * alongside the current cityId.
     */
    private void openNurseList(String type) {
        Intent intent = new Intent(MainActivity.this, NurseListActivity.class);
        intent.putExtra("cId", cityId);
        intent.putExtra("serverType", type);
        startActivity(intent);
    }


    private void loadUnfinishedOrderCount() {
        // Asks for the logged-in user's unfinished order count and, when it is positive, rewrites
        // the nav_order title with the count highlighted. "&nId=" is appended after
        // addCommonParams, so that helper's result must already carry a query string. Network
        // errors are ignored.
        String url = GlobalUtil.addCommonParams(this,
                "http://api.homecare.example/NurseWebPhp/public/Api/user/user/unfinished-order-count")
                + "&nId=" + UserManager.getId(this);
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                parseUnfinishedCount(response);
            }

            private void parseUnfinishedCount(String response) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int count = jsonObject.optInt("count");
                        // optInt gives 0 for a missing or non-numeric count. Any count of 0 or
                        // less leaves the title as it is, including a count shown earlier.
                        if (count > 0) {
                            MenuItem item = nvLeftDrawer.getMenu().findItem(R.id.nav_order);
                            String text = String.format(getString(R.string.member_my_order_unfinished), count);
                            // The formatted text must start with the plain member_my_order label,
                            // and everything past that label's length is highlighted. For example,
                            // with a 4-character label and an 8-character formatted text,
                            // characters 4 to 7 are highlighted.
                            String toHighlight = text.substring(getString(R.string.member_my_order).length());

                            int textSize = DimensionUtil.sp2px(MainActivity.this, 14);
                            item.setTitle(StringUtil.highlightText(text, toHighlight, textSize, highlightColor));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // do nothing
            }
        });
        // A 30000 ms timeout with 0 retries gives one attempt, and after 30 seconds without a
        // reply the error listener runs and does nothing.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyUtil.getQueue(this).add(request);

    }

    /** 查询首页信息 */
    private void loadHomepageInfo() {
        // Fills the six service tiles with counts, and only a response whose code is 0 changes
        // them. This is the only one of the three requests that keeps Volley's default retry
        // policy.
        String url = GlobalUtil.addCommonParams(this,
                "http://api.homecare.example/NurseWebPhp/public/Api/user/order/homepage-info");
        LogUtil.d(this, "查询首页订单相关信息:" + url);
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                parseHomepageInfo(response);
            }

            private void parseHomepageInfo(String response) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Any other code, an empty body or JSON that does not parse leaves the
                        // tile texts as they are. optString turns a missing key into an empty
                        // string before formatting.
                        if (jsonObject.optInt("code") == 0) {
                            JSONObject dataObject = jsonObject.optJSONObject("data");
                            tvConfinementNurse.setText(String.format(getString(R.string.home_info_format), dataObject.optString("nurse_count")));
                            tvInfantNurse.setText(String.format(getString(R.string.home_info_format), dataObject.optString("baby_count")));
                            tvNanny.setText(String.format(getString(R.string.home_info_format), dataObject.optString("house_count")));
                            tvCleaning.setText(String.format(getString(R.string.home_info_format), dataObject.optString("clean_count")));
                            tvUniversalRepair.setText(String.format(getString(R.string.home_info_format), dataObject.optString("repair_count")));
                            tvHourlyWorker.setText(String.format(getString(R.string.home_info_format), dataObject.optString("hour_count")));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // do nothing
            }
        });
        VolleyUtil.getQueue(this).add(request);
    }

    /** 查询轮播图片 */
    private void loadSlides() {
        // slide_type is fixed in the query. The JSON object is turned back into a string for
        // SlideListResponse.fromJson.
        String url = GlobalUtil.addCommonParams(this,
                "http://api.homecare.example/NurseWebPhp/public/Api/user/common/side-list?slide_type=6");
        LogUtil.d(this, "查询轮播图：" + url);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        parseSlideList(jsonObject);
                    }

                    private void parseSlideList(JSONObject response) {
                        SlideListResponse slideListResponse = SlideListResponse.fromJson(response.toString());
                        slideInfoList = slideListResponse.getSlideInfoList();
                        showSlides();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        showVolleyErrorMessage(volleyError);
                    }
                });
        // Same one-attempt, 30-second policy as the order count request. Unlike the other two
        // requests, errors here go to showVolleyErrorMessage.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyUtil.getQueue(this).add(request);
    }

    /**
     * 显示轮播图
     */
    private void showSlides() {
        // An empty list hides both the pager and the indicator and starts no auto-slide.
        if (!slideInfoList.isEmpty()) {
            slideAdapter = new SlideAdapter(MainActivity.this, slideInfoList, 4);
            slideAdapter.setCityId(cityId);
            vpSlide.setAdapter(slideAdapter);
            // Starts at the midpoint of the adapter's count, rounded down to a multiple of the
            // slide count. Example: with getCount() at 1000 and 3 slides, 500 - 500 % 3 = 500 - 2
            // = 498.
            int initialPosition = slideAdapter.getCount() / 2 - slideAdapter.getCount() / 2 % slideInfoList.size();
            vpSlide.setCurrentItem(initialPosition);
            // A single slide gets no indicator, but the pager is still shown and still
            // auto-slides.
            if (slideInfoList.size() > 1) {
                slideIndicator.setViewPager(vpSlide);
                slideIndicator.setIndicatorSize(slideInfoList.size());
            } else {
                slideIndicator.setVisibility(View.GONE);
            }
            startAutoSlide();
        } else {
            vpSlide.setVisibility(View.GONE);
            slideIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * 图片自动轮播
     */
    private void startAutoSlide() {
        // The null check means a second call does not start a second chain. Each run sends the
        // message that advances the pager and then re-posts itself, so the page changes every 5000
        // ms until onDestroy removes the callbacks and messages.
        if (slideRunnable == null) {
            slideRunnable = new Runnable() {
                @Override
                public void run() {
                    slideHandler.sendEmptyMessage(0);
                    slideHandler.postDelayed(this, SLIDE_INTERVAL_MS);
                }
            };
            slideHandler.postDelayed(slideRunnable, SLIDE_INTERVAL_MS);
        }
    }

    private void setupUpdateAgent() {
        // With auto popup off, update results go to the listener below, which shows the update
        // dialog itself when an update exists.
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int statusCode, UpdateResponse updateInfo) {
                // Dismissed before the switch for every status, including codes that have no case,
                // so the checking dialog closes whenever the agent answers.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                switch (statusCode) {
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

    /**
     * 开始定位
     */
    private void startLocation() {
        // Built with the application context. The listener, though, is a non-static inner class
        // and still refers to this activity.
        mLocationClient = new LocationClient(getApplicationContext()); // 声明LocationClient类
        mLocationClient.registerLocationListener(new CityLocationListener()); // 注册定位监听函数

        // 设置定位参数
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);    // 高精度模式
        option.setCoorType("gcj02");// 国测局坐标
        // Asks for a fix every 1000 ms, but CityLocationListener stops the client after its first
        // callback, and onDestroy before one, so only one result is used.
        option.setScanSpan(1000);   // 定位请求间隔(毫秒)，为0则单次定位
        option.setIsNeedAddress(true);  // 返回的定位结果包含地址信息
        option.setOpenGps(true);    // 使用GPS定位
        option.setLocationNotify(true); // 设置当卫星定位结果更新时会发起定位请求
        option.setIgnoreKillProcess(true);  // stop时不杀死定位进程
        option.setEnableSimulateGps(false); // 不使用模拟GPS结果
        option.setIsNeedLocationDescribe(true); // 获取位置语义化信息
        option.setIsNeedLocationPoiList(true);  // 获取周边POI信息
        mLocationClient.setLocOption(option);   // 设置定位参数
        mLocationClient.start();    // 开始定位
    }

    /**
     * 定位监听
     */
    class CityLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Only the city name is used. A null or empty city leaves cityId and the label
            // unchanged, but the client is stopped either way.
            String newCity = location.getCity();
            LogUtil.d(MainActivity.this, "定位城市：" + newCity);
            if (!TextUtils.isEmpty(newCity)) {
                // A city name that contains the checked text selects index 1 of both arrays, and
                // any other non-empty name selects index 0.
                if (newCity.contains("南京")) {
                    tvCity.setText(cityNames[1]);
                    cityId = cityIds[1];
                } else {
                    // 其他城市默认使用第一个城市
                    tvCity.setText(cityNames[0]);
                    cityId = cityIds[0];
                }
            }
            mLocationClient.stop(); // 停止定位
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the open drawer, checking the left drawer first, and only reaches the base
        // class handling when neither drawer is open.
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
        // Pairs with registerRefreshReceiver. Both fields are set during onCreate, so they are
        // non-null here.
        localBroadcastManager.unregisterReceiver(refreshReceiver);
        // Stops the auto-slide chain started in startAutoSlide.
        slideHandler.removeCallbacksAndMessages(null);
        // Stops the location client in case no fix has arrived yet. If the listener already
        // stopped it, this is a second stop.
        mLocationClient.stop();
    }
}
