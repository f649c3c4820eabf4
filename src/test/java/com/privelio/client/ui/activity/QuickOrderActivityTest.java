/*
 * Drives the quick-order screen, opened with a list row's service type, category id and nurse id,
 * using the shared helpers from NewQuickOrderActivityTest to type, click and read the next started
 * screen. A valid mobile number posts a booking through the Net helper and opens the success
 * screen; its order number is then looked up to confirm the requested nurse was booked. Invalid
 * numbers only raise a toast: an empty number and a short one each give their own message, and no
 * screen is started. The type field opens a picker, so the booked type can differ from the extra.
 */
package com.privelio.client.ui.activity;

import static com.privelio.client.ui.activity.NewQuickOrderActivityTest.click;
import static com.privelio.client.ui.activity.NewQuickOrderActivityTest.next;
import static com.privelio.client.ui.activity.NewQuickOrderActivityTest.orderInfo;
import static com.privelio.client.ui.activity.NewQuickOrderActivityTest.pickInDialog;
import static com.privelio.client.ui.activity.NewQuickOrderActivityTest.text;
import static com.privelio.client.ui.activity.NewQuickOrderActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.privelio.client.R;
import com.privelio.client.testsupport.Net;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QuickOrderActivityTest {

    /**
     * Net.start runs before each test and ahead of the activity's creation, so the screen's
     * requests go through the Net test helper.
     */
    @Before
    public void setUp() {
        Net.start();
    }

    /** 阿姨列表一行的"立即预约"按钮传来的 extras */
    private static QuickOrderActivity openFromNurseRow(String serverType, String nurseId) {
        Intent intent = new Intent();
        intent.putExtra("serverType", serverType);
        intent.putExtra("cId", "73");
        intent.putExtra("nurseId", nurseId);
        return Robolectric.buildActivity(QuickOrderActivity.class, intent).setup().get();
    }

    @Test
    public void booksThatNurseAndOpensOrderSuccess() throws Exception {
        QuickOrderActivity activity = openFromNurseRow("1", "101");
        assertEquals("月嫂", text(activity, R.id.et_server_type));

        type(activity, R.id.et_mobile_number, "13720000001");
        click(activity, R.id.btn_book_now);

        Intent success = next(activity, OrderSuccessActivity.class);
        assertEquals("1", success.getStringExtra("serverType"));
        // orderInfo fetches the stored order by the number the success screen received; its
        // booking_list must name the nurse whose id 101 came in the extras.
        String booked = orderInfo(success.getStringExtra("orderNum")).get("booking_list").toString();
        assertTrue(booked, booked.contains("张秀英"));
    }

    @Test
    public void badMobileWarnsAndPostsNothingAndTheTypeCanBeChanged() {
        QuickOrderActivity activity = openFromNurseRow("1", "101");

        click(activity, R.id.et_server_type);
        // Index 3 of the picker dialog replaces the type from the extras, so the field's label
        // changes before any booking is tried.
        pickInDialog(3);
        assertEquals("钟点工", text(activity, R.id.et_server_type));

        // An empty number must give the first error and a seven-digit one the second, so the two
        // checks stay distinct; both stop before posting, so no screen is started afterwards.
        type(activity, R.id.et_mobile_number, "");
        click(activity, R.id.btn_book_now);
        assertEquals(activity.getString(R.string.member_mobile_number_error1), ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_mobile_number, "1372000");
        click(activity, R.id.btn_book_now);
        assertEquals(activity.getString(R.string.member_mobile_number_error2), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
