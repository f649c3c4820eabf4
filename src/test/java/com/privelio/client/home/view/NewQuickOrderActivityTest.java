/*
 * Robolectric tests of quick booking, each opening the screen with a logged-in user and a city and
 * service type in the intent. One test books a repair order and reads it back from the server to
 * check that the extra-needs text was saved. The others check that changing the service type or
 * the first condition row resets later choices, and that picking another city clears the chosen
 * district so booking is refused.
 */
package com.privelio.client.home.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.privelio.client.R;
import com.privelio.client.testsupport.Net;
import com.privelio.client.ui.activity.OrderSuccessActivity;
import com.privelio.client.util.storage.UserManager;
import com.privelio.common.widget.flowlayout.TagFlowLayout;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/** 其他版本的快捷下单：城市写死，下单成功后打开 OrderSuccessActivity。 */
@RunWith(RobolectricTestRunner.class)
public class NewQuickOrderActivityTest {

    @Before
    public void setUp() {
        Net.start();
    }

    @Test
    public void booksARepairOrder() throws Exception {
        // Saves a logged-in user so the screen can fill the mobile field and place the order.
        UserManager.saveLoginInfo(RuntimeEnvironment.getApplication(), "10001", "王女士", "13800000000", "123456");
        Intent intent = new Intent().putExtra("cId", "74").putExtra("serverType", "8");
        NewQuickOrderActivity activity = Robolectric.buildActivity(NewQuickOrderActivity.class, intent).setup().get();
        Net.settle();

        assertEquals("南京市", ((TextView) activity.findViewById(R.id.tv_city)).getText().toString());
        assertEquals("13800000000", ((EditText) activity.findViewById(R.id.et_mobile_number)).getText().toString());
        ListView items = (ListView) activity.findViewById(R.id.lv_universal_repair);
        // Picks the second repair item; a null view is enough for the click handler.
        items.performItemClick(null, 1, 1);
        ((EditText) activity.findViewById(R.id.et_other_needs)).setText("顺便看看热水器");
        activity.findViewById(R.id.btn_book).performClick();
        Net.settle();

        Intent success = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderSuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals("8", success.getStringExtra("serverType"));
        // The success screen gets the order number and service type, but not the mobile number.
        assertFalse(success.hasExtra("mobileNumber"));
        String orderNum = success.getStringExtra("orderNum");
        // Reads the stored order back from the order-info endpoint rather than from the screen.
        try (InputStream in = new URL("http://api.example/NurseWebPhp/public/Api/user/order/order-info?orderNum=" + orderNum)
                .openStream(); Scanner s = new Scanner(in, "UTF-8")) {
            // The \\A delimiter matches only at the start of input, so next() returns the whole
            // response body as one string.
            JSONObject order = new JSONObject(s.useDelimiter("\\A").next()).getJSONObject("data");
            // The stored content is passed as the message, so a failure shows what was saved.
            assertTrue(order.getString("content"), order.getString("content").contains("顺便看看热水器"));
        }
    }

    private static NewQuickOrderActivity open(String cId, String serverType) {
        UserManager.saveLoginInfo(RuntimeEnvironment.getApplication(), "10001", "王女士", "13800000000", "123456");
        Intent intent = new Intent().putExtra("cId", cId).putExtra("serverType", serverType);
        NewQuickOrderActivity activity = Robolectric.buildActivity(NewQuickOrderActivity.class, intent).setup().get();
        Net.settle();
        return activity;
    }

    /** The condition rows shown, top to bottom. */
    private static List<TagFlowLayout> rows(NewQuickOrderActivity activity) {
        // The condition container may hold other children besides the rows; only TagFlowLayout
        // children count, kept in screen order.
        LinearLayout conditions = (LinearLayout) activity.findViewById(R.id.ll_server_condition);
        List<TagFlowLayout> rows = new ArrayList<>();
        for (int i = 0; i < conditions.getChildCount(); i++) {
            if (conditions.getChildAt(i) instanceof TagFlowLayout) {
                rows.add((TagFlowLayout) conditions.getChildAt(i));
            }
        }
        return rows;
    }

    @Test
    public void anotherTypeOrLiveHomeOptionDropsTheEarlierRowsAndPicks() throws Exception {
        NewQuickOrderActivity activity = open("73", "8");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_other_needs).getVisibility());
        ((TagFlowLayout) activity.findViewById(R.id.tfl_server_type)).getChildAt(2).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.ll_other_needs).getVisibility());

        // 育儿嫂：live_home、年龄（随住家方式）、年龄、薪资
        rows(activity).get(3).getChildAt(2).performClick();
        // A pick in row 0 must drop the earlier pick in row 3, so the saved tagList holds only the
        // row-0 choice.
        rows(activity).get(0).getChildAt(1).performClick();
        activity.findViewById(R.id.btn_book).performClick();
        Net.settle();

        String orderNum = shadowOf(activity).getNextStartedActivity().getStringExtra("orderNum");
        // Net.call with a null body fetches the order as JSON.
        JsonArray tags = Net.call("user/order/order-info?orderNum=" + orderNum, null)
                .getAsJsonObject("data").getAsJsonArray("tagList");
        assertEquals("[\"不住家\"]", tags.toString());
    }

    @Test
    public void anotherCityDropsThePickedDistrict() {
        NewQuickOrderActivity activity = open("73", "4");
        activity.findViewById(R.id.tv_district).performClick();
        Net.settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // The first entry of the district dialog for city 73.
        assertEquals("浦东新区", ((TextView) activity.findViewById(R.id.tv_district)).getText().toString());

        ((ListView) activity.findViewById(R.id.lv_city)).performItemClick(null, 1, 1);
        Net.settle();
        // Choosing the second city clears the district text to empty.
        assertEquals("", ((TextView) activity.findViewById(R.id.tv_district)).getText().toString());
        activity.findViewById(R.id.btn_book).performClick();
        Net.settle();
        // Booking without a district is refused with this toast.
        assertEquals("请选择区域", ShadowToast.getTextOfLatestToast());
    }
}
