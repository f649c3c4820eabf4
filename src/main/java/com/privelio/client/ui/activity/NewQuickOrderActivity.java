/*
 * Drives a quick-booking screen. The user picks a city from a drawer, a service type, that type's
 * condition tags and some type-specific extras, and then posts the order. Three GET requests fill
 * the screen: the city list, a per-city condition tree, and repair/cleaning items; districts load
 * only on first tap. All requests share the Volley queue under string tags that onDestroy cancels.
 * The current type id in serverType decides which sections showServerConditions reveals, what the
 * book button validates and which fields getParams sends. Each condition layout carries its option
 * list as its view tag, so selected positions can be mapped back to ServerConditionInfo objects at
 * submit time.
 */
package com.privelio.client.ui.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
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
import com.privelio.client.model.CityDistrictInfo;
import com.privelio.client.model.CityDistrictResponse;
import com.privelio.client.model.CityInfo;
import com.privelio.client.model.CityListResponse;
import com.privelio.client.model.QuickOrderResponse;
import com.privelio.client.model.RepairCategoryInfo;
import com.privelio.client.model.RepairItemInfo;
import com.privelio.client.model.RepairItemsResponse;
import com.privelio.client.model.ServerConditionInfo;
import com.privelio.client.model.ServerConditionResponse;
import com.privelio.client.model.ServerInfo;
import com.privelio.client.ui.adapter.UniversalRepairAdapter;
import com.privelio.client.ui.base.LeBaseActivity;
import com.privelio.client.util.GlobalUtil;
import com.privelio.client.util.gson.GsonRequest;
import com.privelio.client.util.presenter.ValidatePresenter;
import com.privelio.client.util.storage.UserManager;
import com.privelio.common.util.DateUtil;
import com.privelio.common.util.DimensionUtil;
import com.privelio.common.util.LogUtil;
import com.privelio.common.util.StringUtil;
import com.privelio.common.util.ToastUtil;
import com.privelio.common.util.VolleyUtil;
import com.privelio.common.widget.NoScrollListView;
import com.privelio.common.widget.flowlayout.FlowLayout;
import com.privelio.common.widget.flowlayout.TagAdapter;
import com.privelio.common.widget.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 新的快捷下单
 */
public class NewQuickOrderActivity extends LeBaseActivity implements View.OnClickListener {

    /**
     * These fields are assigned by ButterKnife.bind in onCreate and stay null until then. The
     * right-hand drawer of dlMain is opened and closed around city selection.
     */
    @Bind(R.id.dl_main)
    DrawerLayout dlMain;
    @Bind(R.id.tv_city)
    TextView tvCity;
    @Bind(R.id.lv_city)
    ListView lvCity;
    @Bind(R.id.sv_quick_order)
    ScrollView svQuickOrder;
    @Bind(R.id.tfl_server_type)
    TagFlowLayout tflServerType;
    @Bind(R.id.ll_nurse_tag)
    LinearLayout llNurseTag;
    @Bind(R.id.ll_server_condition)
    LinearLayout llServerCondition;
    @Bind(R.id.ll_select_due_date)
    LinearLayout llSelectDueDate;
    @Bind(R.id.tv_due_date)
    TextView tvDueDate;
    @Bind(R.id.ll_universal_repair)
    LinearLayout llUniversalRepair;
    @Bind(R.id.lv_universal_repair)
    NoScrollListView lvUniversalRepair;
    @Bind(R.id.ll_other_needs)
    LinearLayout llOtherNeeds;
    @Bind(R.id.et_other_needs)
    EditText etOtherNeeds;
    @Bind(R.id.et_mobile_number)
    EditText etMobileNumber;
    @Bind(R.id.tv_district)
    TextView tvDistrict;
    @Bind(R.id.et_community_name)
    EditText etCommunityName;
    @Bind(R.id.ll_hourly_worker_area)
    LinearLayout llHourlyWorkerArea;
    @Bind(R.id.btn_book)
    Button btnBook;
    @Bind(R.id.tv_contact_type)
    TextView tvContactType;
    @Bind(R.id.ll_contact_type)
    LinearLayout llContactType;

    /** 日期格式 */
    private static final String dateFormat = "yyyy年MM月dd";
    private static final String timeFormat = "HH:mm";
    /** 验证Presenter */
    private ValidatePresenter validatePresenter;

    /**
     * The type id is held as a string, and the code branches on "1", "3", "4", "5", "6", "7" and
     * "8". It is seeded from the intent and replaced by the first loaded type when the tree holds
     * no matching id.
     */
    private String serverType;
    /**
     * Posted as nId, and only when it is non-empty.
     */
    private String nurseId;
    /**
     * Read from the intent's cId extra and replaced when another city is picked. It is appended to
     * the condition-tree and district URLs and posted as cId, so a change reloads the tree and
     * clears the cached districts.
     */
    private String cityId;
    /** 服务类型及条件 */
    private List<ServerInfo> serverInfoList;

    /** 最小的到期日期 */
    private String minDueDate;
    /** 选择的到期日期 */
    private String dueDate;
    /** 预约的服务时间 */
    private String serviceTime = "";
    /** 当前居住方式对应的护工条件 */
    private List<ServerConditionInfo> nurseConditionList;
    /** 小时工的行政区 */
    private String districtId;
    /** 小时工的具体的小区或者乘车路线 */
    private String communityName;
    /** 手机号码 */
    private String mobileNumber;
    /** 保洁维修项目列表 */
    private RepairItemsResponse repairItemsResponse;
    /** 保洁维修项目适配器 */
    private UniversalRepairAdapter repairAdapter;
    /** 保洁维修已经选择的项目 */
    private String selectedRepairItems;
    /** 其他的服务需求 */
    private String otherNeeds;

