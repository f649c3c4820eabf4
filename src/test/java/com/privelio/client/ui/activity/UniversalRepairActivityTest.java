/*
 * Covers the repair-item screen for category 73. Items come from Net grouped under category
 * headers; tapping items selects them and updates the selected count, and the next-step button
 * either warns when nothing is chosen or moves on to booking. A guest is sent to the quick-order
 * screen with the chosen item ids joined by "|"; in that mode the screen hides the type field and
 * books as type 8. A logged-in user books straight away, and the order content joins the item name
 * and the extra-needs text. The saved user is cleared after each test so the guest case starts
 * logged out.
 */
package com.privelio.client.ui.activity;

import static com.privelio.client.ui.activity.NewQuickOrderActivityTest.click;
import static com.privelio.client.ui.activity.NewQuickOrderActivityTest.logInNewUser;
import static com.privelio.client.ui.activity.NewQuickOrderActivityTest.next;
import static com.privelio.client.ui.activity.NewQuickOrderActivityTest.orderInfo;
import static com.privelio.client.ui.activity.NewQuickOrderActivityTest.text;
import static com.privelio.client.ui.activity.NewQuickOrderActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.privelio.client.R;
import com.privelio.client.testsupport.Net;
import com.privelio.client.util.storage.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UniversalRepairActivityTest {

    @Before
    public void setUp() {
        Net.start();
    }

    @After
    public void tearDown() {
        // The login persists across activities (UserManagerTest shows it survives a new activity),
        // so it is cleared here to keep the logged-in test from affecting later ones.
        UserManager.clearUserInfo(RuntimeEnvironment.getApplication());
    }

    private static UniversalRepairActivity open() {
        Intent intent = new Intent();
        intent.putExtra("cId", "73");
        UniversalRepairActivity activity = Robolectric.buildActivity(UniversalRepairActivity.class, intent).setup().get();
        // The item list comes from a request, so the network is settled before the activity is
        // returned.
        Net.settle();
        return activity;
    }

    @Test
    public void picksItemsByCategoryAndGoesOnToBooking() {
        UniversalRepairActivity activity = open();
        ListView items = (ListView) activity.findViewById(R.id.lv_universal_repair);
        // 两个分类头 + 五个项目
        assertEquals(7, items.getAdapter().getCount());
        assertEquals("已选择 0 项", text(activity, R.id.tv_count_selected));

        click(activity, R.id.btn_next_step);
        // With nothing selected the button only toasts, and no intent may be started.
        assertEquals(activity.getString(R.string.plz_choose_repair_item), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Position 0 is a header, so that tap is ignored and the count rises only for positions 1
        // and 5, giving two.
        items.performItemClick(null, 0, 0); // 分类头不能选
        items.performItemClick(null, 1, 1);
        items.performItemClick(null, 5, 5);
        assertEquals("已选择 2 项", text(activity, R.id.tv_count_selected));

        // 未登录：到快捷下单页填手机号
        click(activity, R.id.btn_next_step);
        Intent booking = next(activity, QuickOrderActivity.class);
        // The chosen items reach the next screen as their ids joined with "|"; here the items at
        // positions 1 and 5 give 11 and 21.
        assertEquals("11|21", booking.getStringExtra("cleanItems"));
        // The booking intent is replayed into a real QuickOrderActivity so its repair mode can be
        // checked: no type field and a button reading "完成".
        QuickOrderActivity quickOrder = Robolectric.buildActivity(QuickOrderActivity.class, booking).setup().get();
        assertEquals(View.GONE, quickOrder.findViewById(R.id.et_server_type).getVisibility());
        assertEquals("完成", text(quickOrder, R.id.btn_book_now));
        type(quickOrder, R.id.et_mobile_number, "13730000001");
        click(quickOrder, R.id.btn_book_now);
        assertEquals("8", next(quickOrder, OrderSuccessActivity.class).getStringExtra("serverType"));
    }

    @Test
    public void loggedInUserBooksDirectly() throws Exception {
        // logInNewUser registers a fresh number so this test runs as a logged-in user; tearDown
        // clears it afterwards.
        logInNewUser("13730000002");
        UniversalRepairActivity activity = open();
        ((ListView) activity.findViewById(R.id.lv_universal_repair)).performItemClick(null, 2, 2);
        type(activity, R.id.et_other_needs, "周末上门");

        click(activity, R.id.btn_next_step);
        Intent success = next(activity, OrderSuccessActivity.class);
        assertEquals("8", success.getStringExtra("serverType"));
        // The order content is the selected item's name, then a full-width semicolon, then the
        // extra-needs text.
        assertEquals("电路检修；周末上门", orderInfo(success.getStringExtra("orderNum")).get("content").getAsString());
    }
}
