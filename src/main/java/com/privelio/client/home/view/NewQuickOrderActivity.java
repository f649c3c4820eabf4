/*
 * Runs a single booking screen: the user picks a city, one service type and that type's condition
 * tags or repair items, enters a phone number, and the order is sent as an HTTP POST through
 * Volley. onCreate binds the views and reads serverType, nurseId and cId from the intent, then
 * requests the condition tree for the city and the repair item list; both replies arrive
 * asynchronously and rebuild parts of the form. Each service type's conditions become
 * TagFlowLayout rows in llServerCondition, and conditionLayouts and selectedConditions hold the
 * current rows and the picks collected from them. Type ids drive the form: 1 shows a due date, 4
 * needs a district and time range, 5 and 8 use the repair list, and 3, 6 and 7 get a live-home row
 * that feeds an extra nurse age row. submitOrder builds the form fields at send time and opens
 * OrderSuccessActivity when the reply's code is 0.
 */
package com.privelio.client.home.view;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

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
import com.privelio.client.model.CityDistrictInfo;
import com.privelio.client.model.CityDistrictResponse;
import com.privelio.client.model.QuickOrderResponse;
import com.privelio.client.model.ServerConditionInfo;
import com.privelio.client.model.ServerConditionResponse;
import com.privelio.client.model.ServerInfo;
import com.privelio.client.ui.adapter.UniversalRepairAdapter;
import com.privelio.client.ui.activity.OrderSuccessActivity;
import com.privelio.client.model.RepairCategoryInfo;
import com.privelio.client.model.RepairItemInfo;
import com.privelio.client.model.RepairItemsResponse;
import com.privelio.client.util.presenter.ValidatePresenter;
import com.privelio.common.util.DateUtil;
import com.privelio.common.util.DimensionUtil;
import com.privelio.common.util.StringUtil;
import com.privelio.common.util.ToastUtil;
import com.privelio.common.util.VolleyUtil;
import com.privelio.common.widget.NoScrollListView;
import com.privelio.common.widget.flowlayout.FlowLayout;
import com.privelio.common.widget.flowlayout.TagAdapter;
import com.privelio.common.widget.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class NewQuickOrderActivity extends LeBaseActivity implements View.OnClickListener {

    /**
     * Both formats zero-pad every field, so two values in the same format sort in time order as
     * plain strings; the date and time pickers rely on this and compare with compareTo, e.g.
     * "09:30" sorts before "10:00".
     */
    private static final String dateFormat = "yyyy年MM月dd";
    private static final String timeFormat = "HH:mm";

    @Bind(R.id.dl_main)
    DrawerLayout dlMain;
    @Bind(R.id.tv_city)
    TextView tvCity;
    @Bind(R.id.lv_city)
    ListView lvCity;
    @Bind(R.id.sv_quick_order)
    ScrollView svQuickOrder;                       //下单view

    @Bind(R.id.tfl_server_type)
    TagFlowLayout tflServerType;              //服务类型
    @Bind(R.id.ll_nurse_tag)
    LinearLayout llNurseTag;                  //查看护士标签
    @Bind(R.id.ll_server_condition)
    LinearLayout llServerCondition;           //服务筛选条件layout

    @Bind(R.id.ll_select_due_date)
    LinearLayout llSelectDueDate;             //选择到期时间
    @Bind(R.id.tv_due_date)
    TextView tvDueDate;                       //到期时间

    @Bind(R.id.ll_universal_repair)
    LinearLayout llUniversalRepair;           //家电维修和开荒保洁layout
    @Bind(R.id.lv_universal_repair)
    NoScrollListView lvUniversalRepair;       //家电维修和开荒保洁item列表

    @Bind(R.id.ll_other_needs)
    LinearLayout llOtherNeeds;                //其他需求布局
    @Bind(R.id.et_other_needs)
    EditText etOtherNeeds;                    //其他需求信息

    @Bind(R.id.et_mobile_number)
    EditText etMobileNumber;                  //手机号码

    @Bind(R.id.tv_district)
    TextView tvDistrict;                      //所选地区
    @Bind(R.id.et_community_name)
    EditText etCommunityName;                 //小区名称
    @Bind(R.id.ll_hourly_worker_area)
    LinearLayout llHourlyWorkerArea;                 //小时工区域layout

    @Bind(R.id.btn_book)
    Button btnBook;                           //下单按钮

    @Bind(R.id.tv_contact_type)
    TextView tvContactType;                           //联系类型

    @Bind(R.id.ll_contact_type)
    LinearLayout llContactType;


    /**
     * Stays null when the intent carries no cId; it is sent as the cityId query parameter and as
     * the cId order field.
     */
    private String cityId;                    //开通服务的城市ID
    /**
     * cityNames and cityIds are parallel arrays: one index gives a city's label and its id, and a
     * position in the city list indexes both.
     */
    private String cityNames[];               //开通服务的城市
    private String cityIds[];

    private List<ServerInfo> serverInfoList;  //各个服务类型和各个类型条件筛选项
    /**
     * Filled from conditionLayouts by collectSelectedConditions just before booking; each entry
     * becomes one skillKey=skillValue form field.
     */
    private List<ServerConditionInfo> selectedConditions = new ArrayList<>();    //各个服务类型所选条件

    /**
     * Position in serverInfoList of the chosen type; the tag click compares against it, so tapping
     * the already chosen tag does nothing.
     */
    private int selectedServerIndex;          //选中的服务类型
    /**
     * Kept across row rebuilds, so the live-home row is preselected again and the nurse age list
     * comes from the same branch.
     */
    private int selectedLiveHomeIndex = 0;  //住家类型
    /**
     * Type id string, compared with "1" through "8" throughout the class; it may come from the
     * intent and is replaced when a loaded tree has no matching type.
     */
    private String serverType;

    private LayoutInflater inflater;

    private String mobile;                    //下单的手机号码
    private String districtId;
    private String address;

    private ValidatePresenter validatePresenter;

    private String nurseId;                   //所选护士id
    private String dueDate;                   //到期时间
    /**
     * Today's date in dateFormat, computed once in initData; a picked due date that sorts before
     * it is refused.
     */
    private String minDate;                   //用于对比的最小下单时间
    /**
     * Keeps the last accepted due date, so the picker reopens on it and submitOrder can turn it
     * into seconds.
     */
    private Calendar dueCalendar = Calendar.getInstance();    //用于表示选择到期时间的calender

    /**
     * Only the hour and minute of the last accepted start and end are set, so each time picker
     * reopens on them.
     */
    private Calendar startCalendar = Calendar.getInstance();
    private Calendar endCalendar = Calendar.getInstance();
    private String startTime;               //服务开始时间
    private String endTime;                 //服务结束时间

    /**
     * Comma-prefixed list of the picked service_time values for type 4, e.g. ",2,4"; submitOrder
     * drops the first character.
     */
    private String serviceTimes = "";       //服务时长
    private RepairItemsResponse repairItemsResponse;//家电维修和开荒保洁的item列表
    private List<RepairItemInfo> repairItems = new ArrayList<>();
    private UniversalRepairAdapter repairAdapter;
    /**
     * Count shown on the book button; each item tap moves it by one, and it is reset from the
     * adapter whenever a repair type is shown.
     */
    private int selectedRepairCount = 0;
    private String selectedRepairItems;
    private String otherNeeds;                //家电维修和开荒保洁其他需求

    /**
     * The tag rows now in llServerCondition, each tagged with the list that its positions index
     * into.
     */
    private List<TagFlowLayout> conditionLayouts = new ArrayList<>();

    /**
     * Cached for the current city; a city change clears it so the next district tap fetches again.
     */
    private List<CityDistrictInfo> districts = new ArrayList<>();//用于记录从服务器返回过来的所有业务区

    /**
     * Children of the first child under the chosen live-home tag; they feed the extra nurse age
     * row built for types 3, 6 and 7.
     */
    private List<ServerConditionInfo> nurseAgeConditions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_quick_order);
        ButterKnife.bind(this);
        initToolBar(true);
        // initData has to run before both loads, because it sets cityId and serverType, which the
        // condition request and its type matching read.
        initData();
        loadServerConditions();
        loadRepairItems();
    }

    private void initData() {
        validatePresenter = new ValidatePresenter(this);

        inflater = LayoutInflater.from(this);

        minDate = DateUtil.formatCalendar(Calendar.getInstance(), dateFormat);

        Intent intent = getIntent();
        serverType = intent.getStringExtra("serverType");       //获取服务类型
        nurseId = intent.getStringExtra("nurseId");             //获取护士ID
        cityId = intent.getStringExtra("cId");                  //获取客户选择的城市ID

        //设置城市和城市ID
        cityNames = getResources().getStringArray(R.array.cities);
        // Fixed ids in the order of the cities array; any cityId other than "74", null included,
        // shows the first name while cityId itself keeps the intent value.
        cityIds = new String[] {"73","74"};
        if ("74".equals(cityId)) {
            tvCity.setText(cityNames[1]);
        } else {
            tvCity.setText(cityNames[0]);
        }

        //设置手机号码
        if (UserManager.isLogin(this)) {
            // Prefills the stored number for a logged-in user; the field stays editable and is
            // read again when booking.
            etMobileNumber.setText(UserManager.getMobile(this));
        }

        initCityList();

        // With a limit of one and a required selection, exactly one service type stays selected.
        tflServerType.setMaxSelectCount(1);
        tflServerType.setMustSelect(true);
        tflServerType.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                if (selectedServerIndex != position) {
                    selectedServerIndex = position;
                    ServerInfo newServer = serverInfoList.get(position);
                    // For type 3 the nurse age list is read from the tree before the rows are
                    // rebuilt, because showServerConditions hands nurseAgeConditions to the age
                    // row's adapter; the path is first condition, then its child at
                    // selectedLiveHomeIndex, then that child's first child, whose children are the
                    // age tags.
                    if ("3".equals(newServer.getTypeId())) {
                        ServerConditionInfo liveHomeTypeInfo = newServer.getConditionInfoList().get(0);
                        ServerConditionInfo liveHomeInfo = liveHomeTypeInfo.getConditionInfoList().get(selectedLiveHomeIndex);
                        ServerConditionInfo nurseAgeInfo= liveHomeInfo.getConditionInfoList().get(0);
                        nurseAgeConditions = new ArrayList<>();
                        nurseAgeConditions.addAll(nurseAgeInfo.getConditionInfoList());
                    }
                    // serverType must change before showServerConditions, since refreshRepairItems
                    // reads it to choose repair or cleaning categories.
                    serverType = newServer.getTypeId();
                    // showServerConditions also drops the old rows before building the new ones.
                    conditionLayouts.clear();
                    selectedConditions.clear();
                    showServerConditions(newServer);
                }
                return true;
            }
        });

        tvCity.setOnClickListener(this);
        llSelectDueDate.setOnClickListener(this);
        tvDistrict.setOnClickListener(this);
        btnBook.setOnClickListener(this);
    }

    private void initCityList() {
        // Each row inflates view_city_list_item, with the city name placed in its tv_city_name
        // view.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.view_city_list_item, R.id.tv_city_name, cityNames);
        lvCity.setAdapter(adapter);
        lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking the current city only closes the drawer. A new city reloads the
                // condition tree and drops the cached districts and the picked one.
                if (!cityId.equals(cityIds[position])){
                    cityId = cityIds[position];
                    tvCity.setText(cityNames[position]);
                    loadServerConditions();
                    districts.clear();
                    districtId = null;
                    tvDistrict.setText("");
                }
                dlMain.closeDrawer(Gravity.RIGHT);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_city:
                // Toggles the right drawer that holds the city list; an open left drawer is closed
                // first, so only one drawer is open at a time.
                if (dlMain.isDrawerOpen(Gravity.RIGHT)) {
                    dlMain.closeDrawer(Gravity.RIGHT);
                } else {
                    if (dlMain.isDrawerOpen(Gravity.LEFT)){
                        dlMain.closeDrawer(Gravity.LEFT);
                        dlMain.openDrawer(Gravity.RIGHT);
                    }else{
                        dlMain.openDrawer(Gravity.RIGHT);
                    }
                }
                break;
            case R.id.ll_select_due_date:
                showDueDatePicker();
                break;
            case R.id.tv_district:
                // The first tap fetches the districts and the dialog opens when they arrive; later
                // taps reuse the cache.
                if (districts.isEmpty()) {
                    loadDistricts();
                } else {
                    showDistrictDialog();
                }
                break;
            case R.id.btn_book:
                boolean isParamsOK = false;
                // Each branch decides whether the form may be sent; only the non-repair branches
                // refresh selectedConditions, and only type 4 also captures the community name as
                // address.
                if ("8".equals(serverType) || "5".equals(serverType)) {
                    // 选择了家电维修或者保洁
                    if (repairAdapter != null){
                        // While the repair list has not loaded, the adapter is null and
                        // selectedRepairItems keeps its earlier value, null on first use.
                        selectedRepairItems = repairAdapter.getRepairItemsSelected();
                    }
                    otherNeeds = etOtherNeeds.getText().toString();
                    // One picked item or some typed needs is enough; with both empty, the toast
                    // names repair or cleaning depending on the type.
                    if (TextUtils.isEmpty(selectedRepairItems) && TextUtils.isEmpty(otherNeeds)) {
                        ToastUtil.showShortToast(this, "8".equals(serverType) ? R.string.plz_choose_repair_item : R.string.plz_choose_cleaning_item);
                    } else {
                        isParamsOK = true;
                    }
                } else if ("4".equals(serverType)) {
                    //选择了小时工
                    if (TextUtils.isEmpty(districtId)) {
                        ToastUtil.showShortToast(this, "请选择区域");
                    } else {
                        address = etCommunityName.getText().toString();
                        isParamsOK = true;
                        collectSelectedConditions();
                    }
                } else {
                    isParamsOK = true;
                    collectSelectedConditions();
                }

                if (isParamsOK) {
                    mobile = etMobileNumber.getText().toString();
                    // A true result from validateMobileNumber blocks the order, focuses the number
                    // field and scrolls the form down by up to 10000 px; only a false result
                    // submits.
                    if (validatePresenter.validateMobileNumber(mobile)) {
                        etMobileNumber.requestFocus();
                        svQuickOrder.scrollTo(0, 10000);
                    } else {
                        submitOrder();
                    }
                }
                break;
        }
    }

    /**
     * Reads each row's tag list and selected positions. For type 4, service_time picks are
     * appended to serviceTimes and all other picks go to selectedConditions; e.g. picks with
     * values 2 and 4 give ",2,4".
     */
    private void collectSelectedConditions() {
        // 每次下单前重新收集，避免重复累加
        serviceTimes = "";
        selectedConditions.clear();
        for (TagFlowLayout tfl : conditionLayouts) {
            // The cast holds because showServerConditions tags every row with the list its adapter
            // shows, so a selected index maps to that same condition.
            List<ServerConditionInfo> conditions = (List<ServerConditionInfo>)tfl.getTag();
            Set<Integer> selectedIndexSet = tfl.getSelectedList();
            for (Integer index : selectedIndexSet) {
                ServerConditionInfo selectedCondition = conditions.get(index);
                if ("4".equals(serverType) && "service_time".equals(selectedCondition.getSkillKey())) {
                    serviceTimes += ","+selectedCondition.getSkillValue();
                } else {
                    selectedConditions.add(selectedCondition);
                }
            }
        }

    }

    private void loadServerConditions() {
        // The loading layout stays up until one of the listeners runs; both dismiss it first.
        showLoadingLayout();
        String url = GlobalUtil.addCommonParams(this, "http://api.example/NurseWebPhp/public/Api/user/nursecondition/condition-tree");
        // The tree depends on the city, so the city list calls this again with the new id.
        url += "&cityId=" + cityId;
        Log.d("", "查询各个服务类型筛选条件：" + url);
        JsonObjectRequest request = new JsonObjectRequest(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                parseServerConditions(jsonObject);
            }

            public void parseServerConditions(JSONObject jsonObject) {
                dismissLoadingLayout();
                ServerConditionResponse response = ServerConditionResponse.fromJson(jsonObject.toString());
                // An empty tree leaves the previous tags, their list and serverType unchanged.
                if (!response.getServerInfoList().isEmpty()) {
                    serverInfoList = response.getServerInfoList();
                    TagAdapter<ServerInfo> adapter = new TagAdapter<ServerInfo>(serverInfoList) {
                        @Override
                        public View getView(FlowLayout parent, int position, ServerInfo info) {
                            return createServerTagView(parent, position, info);
                        }

                        public View createServerTagView(FlowLayout parent, int position, ServerInfo info) {
                            TextView textView = (TextView) inflater.inflate(R.layout.view_server_tag, tflServerType, false);
                            textView.setText(info.getTypeName());
                            return textView;
                        }
                    };
                    // Old tag views are removed before the new adapter is set.
                    tflServerType.removeAllViews();
                    tflServerType.setAdapter(adapter);

                    ServerInfo serverInfo = null;

                    // Keeps the intent's or the previous type if the new tree still contains it;
                    // otherwise falls back to the first type and rewrites serverType. Example:
                    // serverType "4" with a tree of types 1, 4, 8 selects index 1.
                    if (serverType != null) {
                        for (int i = 0; i < serverInfoList.size(); i++) {
                            ServerInfo candidate = serverInfoList.get(i);
                            if (serverType.equals(candidate.getTypeId())) {
                                selectedServerIndex = i;
                                serverInfo = candidate;
                                break;
                            }
                        }

                        if (serverInfo == null) {
                            selectedServerIndex = 0;
                            serverInfo = serverInfoList.get(selectedServerIndex);
                            serverType = serverInfo.getTypeId();
                        }
                    } else {
                        selectedServerIndex = 0;
                        serverInfo = serverInfoList.get(selectedServerIndex);
                        serverType = serverInfo.getTypeId();
                    }

                    // Rows are built before setSelectedList marks the tag; a later tap on that tag
                    // is ignored because selectedServerIndex already matches it.
                    showServerConditions(serverInfo);
                    adapter.setSelectedList(selectedServerIndex);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dismissLoadingLayout();
                showErrorLayout(volleyError, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadServerConditions();
                    }
                });
            }
        }
        );

        // The tag lets onDestroy cancel a pending load.
        request.setTag("SERVER_CONDITION_TREE");
        // 30000 ms timeout and zero retries: a single attempt, after which the error layout offers
        // a retry that repeats the whole load.
        request.setRetryPolicy(new DefaultRetryPolicy(5000 * 6,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyUtil.getQueue(this).add(request);
    }

    /**
     * Renders each condition as a view_server_tag TextView labelled with its skill name; inflating
     * with tflServerType and false borrows its layout params without attaching the view.
     */
    class ServerConditionAdapter extends TagAdapter<ServerConditionInfo> {

        public ServerConditionAdapter(List<ServerConditionInfo> datas) {
            super(datas);
        }

        @Override
        public View getView(FlowLayout parent, int position, ServerConditionInfo info) {
            return createTagView(parent, position, info);
        }

        public View createTagView(FlowLayout parent, int position, ServerConditionInfo info) {
            TextView textView = (TextView) inflater.inflate(R.layout.view_server_tag, tflServerType, false);
            textView.setText(info.getSkillName());
            return textView;
        }
    }

    /**
     * Builds the condition rows for one type in the order of its condition list, then toggles the
     * sections tied to the type id. conditionLayouts holds exactly the rows built here.
     */
    private void showServerConditions(final ServerInfo serverInfo) {
        // Clearing the container and conditionLayouts together keeps them aligned, so every row
        // collected later is one shown now.
        llServerCondition.removeAllViews();
        conditionLayouts.clear();
        for(final ServerConditionInfo conditionInfo : serverInfo.getConditionInfoList()) {
            TagFlowLayout tfl = new TagFlowLayout(this);
            // Select type "0" limits the row to one tag; any other type keeps the TagFlowLayout's
            // default limit.
            if ("0".equals(conditionInfo.getSelectType())) {
                tfl.setMaxSelectCount(1);
            }
            ServerConditionAdapter adapter = new ServerConditionAdapter(conditionInfo.getConditionInfoList());
            tfl.setAdapter(adapter);

            if ("3".equals(serverInfo.getTypeId()) || "7".equals(serverInfo.getTypeId()) || "6".equals(serverInfo.getTypeId())) {
                if ("live_home".equals(conditionInfo.getSkillKey())) {
                    // A live-home tap rebuilds every row as a new view, so picks in the other rows
                    // are lost; only this row gets its index back.
                    adapter.setSelectedList(selectedLiveHomeIndex);
                    tfl.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                        @Override
                        public boolean onTagClick(View view, int position, FlowLayout parent) {
                            selectedLiveHomeIndex = position;
                            nurseAgeConditions = new ArrayList<>();
                            // Same path as the type 3 setup in initData: the tapped live-home
                            // child, its first child, and that child's children.
                            nurseAgeConditions.addAll(conditionInfo.getConditionInfoList().get(selectedLiveHomeIndex).getConditionInfoList().get(0).getConditionInfoList());
                            showServerConditions(serverInfo);
                            return true;
                        }
                    });
                } else if ("nurse_age".equals(conditionInfo.getSkillKey())) {
                    // For types 3, 6 and 7, a nurse_age condition gets an extra single-select row
                    // built from nurseAgeConditions and tagged with that list so its picks are
                    // collected; the result is divider, age row, divider, then the condition's own
                    // row.
                    addDividerLine();
                    TagFlowLayout nurseAgeFlowLayout = new TagFlowLayout(this);
                    nurseAgeFlowLayout.setMaxSelectCount(1);
                    ServerConditionAdapter nurseAgeAdapter = new ServerConditionAdapter(nurseAgeConditions);
                    nurseAgeFlowLayout.setAdapter(nurseAgeAdapter);
                    nurseAgeFlowLayout.setTag(nurseAgeConditions);
                    conditionLayouts.add(nurseAgeFlowLayout);
                    llServerCondition.addView(nurseAgeFlowLayout);
                }
            }

            // The divider goes above the row, because the row itself is added afterwards.
            if ("expected_salary".equals(conditionInfo.getSkillKey()) || "nurse_age".equals(conditionInfo.getSkillKey())) {
                addDividerLine();
            }

            tfl.setTag(conditionInfo.getConditionInfoList());
            conditionLayouts.add(tfl);
            llServerCondition.addView(tfl);

            // For type 4, the time pickers follow the service_time row, with a divider on each
            // side.
            if ("4".equals(serverInfo.getTypeId())) {
                if ("service_time".equals(conditionInfo.getSkillKey())) {
                    addTimePickers();
                }
            }
        }

        // Sections follow the type id: 1 shows the due date, 4 the area, and 8 and 5 the repair
        // list and contact layout, with 5 hiding other needs; any other type shows the nurse tags.
        llSelectDueDate.setVisibility("1".equals(serverInfo.getTypeId()) ? View.VISIBLE : View.GONE);
        // 小时工
        llHourlyWorkerArea.setVisibility("4".equals(serverInfo.getTypeId()) ? View.VISIBLE : View.GONE);
        // 家电维修
        if ("8".equals(serverInfo.getTypeId())){
            llOtherNeeds.setVisibility(View.VISIBLE);
            llNurseTag.setVisibility(View.GONE);
            llUniversalRepair.setVisibility(View.VISIBLE);
            llContactType.setVisibility(View.VISIBLE);
            tvContactType.setVisibility(View.GONE);
            // Skipped until the repair items arrive; refreshRepairItems creates the adapter on
            // first use, so it is non-null on the next line, and the count is taken from it.
            if (repairItemsResponse != null) {
                refreshRepairItems();
                selectedRepairCount = repairAdapter.getRepairItemsSelectedCount();
                updateBookButtonText();
            }
        } else if("5".equals(serverInfo.getTypeId())) {
            // 开荒保洁
            llOtherNeeds.setVisibility(View.GONE);
            llNurseTag.setVisibility(View.GONE);
            llUniversalRepair.setVisibility(View.VISIBLE);
            llContactType.setVisibility(View.VISIBLE);
            tvContactType.setVisibility(View.GONE);
            if (repairItemsResponse != null) {
                refreshRepairItems();
                selectedRepairCount = repairAdapter.getRepairItemsSelectedCount();
                updateBookButtonText();
            }
        } else {
            llOtherNeeds.setVisibility(View.GONE);
            llNurseTag.setVisibility(View.VISIBLE);
            llUniversalRepair.setVisibility(View.GONE);
            llContactType.setVisibility(View.GONE);
            tvContactType.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Inflates the start/end row and adds it to llServerCondition between two dividers.
     */
    private void addTimePickers(){
        addDividerLine();

        View view = inflater.inflate(R.layout.view_hourly_work_time_picker, llServerCondition, false);
        final TextView tvStartTime = (TextView)view.findViewById(R.id.tv_start_time);
        final TextView tvEndTime = (TextView)view.findViewById(R.id.tv_end_time);

        tvStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerDialog timePickerDialog = new TimePickerDialog(NewQuickOrderActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // A fresh calendar is used only to format the pick; startCalendar changes
                        // only when the pick passes the check.
                        Calendar tmpCalendar = Calendar.getInstance();
                        tmpCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        tmpCalendar.set(Calendar.MINUTE, minute);
                        String startTimeText = DateUtil.formatCalendar(tmpCalendar, timeFormat);
                        // Start must be strictly before end: with end "10:00", a start of "10:00"
                        // or later is refused.
                        if (endTime != null && startTimeText.compareTo(endTime) >= 0) {
                            ToastUtil.showLongToast(NewQuickOrderActivity.this, "开始时间不能晚于结束时间");
                        } else {
                            startCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                            startCalendar.set(Calendar.MINUTE, minute);
                            startTime = DateUtil.formatCalendar(tmpCalendar, timeFormat);
                            tvStartTime.setText(startTime);
                        }
                    }
                }, startCalendar.get(Calendar.HOUR_OF_DAY), startCalendar.get(Calendar.MINUTE), false);
                timePickerDialog.show();
            }
        });

        tvEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerDialog timePickerDialog = new TimePickerDialog(NewQuickOrderActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        Calendar tmpCalendar = Calendar.getInstance();
                        tmpCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        tmpCalendar.set(Calendar.MINUTE, minute);
                        String endTimeText = DateUtil.formatCalendar(tmpCalendar, timeFormat);
                        // End must be strictly after start, e.g. with start "09:30", both "09:30"
                        // and "09:00" are refused.
                        if (startTime != null && endTimeText.compareTo(startTime) <= 0) {
                            ToastUtil.showLongToast(NewQuickOrderActivity.this, "结束时间不能早于开始时间");
                        } else {
                            endCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                            endCalendar.set(Calendar.MINUTE, minute);
                            endTime = DateUtil.formatCalendar(tmpCalendar, timeFormat);
                            tvEndTime.setText(endTime);
                        }
                    }
                }, endCalendar.get(Calendar.HOUR_OF_DAY), endCalendar.get(Calendar.MINUTE), false);
                timePickerDialog.show();
            }
        });
        llServerCondition.addView(view);
        addDividerLine();
    }

    private void addDividerLine() {
        View divider = inflater.inflate(R.layout.view_server_diver_line, llServerCondition, false);
        llServerCondition.addView(divider);
    }

    //显示选择到期时间的DatePicker，设置客户所选到期时间
    private void showDueDatePicker() {
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar tmp = Calendar.getInstance();
                // set changes only the date fields and keeps the current time of day; the
                // formatted result is then compared with minDate, so today passes and any earlier
                // day fails.
                tmp.set(year, monthOfYear, dayOfMonth);
                String date = DateUtil.formatCalendar(tmp, dateFormat);
                if (date.compareTo(minDate) >= 0) {
                    // dueCalendar likewise keeps the time of day it already had, and submitOrder
                    // sends its seconds.
                    dueCalendar.set(year, monthOfYear, dayOfMonth);
                    dueDate = DateUtil.formatCalendar(dueCalendar, dateFormat);
                    tvDueDate.setText(dueDate);
                } else {
                    ToastUtil.showLongToast(NewQuickOrderActivity.this, "不能选择早于今天的日期");
                }
            }
        }, dueCalendar.get(Calendar.YEAR), dueCalendar.get(Calendar.MONTH), dueCalendar.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.show();
    }

    /**
     * Flattens the chosen type's categories into repairItems, with a header entry before each
     * category's items and each item stamped with its category name; type 8 reads the repair
     * categories, any other type the cleaning ones.
     */
    private void refreshRepairItems() {
        // 获取item list
        List<RepairCategoryInfo> categoryInfos = new ArrayList<>();
        if ("8".equals(serverType)) {
            categoryInfos.addAll(repairItemsResponse.getCategoryInfoList());
        } else {
            categoryInfos.addAll(repairItemsResponse.getCleaningCategoryInfoList());
        }

        // The list is cleared and refilled in place rather than replaced; the adapter is created
        // once and only notified afterwards.
        repairItems.clear();
        for (RepairCategoryInfo categoryInfo : categoryInfos) {
            // 添加category标题到itemList
            addRepairCategoryHeader(categoryInfo);
            // 添加普通item
            for (RepairItemInfo itemInfo : categoryInfo.getItemInfoList()) {
                itemInfo.setCategoryName(categoryInfo.getItem());
                repairItems.add(itemInfo);
            }
        }

        if (repairAdapter == null) {
            repairAdapter = new UniversalRepairAdapter(this, repairItems);
            lvUniversalRepair.setAdapter(repairAdapter);
            lvUniversalRepair.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    RepairItemInfo itemInfo = repairItems.get(position);
                    // Headers ignore taps; an item toggles its flag and moves the count by one,
                    // e.g. taps on two items give 2, and a third tap on one of them gives 1.
                    if (!itemInfo.isHeader()) {
                        itemInfo.setIsSelected(!itemInfo.isSelected());
                        repairItems.set(position, itemInfo);
                        repairAdapter.notifyDataSetChanged();
                        if (itemInfo.isSelected()) selectedRepairCount ++;
                        else selectedRepairCount --;
                        updateBookButtonText();
                    }
                }
            });
        } else {
            repairAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A header entry carries only the category title and the header flag.
     */
    private void addRepairCategoryHeader(RepairCategoryInfo categoryInfo) {
        RepairItemInfo headerInfo = new RepairItemInfo();
        headerInfo.setIsHeader(true);
        headerInfo.setItem(categoryInfo.getItem());
        repairItems.add(headerInfo);
    }

    private void updateBookButtonText() {
        String countText = "";
        // With nothing selected the button shows only the commit text; otherwise the count text is
        // appended and passed with 14sp in pixels to StringUtil.highlightTextSize.
        if (selectedRepairCount > 0) {
            countText = String.format(getString(R.string.count_selected_format), selectedRepairCount);
        }

        SpannableString spannableString = StringUtil.highlightTextSize(getString(R.string.commit_order) + countText, countText, DimensionUtil.sp2px(this, 14));
        btnBook.setText(spannableString);
    }

    private void loadRepairItems() {
        // Cancelling any pending request first leaves only the latest one to deliver.
        VolleyUtil.getQueue(this).cancelAll("REPAIR_ITEMS");
        String url = GlobalUtil.addCommonParams(this, "http://api.example/NurseWebPhp/public/Api/user/order/repair-items");
        JsonObjectRequest request = new JsonObjectRequest(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                parseRepairItems(jsonObject);
            }

            public void parseRepairItems(JSONObject jsonObject) {
                // Built for whatever serverType is current when the reply lands; errors are
                // ignored, which leaves repairItemsResponse null so the repair types show no list.
                repairItemsResponse = RepairItemsResponse.fromJson(jsonObject.toString());
                refreshRepairItems();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(5000 * 6,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setTag("REPAIR_ITEMS");
        VolleyUtil.getQueue(this).add(request);
    }

    private void loadDistricts() {
        // Same cancel-first rule as loadRepairItems.
        VolleyUtil.getQueue(this).cancelAll("CITY_DISTRICT");
        String url = GlobalUtil.addCommonParams(this, "http://api.example/NurseWebPhp/public/Api/user/common/city-district");
        url += "&cityId="+cityId;
        JsonObjectRequest request = new JsonObjectRequest(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                parseDistricts(jsonObject);
            }

            public void parseDistricts(JSONObject jsonObject) {
                CityDistrictResponse response = CityDistrictResponse.fromJson(jsonObject.toString());
                // Items are appended, which relies on districts being empty here; onClick calls
                // this only when the cache is empty. An empty reply shows nothing and leaves the
                // cache empty, so the next tap asks again.
                if (!response.getDistrictInfoList().isEmpty()) {
                    districts.addAll(response.getDistrictInfoList());
                    showDistrictDialog();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(5000 * 6,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setTag("CITY_DISTRICT");
        VolleyUtil.getQueue(this).add(request);
    }

    private void showDistrictDialog() {
        // ArrayAdapter labels each entry with its toString().
        ArrayAdapter<CityDistrictInfo> adapter = new ArrayAdapter<>(NewQuickOrderActivity.this, android.R.layout.simple_list_item_1, districts);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the tapped row and uses the same index as districts.
                districtId = districts.get(which).getDistrictId();
                tvDistrict.setText(districts.get(which).getDistrictName());
            }
        });
        builder.show();
    }

    /**
     * The progress dialog stays over the form until the reply comes; both listeners dismiss it.
     */
    private void submitOrder() {
        final ProgressDialog progressDialog = ProgressDialog.show(this, "", getString(R.string.doing));
        StringRequest request = new StringRequest(Request.Method.POST, "https://api.example/NurseWebPhp/public/Api/user/order/booking-order", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                handleOrderResponse(response);
            }

            public void handleOrderResponse(String response) {
                progressDialog.dismiss();
                QuickOrderResponse orderResponse = QuickOrderResponse.fromJson(response);
                // Code 0 opens the success screen with the order number and type; any other code
                // shows the server's message.
                if (orderResponse.getCode() == 0) {
                    Intent intent = new Intent(NewQuickOrderActivity.this, OrderSuccessActivity.class);
                    intent.putExtra("orderNum", orderResponse.getOrderNum());
                    intent.putExtra("serverType", serverType);
                    startActivity(intent);
                } else {
                    ToastUtil.showShortToast(NewQuickOrderActivity.this, orderResponse.getMessage());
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
                Map<String, String> params = new ArrayMap<>();

                params.put("mobile", mobile);
                params.put("cId", cityId);
                params.put("serverType", serverType);
                if (!TextUtils.isEmpty(nurseId)) {
                    params.put("nId", nurseId);
                }
                if ("8".equals(serverType) || "5".equals(serverType)) {
                    // A null selection is sent as an empty string.
                    params.put("cleanItems", selectedRepairItems != null ? selectedRepairItems : "");
                    if (!TextUtils.isEmpty(otherNeeds))
                    params.put("otherNeeds", otherNeeds);
                } else {
                    if ("1".equals(serverType) && !TextUtils.isEmpty(dueDate)) {
                        // Seconds since the epoch from dueCalendar, including the time of day it
                        // kept.
                        long timestamp = dueCalendar.getTimeInMillis() / 1000;
                        params.put("expected_date", String.valueOf(timestamp));
                    } else if("4".equals(serverType)){
                        // 去除服务时长开头的逗号
                        if (!TextUtils.isEmpty(serviceTimes)) {
                            // substring(1) drops the leading comma, e.g. ",2,4" becomes "2,4".
                            params.put("service_time", serviceTimes.substring(1));
                        }
                        if (!TextUtils.isEmpty(startTime)) {
                            params.put("start_time", startTime);
                        }
                        if (!TextUtils.isEmpty(endTime)) {
                            params.put("end_time", endTime);
                        }
                        if (!TextUtils.isEmpty(districtId)) {
                            params.put("district_id", districtId);
                        }
                        if (!TextUtils.isEmpty(address)){
                            params.put("address", address);
                        }
                    }

                    // Keyed by skillKey, so when two picks share a key only the last one stays in
                    // the map.
                    if (selectedConditions != null) {
                        for (ServerConditionInfo info : selectedConditions) {
                            params.put(info.getSkillKey(), info.getSkillValue());
                        }
                    }
                }

                // The common params go into the same map after the order fields.
                GlobalUtil.addCommonParams(NewQuickOrderActivity.this, params);

                return params;
            }
        };
        request.setTag("QUICK_ORDER");
        request.setRetryPolicy(new DefaultRetryPolicy(5000 * 6,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyUtil.getQueue(this).add(request);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A cancelled Volley request calls neither listener, so these load replies cannot touch
        // the views after the activity is gone.
        VolleyUtil.getQueue(this).cancelAll("SERVER_CONDITION_TREE");
        VolleyUtil.getQueue(this).cancelAll("REPAIR_ITEMS");
        VolleyUtil.getQueue(this).cancelAll("CITY_DISTRICT");
    }
}