    /** 保洁维修项目显示列表 */
    private List<RepairItemInfo> repairItems;
    /** 保洁维修项目已选择的条目数 */
    private int selectedRepairCount;
    /**
     * Shared by every tag view and by ServerConditionAdapter. It is set in initViews, so no
     * adapter can inflate tags before that runs.
     */
    private LayoutInflater layoutInflater;

    /** 所有的服务类型筛选Tag容器集合 */
    private List<TagFlowLayout> conditionLayouts;

    /**
     * Holds display names in server order, while cityHashMap maps each name to its id. Two cities
     * with the same name both stay in this list, but they share whichever id was stored last.
     */
    public ArrayList<String> cityArrayList = new ArrayList<String>();
    public HashMap<String, Object> cityHashMap = new HashMap<>();
    /**
     * Holds the picked due date. set(year, month, day) keeps the time of day captured when the
     * calendar was created, and its epoch milliseconds divided by 1000 are what expected_date
     * sends.
     */
    private Calendar dueDateCalendar;
    /** 已选择的服务类型筛选条件 */
    private List<ServerConditionInfo> selectedConditions;
    /** 选中的居住方式位置 */
    private int selectedLiveHomeIndex = 0;
    /** 小时工的上午开始时间 */
    private String startTime = "07:00";
    /** 小时工的上午结束时间 */
    private String endTime = "14:00";
    /** 小时工的下午开始时间 */
    private String pmStartTime = "12:00";
    /** 小时工的下午结束时间 */
    private String pmEndTime = "19:00";
    /** 行政区域列表 */
    private List<CityDistrictInfo> districtInfoList;

