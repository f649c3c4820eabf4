/*
 * Books orders through the quick-order screen against StubServer, then reads each order back
 * through Net.call to check what was stored. logInNewUser creates and stores a user through the
 * SMS flow. open() starts the screen with a serverType and city id, pickInDialog selects rows in
 * list dialogs, and conditionRow finds tag rows. Most helpers settle network work after acting.
 * tearDown clears the saved user, so the prefilled mobile in one test cannot carry into the next.
 */
package com.privelio.client.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.privelio.client.R;
import com.privelio.client.testsupport.Net;
import com.privelio.client.util.storage.UserManager;
import com.privelio.common.widget.flowlayout.TagFlowLayout;
import com.privelio.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class NewQuickOrderActivityTest {

    @Before
    public void setUp() {
        Net.start();
    }

    @After
    public void tearDown() {
        UserManager.clearUserInfo(RuntimeEnvironment.getApplication());
    }

    /** 用短信验证码登录一个新手机号（服务器创建该用户），并像登录页那样记下登录信息 */
    static void logInNewUser(String mobile) throws Exception {
        // Requests a code for the mobile and reads it back from StubServer. It then registers
        // using that code as both password and verification code. The returned id is saved with
        // the mobile as name and number and the code as password.
        Net.call("user/user/acquire-sms-verif", "mobile=" + mobile + "&usage=1");
        String code = com.privelio.stubserver.StubServer.lastSmsCode(mobile);
        JsonObject data = Net.call("user/user/nurse-register",
                "mobile=" + mobile + "&password=" + code + "&verif=" + code + "&usage=1").getAsJsonObject("data");
        UserManager.saveLoginInfo(RuntimeEnvironment.getApplication(), data.get("id").getAsString(), mobile, mobile, code);
    }

    /** 服务器上这张订单的详情 */
    static JsonObject orderInfo(String orderNum) throws Exception {
        return Net.call("user/order/order-info?orderNum=" + orderNum, null).getAsJsonObject("data");
    }

    static NewQuickOrderActivity open(String serverType, String cityId) {
        Intent intent = new Intent();
        intent.putExtra("serverType", serverType);
        intent.putExtra("cId", cityId);
        // Net.settle lets the screen's startup requests finish, so the city, type tags and lists
        // are filled before the helper returns.
        NewQuickOrderActivity activity = Robolectric.buildActivity(NewQuickOrderActivity.class, intent).setup().get();
        Net.settle();
        return activity;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Unlike click(), this helper does not settle, so typing only changes the field.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Settles after the click, so a booking or list request started by the click has completed
     * before the caller asserts.
     */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Net.settle();
    }

    /** 点选最近弹出的列表对话框中的第 which 项 */
    static void pickInDialog(int which) {
        // Clicks through the dialog's ListView with a row view freshly made by its adapter, then
        // settles any request the pick starts.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        list.performItemClick(list.getAdapter().getView(which, null, list), which, which);
        Net.settle();
    }

    /**
     * Asserts and consumes the next started intent. If nothing was started, getComponent is called
     * on null and the test errors.
     */
    static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static TagFlowLayout serverTypes(Activity activity) {
        return (TagFlowLayout) activity.findViewById(R.id.tfl_server_type);
    }

    /** 筛选条件区域中的第 index 个标签行 */
    static TagFlowLayout conditionRow(Activity activity, int index) {
        // Only TagFlowLayout children are counted. index is compared before it is decremented, and
        // only for those children. With children TextView, tag, TextView, tag and index 1, the
        // first tag turns 1 into 0 and the second tag is returned.
        LinearLayout conditions = (LinearLayout) activity.findViewById(R.id.ll_server_condition);
        for (int i = 0; i < conditions.getChildCount(); i++) {
            if (conditions.getChildAt(i) instanceof TagFlowLayout && index-- == 0) {
                return (TagFlowLayout) conditions.getChildAt(i);
            }
        }
        // Reached when fewer rows exist than index asks for.
        throw new AssertionError("no condition row");
    }

    @Test
    public void repairOrderIsBookedShownAsSuccessAndListedInMyOrders() throws Exception {
        logInNewUser("13710000001");
        NewQuickOrderActivity activity = open("8", "73");

        assertEquals("上海市", text(activity, R.id.tv_city));
        // The logged-in user's mobile is prefilled into the form.
        assertEquals("13710000001", text(activity, R.id.et_mobile_number));
        assertEquals(6, serverTypes(activity).getChildCount());
        // serverType 8 selects the tag at index 5 of the six.
        assertTrue(serverTypes(activity).getSelectedList().contains(5));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_universal_repair).getVisibility());
        ListView items = (ListView) activity.findViewById(R.id.lv_universal_repair);
        assertEquals(7, items.getAdapter().getCount());

        // 什么都没选：提示，不提交
        click(activity, R.id.btn_book);
        assertEquals(activity.getString(R.string.plz_choose_repair_item), ShadowToast.getTextOfLatestToast());
        // A null next intent shows that nothing was booked.
        assertNull(shadowOf(activity).getNextStartedActivity());

        items.performItemClick(null, 1, 1);
        // After picking row 1, the book button's label counts the selected items.
        assertTrue(text(activity, R.id.btn_book).endsWith("（已选1项）"));
        type(activity, R.id.et_other_needs, "顺便看看热水器");
        click(activity, R.id.btn_book);

        Intent success = next(activity, OrderSuccessActivity.class);
        // Pins the booking request to https, as login is pinned in LoginActivityTest.
        assertEquals("https", StubServer.lastScheme("user/order/booking-order"));
        String orderNum = success.getStringExtra("orderNum");
        assertEquals("8", success.getStringExtra("serverType"));
        assertEquals("13710000001", success.getStringExtra("mobileNumber"));
        // The stored content is the picked item's name joined to the extra needs by a full-width
        // semicolon.
        assertEquals("更换水龙头；顺便看看热水器", orderInfo(orderNum).get("content").getAsString());

        OrderSuccessActivity successScreen =
                Robolectric.buildActivity(OrderSuccessActivity.class, success).setup().get();
        assertEquals("订单号：" + orderNum, text(successScreen, R.id.tv_order_num));
        assertEquals("服务类型：万能维修", text(successScreen, R.id.tv_server_type));
        assertEquals("联系电话：13710000001", text(successScreen, R.id.tv_mobile_number));

        // 我的订单里有这张新订单
        OrderListActivity orders = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        Net.settle();
        // The new order number must be found among the order list's rows, through
        // OrderListActivityTest's helpers.
        OrderListActivityTest.row(OrderListActivityTest.rows(orders), orderNum);
    }

    @Test
    public void hourlyWorkerPicksDistrictTimesAndDaysAndASecondTapSendsOnlyTheNewPicks() throws Exception {
        // No login, so the mobile field starts empty, which the mobile check further down relies
        // on.
        NewQuickOrderActivity activity = open("4", "73");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_hourly_worker_area).getVisibility());

        // 没选区域：提示，不提交
        click(activity, R.id.btn_book);
        assertEquals("请选择区域", ShadowToast.getTextOfLatestToast());

        click(activity, R.id.tv_district);
        // District row 1 in 上海's list is 徐汇区.
        pickInDialog(1);
        assertEquals("徐汇区", text(activity, R.id.tv_district));

        // 上午 08:00 开始；结束时间不能早于开始时间
        click(activity, R.id.tv_start_time);
        // Start row 2 is 08:00 and also ticks the morning box.
        pickInDialog(2);
        assertEquals("08:00", text(activity, R.id.tv_start_time));
        assertTrue(((CheckBox) activity.findViewById(R.id.cb_am)).isChecked());
        click(activity, R.id.tv_end_time);
        // End row 0 would be earlier than the start, so it is refused with a toast and the end
        // label must still read 14:00.
        pickInDialog(0);
        assertEquals("结束时间不能早于开始时间", ShadowToast.getTextOfLatestToast());
        assertEquals("14:00", text(activity, R.id.tv_end_time));

        // 选周一，手机号为空：提示，不提交
        TagFlowLayout days = conditionRow(activity, 0);
        // Monday is the first tag of the first condition row. Booking still fails on the empty
        // mobile and starts nothing.
        days.getChildAt(0).performClick();
        click(activity, R.id.btn_book);
        assertEquals(activity.getString(R.string.member_mobile_number_error1), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // 改成周二再提交：只发送周二
        days.getChildAt(0).performClick();
        days.getChildAt(1).performClick();
        type(activity, R.id.et_community_name, "漕溪北路小区");
        type(activity, R.id.et_mobile_number, "13710000002");
        click(activity, R.id.btn_book);

        Intent success = next(activity, OrderSuccessActivity.class);
        assertEquals("4", success.getStringExtra("serverType"));
        // tagList is checked as raw JSON text and passed as the failure message, so a failure
        // shows what the server stored.
        String tags = orderInfo(success.getStringExtra("orderNum")).get("tagList").toString();
        assertTrue(tags, tags.contains("周二") && tags.contains("徐汇区") && tags.contains("08:00-14:00")
                && tags.contains("漕溪北路小区"));
        assertFalse(tags, tags.contains("周一"));
    }

    @Test
    public void confinementNursePicksDueDateAndCityFromTheDrawer() throws Exception {
        NewQuickOrderActivity activity = open("1", "73");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_select_due_date).getVisibility());

        // 预产期不能早于今天
        click(activity, R.id.ll_select_due_date);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Dates are built from the current year, so the checks hold in any year: last year is
        // refused and next year is accepted.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // DatePickerDialog months are zero-based, so 0 is January. It appears as 01 in the label
        // and in the stored tag.
        dialog.updateDate(year - 1, 0, 15);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Net.settle();
        assertEquals("不能选择早于今天的日期", ShadowToast.getTextOfLatestToast());
        click(activity, R.id.ll_select_due_date);
        dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year + 1, 0, 15);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Net.settle();
        // The label reads (year + 1)年01月15, while the stored tag uses the dashed form (year +
        // 1)-01-15.
        assertEquals((year + 1) + "年01月15", text(activity, R.id.tv_due_date));

        // 右侧抽屉换城市：南京（抽屉动画要靠绘制推进，这里直接点列表）
        click(activity, R.id.tv_city);
        ListView cities = (ListView) activity.findViewById(R.id.lv_city);
        assertEquals(2, cities.getAdapter().getCount());
        // Position 1 of the two cities is 南京市.
        cities.performItemClick(null, 1, 1);
        Net.settle();
        assertEquals("南京市", text(activity, R.id.tv_city));

        // Picks the second tag of the first condition row before booking.
        conditionRow(activity, 0).getChildAt(1).performClick();
        type(activity, R.id.et_mobile_number, "13710000003");
        click(activity, R.id.btn_book);

        JsonObject order = orderInfo(next(activity, OrderSuccessActivity.class).getStringExtra("orderNum"));
        String tags = order.get("tagList").toString();
        assertTrue(tags, tags.contains("预产期" + (year + 1) + "-01-15") && tags.contains("8000-12000"));
    }

    @Test
    public void toolbarIsTheAppsGreenWithALightTitleNamingTheScreen() {
        NewQuickOrderActivity activity = open("1", "73");
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        // The background must be a ColorDrawable of opaque 0xFF2E9E5B. Any other drawable type
        // makes the cast throw.
        assertEquals(0xFF2E9E5B, ((ColorDrawable) toolbar.getBackground()).getColor());
        TextView title = null;
        // The title is found among the toolbar's children by its text. If none matches, title
        // stays null and the colour check throws.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof TextView && "快速预约".equals(((TextView) child).getText().toString())) {
                title = (TextView) child;
            }
        }
        assertEquals(Color.WHITE, title.getCurrentTextColor());
    }

    @Test
    public void unknownServerTypeFallsBackToTheFirstType() {
        // 99 matches no type, so only index 0 is selected. The due-date block shows and the repair
        // list is hidden, as for type 1.
        NewQuickOrderActivity activity = open("99", "73");

        assertEquals(1, serverTypes(activity).getSelectedList().size());
        assertTrue(serverTypes(activity).getSelectedList().contains(0));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_select_due_date).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_universal_repair).getVisibility());

        type(activity, R.id.et_mobile_number, "13710000004");
        click(activity, R.id.btn_book);
        // The booked order carries serverType 1, not the 99 the screen was opened with.
        assertEquals("1", next(activity, OrderSuccessActivity.class).getStringExtra("serverType"));
    }

    @Test
    public void switchingCityDropsTheOldCitysDistrictAndPicks() throws Exception {
        NewQuickOrderActivity activity = open("4", "73");
        click(activity, R.id.tv_district);
        pickInDialog(1);
        // Picks a 上海 district and Monday before the city changes.
        conditionRow(activity, 0).getChildAt(0).performClick();

        // 换到南京：上海的区域和已选的周一都不再作数
        ((ListView) activity.findViewById(R.id.lv_city)).performItemClick(null, 1, 1);
        Net.settle();
        // The district label is blanked, so booking is refused until a 南京 district is picked.
        assertEquals("", text(activity, R.id.tv_district));
        type(activity, R.id.et_mobile_number, "13710000005");
        click(activity, R.id.btn_book);
        assertEquals("请选择区域", ShadowToast.getTextOfLatestToast());

        click(activity, R.id.tv_district);
        // District row 0 in 南京's list is 玄武区.
        pickInDialog(0);
        conditionRow(activity, 0).getChildAt(1).performClick();
        click(activity, R.id.btn_book);
        String tags = orderInfo(next(activity, OrderSuccessActivity.class).getStringExtra("orderNum"))
                .get("tagList").toString();
        assertTrue(tags, tags.contains("玄武区") && tags.contains("周二"));
        // Monday, picked before the switch, must not be sent.
        assertFalse(tags, tags.contains("周一"));
    }

    @Test
    public void failedRepairItemsAndDistrictRequestsAreReported() {
        // 请求发往服务器替身的 TLS 端口：连接断开，请求失败
        String port = System.getProperty("http.proxyPort");
        // The original port is restored in finally, so later tests reach the stub server normally.
        System.setProperty("http.proxyPort", System.getProperty("stub.tlsProxyPort"));
        try {
            NewQuickOrderActivity activity = open("8", "73");
            // 城市列表和保洁维修项目各提示一次
            assertEquals(2, ShadowToast.shownToastCount());
            click(activity, R.id.tv_district);
            // Opening the district picker must add exactly one more failure toast.
            assertEquals(3, ShadowToast.shownToastCount());
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }
}
