/*
 * Tests booking in UniversalRepairActivity for category 73 with a user already logged in. A typed
 * need alone can be booked before the item list loads, and leaving the screen mid-booking closes
 * its progress dialog.
 */
package com.privelio.client.nurse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.privelio.client.R;
import com.privelio.client.testsupport.Net;
import com.privelio.client.ui.activity.OrderSuccessActivity;
import com.privelio.client.util.storage.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** 其他版本的万能修：已登录直接下单。 */
@RunWith(RobolectricTestRunner.class)
public class UniversalRepairActivityTest {

    @Before
    public void setUp() {
        Net.start();
        UserManager.saveLoginInfo(RuntimeEnvironment.getApplication(), "10001", "王女士", "13800000000", "123456");
    }

    /**
     * setup() runs create through resume, and the controller is returned so a test can later drive
     * pause, stop and destroy.
     */
    private static ActivityController<UniversalRepairActivity> start() {
        return Robolectric.buildActivity(UniversalRepairActivity.class, new Intent().putExtra("cId", "73")).setup();
    }

    @Test
    public void booksFreeTextBeforeTheItemsHaveLoaded() {
        // There is no Net.settle before the click, so the item list has not loaded yet when the
        // typed need is booked.
        UniversalRepairActivity activity = start().get();
        ((EditText) activity.findViewById(R.id.et_other_needs)).setText("修门锁");
        activity.findViewById(R.id.btn_next_step).performClick();
        Net.settle();

        Intent success = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderSuccessActivity.class.getName(), success.getComponent().getClassName());
    }

    @Test
    public void leavingWhileBookingClosesTheProgressDialog() {
        ActivityController<UniversalRepairActivity> controller = start();
        // Waits for the item list so that position 1 can be tapped.
        Net.settle();
        ((ListView) controller.get().findViewById(R.id.lv_universal_repair)).performItemClick(null, 1, 1);
        controller.get().findViewById(R.id.btn_next_step).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());

        // Tearing the activity down while the booking request is still open must dismiss the
        // dialog.
        controller.pause().stop().destroy();
        assertFalse(progress.isShowing());
        // Drains the booking answer still on its way, so it lands in this test against the
        // destroyed activity instead of in a later test.
        Net.settle();
    }
}