    // 小时工上午和下午两个时间Checkbox
    private CheckBox amCheckBox;
    /**
     * A box is checked automatically whenever a time is picked for its half of the day. getParams
     * sends the morning or afternoon times only while the matching box is checked.
     */
    private CheckBox pmCheckBox;
    // 上午开始和结束时间设置
    private TextView amStartTimeView;
    private TextView amEndTimeView;
    // 下午开始和结束时间设置
    private TextView pmStartTimeView;
    private TextView pmEndTimeView;
    /** 选择的服务类型 */
    private int selectedServerIndex;
    /**
     * Kept in a field so both request callbacks and onDestroy can dismiss it.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // bind must run before initViews, which touches the bound views. The condition tree and
        // the repair items then load in parallel and may return in either order.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_quick_order);
        ButterKnife.bind(this);
        initToolBar(true);
        initViews();
        loadServerConditionTree();
        loadRepairItems();
    }

    private void initViews() {
        validatePresenter = new ValidatePresenter(this);
        layoutInflater = LayoutInflater.from(this);
        dueDateCalendar = Calendar.getInstance();
        // Today's date in dateFormat, captured once when the screen is built. showDueDatePicker
        // compares each pick against this string.
        minDueDate = DateUtil.formatCalendar(Calendar.getInstance(), dateFormat);
        // 获取从上一个Activity传递过来的数据
        Intent intent = getIntent();
        serverType = intent.getStringExtra("serverType");
        nurseId = intent.getStringExtra("nurseId");
        cityId = intent.getStringExtra("cId");
        // 加载可选城市列表
        loadCityList();
        // 设置手机号码
        if (UserManager.isLogin(this)) {
            etMobileNumber.setText(UserManager.getMobile(this));
        }
        // 初始化服务类型选择布局
        tflServerType.setMaxSelectCount(1);
        tflServerType.setMustSelect(true);
        tflServerType.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Tapping the type that is already selected changes nothing, so its condition
                // picks survive.
                if (selectedServerIndex != position) {
                    selectedServerIndex = position;
                    ServerInfo serverInfo = serverInfoList.get(position);
                    // 服务类型3：按当前选中的居住方式取出护工条件
                    if ("3".equals(serverInfo.getTypeId())) {
                        nurseConditionList = new ArrayList<>();
                        nurseConditionList.addAll(serverInfo.getConditionInfoList().get(0)
                                .getConditionInfoList().get(selectedLiveHomeIndex)
                                .getConditionInfoList().get(0).getConditionInfoList());

                    }
                    // serverType must change before showServerConditions runs, because
                    // showRepairItems reads this field, not the passed ServerInfo, to choose
                    // between repair and cleaning categories.
                    serverType = serverInfo.getTypeId();
                    conditionLayouts.clear();
                    // Drops the picks made under the previous type before the new type's
                    // conditions are drawn.
                    selectedConditions.clear();
                    showServerConditions(serverInfo);
                }
                return true;
            }
        });

        // These lists are created once here and later only cleared or refilled, so the listeners
        // and callbacks always see the same objects.
        conditionLayouts = new ArrayList<>();
        selectedConditions = new ArrayList<>();
        districtInfoList = new ArrayList<>();
        repairItems = new ArrayList<>();
        selectedRepairCount = 0;

        tvCity.setOnClickListener(this);
        llSelectDueDate.setOnClickListener(this);
        tvDistrict.setOnClickListener(this);
        btnBook.setOnClickListener(this);
    }

    private void loadCityList() {
        String cityUrl = "http://api.service.example/NurseWebPhp/public/Api/common/city-list";
        cityUrl = GlobalUtil.addCommonParams(this, cityUrl);
        LogUtil.d(this, "查询城市列表：" + cityUrl);
        GsonRequest<CityListResponse> cityListGsonRequest =
                new GsonRequest<>(Request.Method.GET, cityUrl, CityListResponse.class,
                        new Response.Listener<CityListResponse>() {
                            @Override
                            public void onResponse(CityListResponse cityListResponse) {
                                // Only a response code of 0 fills the lists. The adapter is
                                // installed in either case, so a failed code leaves an empty list
                                // rather than no adapter at all.
                                if (cityListResponse.getCode() == 0) {
                                    List<CityInfo> cityInfos = cityListResponse.getCityInfoList();
                                    for (CityInfo cityInfo : cityInfos) {
                                        String cityName = cityInfo.getCityName();
                                        cityHashMap.put(cityName, cityInfo.getCityId());
                                        cityArrayList.add(cityName);
                                        // The city whose id matches the incoming cityId has its
                                        // name shown in tvCity.
                                        if (cityInfo.getCityId().equals(cityId)) {
                                            tvCity.setText(cityInfo.getCityName());
                                        }
                                    }
                                }
                                showCityList();
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showVolleyErrorMessage(error);
                    }
                });
        // The tag lets onDestroy cancel this request.
        cityListGsonRequest.setTag("CITY_LIST");
        VolleyUtil.getQueue(this).add(cityListGsonRequest);
    }

    private void showCityList() {
        ArrayAdapter<String> arrayAdapter =
                new ArrayAdapter<String>(this, R.layout.view_city_list_item, R.id.tv_city_name, cityArrayList);
        lvCity.setAdapter(arrayAdapter);
        lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (cityArrayList != null) {
                    String selectedCity = cityArrayList.get(position);
                    // cityHashMap stores ids as Object; toString() turns them back into the string
                    // that is compared with cityId.
                    String selectedCityId = cityHashMap.get(selectedCity).toString();
                    // Picking the city already in use skips any reload. A new city reloads the
                    // condition tree and clears the district choice, because districts are fetched
                    // per city and the cached list would belong to the old one. The drawer closes
                    // in every case.
                    if (!cityId.equals(selectedCityId)) {
                        cityId = selectedCityId;
                        tvCity.setText(selectedCity);
                        // 切换城市需要用新的cityId请求服务筛选条件
                        loadServerConditionTree();
                        // 清空行政区
                        districtInfoList.clear();
                        districtId = null;
                        tvDistrict.setText("");
                    }
                }
                dlMain.closeDrawer(Gravity.RIGHT);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_city:
                // Toggles the right drawer. If the left drawer is open it is closed first, so only
                // one drawer shows at a time.
                if (dlMain.isDrawerOpen(Gravity.RIGHT)) {
                    dlMain.closeDrawer(Gravity.RIGHT);
                } else if (dlMain.isDrawerOpen(Gravity.LEFT)) {
                    dlMain.closeDrawer(Gravity.LEFT);
                    dlMain.openDrawer(Gravity.RIGHT);
                } else {
                    dlMain.openDrawer(Gravity.RIGHT);
                }
                break;

            case R.id.ll_select_due_date:
                showDueDatePicker();
                break;
            case R.id.tv_district:
                // Districts load on the first tap, and their response opens the picker. Later taps
                // reuse the cached list until a city change clears it. If the server returns no
                // districts the cache stays empty, so the next tap requests them again.
                if (districtInfoList.isEmpty()) {
                    loadCityDistricts();
                } else {
                    showDistrictPicker();
                }
                break;
            case R.id.btn_book:
                // 维修和保洁需要至少选择一个项目或填写其他需求
                if ("8".equals(serverType) || "5".equals(serverType)) {
                    if (repairAdapter != null) {
                        selectedRepairItems = repairAdapter.getRepairItemsSelected();
                    }
                    otherNeeds = etOtherNeeds.getText().toString();
                    if (TextUtils.isEmpty(selectedRepairItems) && TextUtils.isEmpty(otherNeeds)) {
                        int hintRes = "8".equals(serverType) ? R.string.plz_choose_repair_item : R.string.plz_choose_cleaning_item;
                        ToastUtil.showShortToast(this, hintRes);
                        return;
                    }
                } else {
                    if ("4".equals(serverType)) {
                        if (TextUtils.isEmpty(districtId)) {
                            ToastUtil.showShortToast(this, "请选择区域");
                            return;
                        }
                        communityName = etCommunityName.getText().toString();
                    }
                    collectSelectedConditions();
                }
                mobileNumber = etMobileNumber.getText().toString();
                // A true result from validateMobileNumber is treated as a rejection. Focus returns
                // to the number field and the order is not sent.
                if (validatePresenter.validateMobileNumber(mobileNumber)) {
                    etMobileNumber.requestFocus();
                    // ScrollView clamps this large offset to its scroll range, so the view scrolls
                    // as far down as the content allows.
                    svQuickOrder.scrollTo(0, 10000);
                } else {
                    submitBookingOrder();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 采集已经选择的筛选条件
     */
    private void collectSelectedConditions() {
        // 每次下单前重新收集，避免重复累加
        serviceTime = "";
        // Walks every condition layout in display order and maps each selected position through
        // the option list stored in that layout's tag. The tag is the same list the layout's
        // adapter shows, so positions line up.
        selectedConditions.clear();
        for (TagFlowLayout conditionLayout : conditionLayouts) {
            List<ServerConditionInfo> conditionInfos = (List<ServerConditionInfo>) conditionLayout.getTag();
            for (Integer childPosition : conditionLayout.getSelectedList()) {
                ServerConditionInfo conditionInfo = conditionInfos.get(childPosition);
                // 小时工需要将多个服务时间用逗号连接起来
                if ("4".equals(serverType) && "service_time".equals(conditionInfo.getSkillKey())) {
                    // For type 4, service_time values are joined into one string with a leading
                    // comma. Picks "1" and "2" give ",1,2", which getParams trims to "1,2". Every
                    // other pick becomes a separate entry.
                    serviceTime += "," + conditionInfo.getSkillValue();
                } else {
                    selectedConditions.add(conditionInfo);
                }
            }
        }
    }

