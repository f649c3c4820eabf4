/*
 * Drives the login screen through its password and SMS-code paths against StubServer. The static
 * type and click helpers call Net.settle after each input, so whatever the input triggered has
 * finished before the next assertion. The tests expect the visible input block to follow the typed
 * mobile: 13800000000 shows the password field and forget-password link, while the 137 numbers
 * used here show the code block. A successful login is checked through UserManager and the
 * RESULT_OK result, and a failure through the latest toast.
 */
package com.privelio.client.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.privelio.client.R;
import com.privelio.client.testsupport.Net;
import com.privelio.client.util.storage.UserManager;
import com.privelio.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() {
        // Runs before every test, ahead of building any activity that may send requests.
        Net.start();
    }

    private LoginActivity start() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Static and package-visible, unlike start(). It settles after setting the text, so anything
     * the text change triggers is complete when the caller asserts.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        Net.settle();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Net.settle();
    }

    @Test
    public void passwordLoginStoresTheUserAndReturnsOk() {
        LoginActivity activity = start();

        type(activity, R.id.et_mobile_number, "13800000000");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.et_password).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_forget_password).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_verification_code).getVisibility());
        type(activity, R.id.et_password, "123456");
        click(activity, R.id.btn_login);

        // lastScheme reports the scheme of the last request to this path, so this pins the login
        // call to https.
        assertEquals("https", StubServer.lastScheme("user/user/nurse-register"));
        assertTrue(UserManager.isLogin(activity));
        assertEquals("13800000000", UserManager.getMobile(activity));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void smsLoginWithTheCodeTheServerSent() {
        LoginActivity activity = start();
        String mobile = "13712340001";

        type(activity, R.id.et_mobile_number, mobile);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_verification_code).getVisibility());
        // isShown rather than visibility, since the field may be hidden through a parent as well
        // as directly.
        assertFalse(activity.findViewById(R.id.et_password).isShown());
        click(activity, R.id.btn_get_verification_code);
        assertEquals(activity.getString(R.string.member_verification_code_remind), ShadowToast.getTextOfLatestToast());
        Button getCode = (Button) activity.findViewById(R.id.btn_get_verification_code);
        // A disabled button whose label ends with the seconds-until-retry suffix shows the
        // countdown started after the code request.
        assertFalse(getCode.isEnabled());
        assertTrue(getCode.getText().toString().endsWith("秒后重新获取"));

        // The code is read back from StubServer for this mobile, so the test never hard-codes it.
        type(activity, R.id.et_verification_code, StubServer.lastSmsCode(mobile));
        click(activity, R.id.btn_login);

        assertEquals(mobile, UserManager.getMobile(activity));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void wrongPasswordOrCodeShowsTheServerMessageAndBadInputItsWarning() {
        LoginActivity activity = start();
        type(activity, R.id.et_mobile_number, "13800000000");
        // A hyphen is outside letters, digits and underscore, so the expected toast is the format
        // warning and not the server's wrong-password message.
        type(activity, R.id.et_password, "a-b");
        click(activity, R.id.btn_login);
        assertEquals("密码为20位以内的字母、数字或下划线", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_password, "wrong1");
        click(activity, R.id.btn_login);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.et_mobile_number, "13712340002");
        // Login with the code block showing and no code typed must prompt for the code.
        click(activity, R.id.btn_login);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        click(activity, R.id.btn_get_verification_code);
        // Types whichever of 1234 and 4321 differs from the code actually sent, so the entry is
        // wrong in every case. If the server sent 1234 it types 4321, otherwise it types 1234.
        type(activity, R.id.et_verification_code, "1234".equals(StubServer.lastSmsCode("13712340002")) ? "4321" : "1234");
        click(activity, R.id.btn_login);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(UserManager.isLogin(activity));
        // After both failures the user is still logged out and the screen stays open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void forgetPasswordAndRegisterOpenTheMobileNumberScreen() {
        LoginActivity activity = start();
        type(activity, R.id.et_mobile_number, "13800000000");

        click(activity, R.id.tv_forget_password);
        // The type extra tells the two entries apart: 1 from forget password and 0 from register.
        // The default -1 would expose a missing extra.
        assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra("type", -1));
        click(activity, R.id.btn_register);
        assertEquals(0, shadowOf(activity).getNextStartedActivity().getIntExtra("type", -1));
    }

    @Test
    public void leavingDuringTheCodeCountdownStopsIt() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity activity = controller.get();
        type(activity, R.id.et_mobile_number, "13712340003");
        click(activity, R.id.btn_get_verification_code);
        Button getCode = (Button) activity.findViewById(R.id.btn_get_verification_code);

        // The activity is torn down mid-countdown. The label is captured after destroy and must
        // not change over three more seconds of main-looper time, which shows the countdown
        // stopped.
        controller.pause().stop().destroy();
        String shown = getCode.getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertEquals(shown, getCode.getText().toString());
    }
}
