/*
 * Checks the member center in both login states, using the login stored through UserManager as the
 * switch. Logged in, it shows the account name and routes its rows to the order list, a web page
 * and the set-password screen. Logout happens only after the confirming dialog is accepted. Logged
 * out, the account row opens login, and a RESULT_OK result delivered back refreshes the screen
 * with the newly saved user. No network helper is started here.
 */
package com.privelio.client.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.privelio.client.R;
import com.privelio.client.util.storage.UserManager;
import com.privelio.common.activity.CommonWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MemberCenterActivityTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Clicks and returns the next intent the activity started, or null if the click started none.
     */
    private static Intent clickAndNext(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsTheAccountOpensItsScreensAndLogsOutAfterAsking() {
        // Saved before the activity is built, so the screen opens logged in.
        UserManager.saveLoginInfo(RuntimeEnvironment.getApplication(), "10001", "王女士", "13800000000", "123456");
        MemberCenterActivity activity = Robolectric.buildActivity(MemberCenterActivity.class).setup().get();

        assertEquals("王女士", text(activity, R.id.tv_account));
        assertEquals(OrderListActivity.class.getName(), clickAndNext(activity, R.id.tv_my_order).getComponent().getClassName());
        Intent about = clickAndNext(activity, R.id.tv_about_us);
        assertEquals(CommonWebActivity.class.getName(), about.getComponent().getClassName());
        assertEquals("http://site.example/about/our", about.getStringExtra("url"));
        Intent setPassword = clickAndNext(activity, R.id.ll_account);
        assertEquals(InputMobileNumberActivity.class.getName(), setPassword.getComponent().getClassName());
        // Logged in, the account row opens the mobile-number screen with type 3, the same value
        // the home drawer's set-password item sends.
        assertEquals(3, setPassword.getIntExtra("type", -1));

        activity.findViewById(R.id.tv_login_out).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the dialog click before the state checks.
        ShadowLooper.idleMainLooper();
        assertFalse(UserManager.isLogin(activity));
        assertEquals("未登录", text(activity, R.id.tv_account));
        // After logout the my-order row is hidden, not just emptied.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_my_order).getVisibility());
    }

    @Test
    public void loggedOutAccountOpensLoginAndShowsTheUserAfterIt() {
        MemberCenterActivity activity = Robolectric.buildActivity(MemberCenterActivity.class).setup().get();
        // Logged out, the password row's label invites a login.
        assertEquals("点击登录", text(activity, R.id.tv_set_password));

        Intent login = clickAndNext(activity, R.id.ll_account);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Saved first, so the user is already stored when the RESULT_OK result reaches the
        // activity.
        UserManager.saveLoginInfo(activity, "10002", "李先生", "13900000000", "654321");
        // Delivers the result for the login intent as if LoginActivity had finished with
        // RESULT_OK.
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, null);

        assertEquals("李先生", text(activity, R.id.tv_account));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_login_out).getVisibility());
    }
}