    /**
     * 加载各个服务类型下的筛选条件
     */
    private void loadServerConditionTree() {
        showLoadingLayout();
        String serverTreeUrl = "http://api.service.example/NurseWebPhp/public/Api/user/nursecondition/condition-tree";
        serverTreeUrl = GlobalUtil.addCommonParams(this, serverTreeUrl);
        // The tree depends on the city, which is why this request runs again whenever cityId
        // changes.
        serverTreeUrl += "&cityId=" + cityId;
        Log.d("", "查询各个服务类型筛选条件：" + serverTreeUrl);
        JsonObjectRequest request =
                new JsonObjectRequest(serverTreeUrl, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        dismissLoadingLayout();
                        ServerConditionResponse conditionResponse =
                                ServerConditionResponse.fromJson(response.toString());
                        serverInfoList = conditionResponse.getServerInfoList();
                        // An empty type list leaves the previous tags and conditions on screen.
                        if (!serverInfoList.isEmpty()) {
                            TagAdapter<ServerInfo> serverAdapter = new TagAdapter<ServerInfo>(serverInfoList) {
                                @Override
                                public View getView(FlowLayout parent, int position, ServerInfo tagInfo) {
                                    return createTagView(parent, position, tagInfo);
                                }

                                public View createTagView(FlowLayout parent, int position, ServerInfo tagInfo) {
                                    TextView tagView = (TextView) layoutInflater.inflate(R.layout.view_server_tag,
                                            tflServerType, false);
                                    tagView.setText(tagInfo.getTypeName());
                                    return tagView;
                                }
                            };
                            // Old tags are removed before the new adapter is set, because this
                            // also runs after a city change or a retry.
                            tflServerType.removeAllViews();
                            tflServerType.setAdapter(serverAdapter);

                            // 查找serverType
                            ServerInfo currentServerInfo = null;
                            // The selected index is the one whose type id equals serverType. If no
                            // id matches, or serverType is null, index 0 is used and serverType is
                            // overwritten so later branches agree with the highlighted tag. For
                            // example, serverType "4" with types [1, 3, 4] selects index 2; with
                            // [1, 3] it falls back to index 0 and becomes "1".
                            if (serverType != null) {
                                for (int i = 0; i < serverInfoList.size(); i++) {
                                    if (serverType.equals(serverInfoList.get(i).getTypeId())) {
                                        currentServerInfo = serverInfoList.get(i);
                                        selectedServerIndex = i;
                                        break;
                                    }
                                }
                                if (currentServerInfo == null) {
                                    selectedServerIndex = 0;
                                    currentServerInfo = serverInfoList.get(selectedServerIndex);
                                    serverType = currentServerInfo.getTypeId();
                                }
                            } else {
                                selectedServerIndex = 0;
                                currentServerInfo = serverInfoList.get(selectedServerIndex);
                                serverType = currentServerInfo.getTypeId();
                            }
                            showServerConditions(currentServerInfo);
                            // The conditions are drawn first, and then the chosen tag is
                            // highlighted through the adapter.
                            serverAdapter.setSelectedList(selectedServerIndex);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dismissLoadingLayout();
                        // The error layout's retry click runs this whole load again.
                        showErrorLayout(error, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadServerConditionTree();
                            }
                        });
                    }
                });
        request.setTag("SERVER_CONDITION_TREE");
        // A 30-second timeout with zero retries means a slow server fails once instead of having
        // the request resent.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyUtil.getQueue(this).add(request);
    }

    /**
     * 显示当前选中服务类型的筛选条件信息
     *
     * @param serverInfo 服务信息
     */
    private void showServerConditions(final ServerInfo serverInfo) {
        // Rebuilds the condition area from scratch. Each call clears both the views and
        // conditionLayouts, so layouts from an earlier type or live-home choice are never
        // collected.
        llServerCondition.removeAllViews();
        conditionLayouts.clear();
        for (final ServerConditionInfo conditionInfo : serverInfo.getConditionInfoList()) {
            TagFlowLayout conditionLayout = new TagFlowLayout(this);
            // A select type of "0" allows a single tag; any other value keeps the layout's default
            // limit.
            if ("0".equals(conditionInfo.getSelectType())) {
                conditionLayout.setMaxSelectCount(1);
            }
            ServerConditionAdapter conditionAdapter = new ServerConditionAdapter(conditionInfo.getConditionInfoList());
            conditionLayout.setAdapter(conditionAdapter);
            // 服务类型3、7、6处理居住方式和年龄选择
            if ("3".equals(serverInfo.getTypeId()) || "7".equals(serverInfo.getTypeId())
                    || "6".equals(serverInfo.getTypeId())) {
                if ("live_home".equals(conditionInfo.getSkillKey())) {
                    // The live-home row starts on the remembered index. Tapping another option
                    // recomputes nurseConditionList from that option's first child and rebuilds
                    // the whole area by recursion. The new layouts start without picks, except
                    // this row.
                    conditionAdapter.setSelectedList(selectedLiveHomeIndex);
                    conditionLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                        @Override
                        public boolean onTagClick(View view, int position, FlowLayout parent) {
                            selectedLiveHomeIndex = position;
                            nurseConditionList = new ArrayList<ServerConditionInfo>();
                            nurseConditionList.addAll(
                                    conditionInfo.getConditionInfoList().get(selectedLiveHomeIndex)
                                            .getConditionInfoList().get(0).getConditionInfoList());
                            showServerConditions(serverInfo);
                            return true;
                        }
                    });
                } else if ("nurse_age".equals(conditionInfo.getSkillKey())) {
                    // Before the age row, an extra single-select row of nurse options is inserted.
                    // It is backed by nurseConditionList as last set by a type-3 selection or a
                    // live-home tap. It is tagged and registered like any other layout, so its
                    // pick is submitted. The rows come out in this order: divider, nurse row,
                    // divider, age row.
                    addDividerLine();
                    TagFlowLayout nurseConditionLayout = new TagFlowLayout(this);
                    nurseConditionLayout.setMaxSelectCount(1);
                    nurseConditionLayout.setAdapter(new ServerConditionAdapter(nurseConditionList));
                    nurseConditionLayout.setTag(nurseConditionList);
                    conditionLayouts.add(nurseConditionLayout);
                    llServerCondition.addView(nurseConditionLayout);
                }
            }
            // 期望薪资和年龄条件前加分割线
            if ("expected_salary".equals(conditionInfo.getSkillKey()) ||
                    "nurse_age".equals(conditionInfo.getSkillKey())) {
                addDividerLine();
            }
            // The tag ties this layout to its option list for collectSelectedConditions.
            conditionLayout.setTag(conditionInfo.getConditionInfoList());
            conditionLayouts.add(conditionLayout);
            llServerCondition.addView(conditionLayout);
            // 添加小时工时间选择布局
            if ("4".equals(serverInfo.getTypeId()) && "service_time".equals(conditionInfo.getSkillKey())) {
                addHourlyTimePicker();
            }
        }
        // 是否显示预计上门日期
        llSelectDueDate.setVisibility("1".equals(serverInfo.getTypeId()) ? View.VISIBLE : View.GONE);
        // 是否显示小时工的行政区划
        llHourlyWorkerArea.setVisibility("4".equals(serverInfo.getTypeId()) ? View.VISIBLE : View.GONE);
        // 显示保洁维修的服务列表
        if ("8".equals(serverInfo.getTypeId())) {
            llOtherNeeds.setVisibility(View.VISIBLE);
            llNurseTag.setVisibility(View.GONE);
            llUniversalRepair.setVisibility(View.VISIBLE);
            llContactType.setVisibility(View.VISIBLE);
            tvContactType.setVisibility(View.GONE);
            // The list is filled here only if the items have already arrived; otherwise
            // loadRepairItems fills it when they do. When the response exists the adapter exists
            // too, and the counter is reread from it so the button suffix matches the list now
            // shown.
            if (repairItemsResponse != null) {
                showRepairItems();
                selectedRepairCount = repairAdapter.getRepairItemsSelectedCount();
                updateBookButtonText();
            }
        } else if ("5".equals(serverInfo.getTypeId())) {
            llOtherNeeds.setVisibility(View.GONE);
            llNurseTag.setVisibility(View.GONE);
            llUniversalRepair.setVisibility(View.VISIBLE);
            llContactType.setVisibility(View.VISIBLE);
            tvContactType.setVisibility(View.GONE);
            if (repairItemsResponse != null) {
                showRepairItems();
                selectedRepairCount = repairAdapter.getRepairItemsSelectedCount();
                updateBookButtonText();
            }
        } else {
            // All other types show the nurse tag area and reset the button to the plain commit
            // text, which drops any count suffix.
            llNurseTag.setVisibility(View.VISIBLE);
            llUniversalRepair.setVisibility(View.GONE);
            llContactType.setVisibility(View.GONE);
            tvContactType.setVisibility(View.VISIBLE);
            btnBook.setText(R.string.commit_order);
        }
    }

    /**
     * 添加小时工时间的选择布局
     */
    private void addHourlyTimePicker() {
        // The time-picker block is framed by dividers. Its checkboxes and time views are stored in
        // fields that getParams and showTimePicker read, so they exist only after a type-4
        // condition set has been shown. Every rebuild replaces them with fresh views.
        addDividerLine();
        View timePickerView = layoutInflater.inflate(R.layout.view_hourly_work_time_picker,
                llServerCondition, false);
        amCheckBox = (CheckBox) timePickerView.findViewById(R.id.cb_am);
        amStartTimeView = (TextView) timePickerView.findViewById(R.id.tv_start_time);
        amEndTimeView = (TextView) timePickerView.findViewById(R.id.tv_end_time);

        pmCheckBox = (CheckBox) timePickerView.findViewById(R.id.cb_pm);
        pmStartTimeView = (TextView) timePickerView.findViewById(R.id.tv_pm_start_time);
        pmEndTimeView = (TextView) timePickerView.findViewById(R.id.tv_pm_end_time);

        amStartTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker(true, true);
            }
        });
        amEndTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker(true, false);
            }
        });
        pmStartTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker(false, true);
            }
        });
        pmEndTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker(false, false);
            }
        });
        llServerCondition.addView(timePickerView);
        addDividerLine();
    }

    private void showTimePicker(final boolean isMorning, final boolean isStart) {
        final String[] times;
        // The lists hold half-hour slots: 07:00 to 14:00 for the morning (15 entries) and 14:00 to
        // 19:00 for the afternoon (11 entries).
        if (isMorning) {
            times = new String[]{"07:00", "07:30", "08:00", "08:30", "09:00", "09:30", "10:00",
                    "10:30", "11:00", "11:30", "12:00", "12:30", "13:00", "13:30", "14:00"};
        } else {
            times = new String[]{"14:00", "14:30", "15:00", "15:30", "16:00", "16:30", "17:00",
                    "17:30", "18:00", "18:30", "19:00"};
        }
        new AlertDialog.Builder(NewQuickOrderActivity.this).setItems(
                times, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String time = times[which];
                        if (isMorning) {
                            if (isStart) {
                                // Zero-padded HH:mm strings compare lexicographically in time
                                // order, so compareTo can check a start against its end. With
                                // endTime "14:00", picking "14:00" as the start gives 0 and is
                                // refused.
                                if (time.compareTo(endTime) < 0) {
                                    amStartTimeView.setText(time);
                                    startTime = time;
                                } else {
                                    ToastUtil.showShortToast(NewQuickOrderActivity.this, "开始时间不能晚于结束时间");
                                }
                            } else {
                                if (time.compareTo(startTime) > 0) {
                                    amEndTimeView.setText(time);
                                    endTime = time;
                                } else {
                                    ToastUtil.showShortToast(NewQuickOrderActivity.this, "结束时间不能早于开始时间");
                                }
                            }
                            // The matching checkbox is checked after any pick, whether the pick
                            // was accepted or refused.
                            amCheckBox.setChecked(true);
                        } else {
                            if (isStart) {
                                if (time.compareTo(pmEndTime) < 0) {
                                    pmStartTimeView.setText(time);
                                    pmStartTime = time;
                                } else {
                                    ToastUtil.showShortToast(NewQuickOrderActivity.this, "开始时间不能晚于结束时间");
                                }
                            } else {
                                if (time.compareTo(pmStartTime) > 0) {
                                    pmEndTimeView.setText(time);
                                    pmEndTime = time;
                                } else {
                                    ToastUtil.showShortToast(NewQuickOrderActivity.this, "结束时间不能早于开始时间");
                                }
                            }
                            pmCheckBox.setChecked(true);
                        }
                    }
                }).setNegativeButton(R.string.cancel, null).show();
    }

    private void addDividerLine() {
        // Inflating against llServerCondition without attaching applies its layout params; the
        // divider is then appended at the end of the area.
        View dividerLine = layoutInflater.inflate(R.layout.view_server_diver_line, llServerCondition, false);
        llServerCondition.addView(dividerLine);
    }

    private void showDueDatePicker() {
        // The dialog opens on the last chosen date, which is today at first. month arrives
        // 0-based, which matches Calendar.set.
        DatePickerDialog dateDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(year, month, day);
                String selectedDate = DateUtil.formatCalendar(calendar, dateFormat);

                // Dates are compared as strings in dateFormat. Year, month and day are fixed width
                // and zero-padded, so string order matches date order; month 3 is written 03 and
                // sorts before 12. Today itself passes. The calendar and the shown text change
                // only when a pick is accepted.
                if (selectedDate.compareTo(minDueDate) >= 0) {
                    dueDateCalendar.set(year, month, day);
                    dueDate = DateUtil.formatCalendar(dueDateCalendar, dateFormat);
                    tvDueDate.setText(dueDate);
                } else {
                    ToastUtil.showLongToast(NewQuickOrderActivity.this, "不能选择早于今天的日期");
                }
            }
        }, dueDateCalendar.get(Calendar.YEAR), dueDateCalendar.get(Calendar.MONTH),
                dueDateCalendar.get(Calendar.DAY_OF_MONTH));
        dateDialog.show();
    }

    private void showRepairItems() {
        // Flattens the categories into one list with a header row before each category's items.
        // For example, category A with two items and category B with one give five rows: A header,
        // a1, a2, B header, b1. Each item is stamped with its category name.
        List<RepairCategoryInfo> categoryInfoList = new ArrayList<>();
        if ("8".equals(serverType)) {
            categoryInfoList.addAll(repairItemsResponse.getCategoryInfoList());
        } else {
            categoryInfoList.addAll(repairItemsResponse.getCleaningCategoryInfoList());
        }
        repairItems.clear();
        for (RepairCategoryInfo categoryInfo : categoryInfoList) {
            // 设置头部分类
            addCategoryHeader(categoryInfo);
            List<RepairItemInfo> itemList = categoryInfo.getItemInfoList();
            for (RepairItemInfo itemInfo : itemList) {
                // 内容部分添加父类名
                itemInfo.setCategoryName(categoryInfo.getItem());
                repairItems.add(itemInfo);
            }
        }
        // The adapter is built once over the repairItems list object, which is only cleared and
        // refilled. Later calls therefore just notify it of the change.
        if (repairAdapter == null) {
            repairAdapter = new UniversalRepairAdapter(this, repairItems);
            lvUniversalRepair.setAdapter(repairAdapter);
            lvUniversalRepair.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    RepairItemInfo repairItemInfo = repairItems.get(position);
                    // Headers ignore clicks. The counter moves by one per toggle instead of being
                    // recounted, and the button text follows it.
                    if (!repairItemInfo.isHeader()) {
                        repairItemInfo.setIsSelected(!repairItemInfo.isSelected());
                        repairItems.set(position, repairItemInfo);
                        repairAdapter.notifyDataSetChanged();
                        if (repairItemInfo.isSelected()) {
                            selectedRepairCount++;
                        } else {
                            selectedRepairCount--;
                        }
                        updateBookButtonText();
                    }
                }
            });
        } else {
            repairAdapter.notifyDataSetChanged();
        }
    }

    private void addCategoryHeader(RepairCategoryInfo categoryInfo) {
        // A header row is a RepairItemInfo flagged as a header and carrying the category name. It
        // sits in the same list as the items it precedes.
        RepairItemInfo itemInfo = new RepairItemInfo();
        itemInfo.setIsHeader(true);
        itemInfo.setItem(categoryInfo.getItem());
        repairItems.add(itemInfo);
    }

    /**
     * 更新按钮显示文字
     */
    private void updateBookButtonText() {
        String plusText = "";
        // With zero items selected the suffix is empty and the button shows only the commit text.
        // Otherwise the formatted count is appended and passed to StringUtil.highlightTextSize
        // with 14sp converted to pixels.
        if (selectedRepairCount > 0) {
            plusText = String.format(getString(R.string.count_selected_format), selectedRepairCount);
        }
        SpannableString spannableString = StringUtil.highlightTextSize(
                getString(R.string.commit_order) + plusText, plusText, DimensionUtil.sp2px(this, 14));
        btnBook.setText(spannableString);
    }

    /**
     * 加载保洁或者维修项目
     */
    private void loadRepairItems() {
        // Cancelling first keeps at most one repair-items request in the queue. One response
        // carries both repair and cleaning categories, and showRepairItems picks between them by
        // serverType. For other types the list is still filled, but showServerConditions keeps its
        // section hidden.
        VolleyUtil.getQueue(this).cancelAll("REPAIR_ITEMS");
        String repairItemsUrl = "http://api.service.example/NurseWebPhp/public/Api/user/order/repair-items";
        repairItemsUrl = GlobalUtil.addCommonParams(this, repairItemsUrl);

        JsonObjectRequest repairItemRequest =
                new JsonObjectRequest(repairItemsUrl, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        repairItemsResponse = RepairItemsResponse.fromJson(response.toString());
                        showRepairItems();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showVolleyErrorMessage(error);
                    }
                });
        repairItemRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        repairItemRequest.setTag("REPAIR_ITEMS");
        VolleyUtil.getQueue(this).add(repairItemRequest);
    }

    private void loadCityDistricts() {
        // Cancelling first keeps repeated taps from stacking requests. Results are appended to
        // districtInfoList, which is empty whenever a tap triggers this load.
        VolleyUtil.getQueue(this).cancelAll("CITY_DISTRICT");
        String areaUrl = "http://api.service.example/NurseWebPhp/public/Api/user/common/city-district";
        areaUrl = GlobalUtil.addCommonParams(this, areaUrl) + "&cityId=" + cityId;
        JsonObjectRequest areaRequest =
                new JsonObjectRequest(areaUrl, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        CityDistrictResponse districtResponse =
                                CityDistrictResponse.fromJson(response.toString());
                        // An empty district list opens no picker and leaves the cache empty.
                        if (!districtResponse.getDistrictInfoList().isEmpty()) {
                            districtInfoList.addAll(districtResponse.getDistrictInfoList());
                            showDistrictPicker();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showVolleyErrorMessage(error);
                    }
                });
        areaRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        areaRequest.setTag("CITY_DISTRICT");
        VolleyUtil.getQueue(this).add(areaRequest);
    }

    private void showDistrictPicker() {
        // ArrayAdapter labels each row with the CityDistrictInfo's toString(). A pick stores the
        // district id, which the book button checks and getParams posts, and shows the district
        // name.
        ArrayAdapter<CityDistrictInfo> districtAdapter =
                new ArrayAdapter<>(NewQuickOrderActivity.this,
                        android.R.layout.simple_list_item_1, districtInfoList);
        AlertDialog.Builder subDistrictPicker = new AlertDialog.Builder(NewQuickOrderActivity.this);
        subDistrictPicker.setAdapter(districtAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                districtId = districtInfoList.get(which).getDistrictId();
                tvDistrict.setText(districtInfoList.get(which).getDistrictName());
            }
        });
        subDistrictPicker.show();
    }

    private void submitBookingOrder() {
        // A blocking progress dialog stays up until one of the two callbacks dismisses it.
        progressDialog = ProgressDialog.show(NewQuickOrderActivity.this, "",
                getString(R.string.doing));
        String url = "https://api.service.example/NurseWebPhp/public/Api/user/order/booking-order";
        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        QuickOrderResponse responseBean =
                                QuickOrderResponse.fromJson(response);
                        // Code 0 opens OrderSuccessActivity with the order number, type and mobile
                        // number; any other code shows the server's message. This screen stays
                        // open in both cases.
                        if (responseBean.getCode() == 0) {
                            Intent orderSuccessIntent = new Intent(NewQuickOrderActivity.this,
                                    OrderSuccessActivity.class);
                            orderSuccessIntent.putExtra("orderNum", responseBean.getOrderNum());
                            orderSuccessIntent.putExtra("serverType", serverType);
                            orderSuccessIntent.putExtra("mobileNumber", mobileNumber);
                            startActivity(orderSuccessIntent);
                        } else {
                            ToastUtil.showShortToast(NewQuickOrderActivity.this,
                                    responseBean.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progressDialog.dismiss();
                showVolleyErrorMessage(volleyError);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> bookParams = new ArrayMap<>();
                bookParams.put("mobile", mobileNumber);
                bookParams.put("cId", cityId);
                bookParams.put("serverType", serverType);
                if (!TextUtils.isEmpty(nurseId)) {
                    bookParams.put("nId", nurseId);
                }
                // Types 8 and 5 send the selected items and the free text; tag conditions are not
                // sent for them.
                if ("8".equals(serverType) || "5".equals(serverType)) {
                    bookParams.put("cleanItems", selectedRepairItems);
                    if (!TextUtils.isEmpty(otherNeeds)) {
                        bookParams.put("otherNeeds", otherNeeds);
                    }
                } else {
                    if ("1".equals(serverType)) {
                        if (!TextUtils.isEmpty(dueDate)) {
                            // The value is seconds since the epoch. The calendar's time of day is
                            // the one captured when the screen was built, not midnight.
                            bookParams.put("expected_date", String.valueOf(dueDateCalendar.getTimeInMillis() / 1000));
                        }
                    } else if ("4".equals(serverType)) {
                        if (!TextUtils.isEmpty(serviceTime)) {
                            // 删除多余的首个逗号
                            bookParams.put("service_time", serviceTime.substring(1));
                        }
                        // Each half-day's times are sent only while its box is checked.
                        if (amCheckBox.isChecked()) {
                            if (!TextUtils.isEmpty(startTime)) {
                                bookParams.put("start_time", startTime);
                            }
                            if (!TextUtils.isEmpty(endTime)) {
                                bookParams.put("end_time", endTime);
                            }
                        }
                        if (pmCheckBox.isChecked()) {
                            if (!TextUtils.isEmpty(startTime)) {
                                bookParams.put("pm_start_time", pmStartTime);
                            }
                            if (!TextUtils.isEmpty(endTime)) {
                                bookParams.put("pm_end_time", pmEndTime);
                            }
                        }
                        if (!TextUtils.isEmpty(districtId)) {
                            bookParams.put("district_id", districtId);
                        }
                        if (!TextUtils.isEmpty(communityName)) {
                            bookParams.put("address", communityName);
                        }
                    }
                    // Each remaining condition is posted under its skill key. A later pick with
                    // the same key replaces an earlier one in this map.
                    if (selectedConditions != null) {
                        for (ServerConditionInfo conditionInfo : selectedConditions) {
                            bookParams.put(conditionInfo.getSkillKey(), conditionInfo.getSkillValue());
                        }
                    }
                }
                // The common params are merged into the same map last.
                GlobalUtil.addCommonParams(NewQuickOrderActivity.this, bookParams);
                return bookParams;
            }
        };
        // The tag lets onDestroy cancel this request. The retry policy gives it a 30-second
        // timeout and no resend.
        request.setTag("QUICK_ORDER");
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyUtil.getQueue(NewQuickOrderActivity.this).add(request);
    }

    /**
     * Tag adapter for condition options that shows each option's skillName. It uses the activity's
     * inflater and passes tflServerType only as the parent for layout params, without attaching to
     * it.
     */
    class ServerConditionAdapter extends TagAdapter<ServerConditionInfo> {
        public ServerConditionAdapter(List<ServerConditionInfo> datas) {
            super(datas);
        }

        @Override
        public View getView(FlowLayout parent, int position, ServerConditionInfo tagInfo) {
            return createTagView(parent, position, tagInfo);
        }

        public View createTagView(FlowLayout parent, int position, ServerConditionInfo tagInfo) {
            TextView tagView = (TextView) layoutInflater.inflate(R.layout.view_server_tag,
                    tflServerType, false);
            tagView.setText(tagInfo.getSkillName());
            return tagView;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling every tag keeps request callbacks from touching views after the screen is
        // gone. The progress dialog is dismissed so it does not outlive the activity's window.
        VolleyUtil.getQueue(this).cancelAll("SERVER_CONDITION_TREE");
        VolleyUtil.getQueue(this).cancelAll("REPAIR_ITEMS");
        VolleyUtil.getQueue(this).cancelAll("CITY_DISTRICT");
        VolleyUtil.getQueue(this).cancelAll("CITY_LIST");
        VolleyUtil.getQueue(this).cancelAll("QUICK_ORDER");
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
