/*
 * Drives the register, forgot-password and set-password flows. All three pass through
 * InputMobileNumberActivity and then SetPasswordActivity, and are told apart only by the int
 * "type" extra, which is 0, 1 or 3. verify requests an SMS code, reads it back with
 * StubServer.lastSmsCode, types it and taps next; the intent that starts is then used to build
 * SetPasswordActivity. Other tests cover the validation messages, and check that destroying a
 * screen while a request is pending closes its progress dialog and stops the code countdown. The
 * click and type helpers come from LoginActivityTest.
 */
package com.privelio.client.ui.activity;

import static com.privelio.client.ui.activity.LoginActivityTest.click;
import static com.privelio.client.ui.activity.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.privelio.client.R;
import com.privelio.client.testsupport.Net;
import com.privelio.client.util.storage.UserManager;
import com.privelio.common.activity.CommonWebActivity;
import com.privelio.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/**
 * 注册（type 0）、找回密码（type 1）、设置密码（type 3）：InputMobileNumberActivity 再到 SetPasswordActivity。
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordFlowTest {

    @Before
    public void setUp() {
        Net.start();
    }

    /**
     * setup() takes the activity through create, start and resume, so its views are ready for
     * input.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent typeIntent(Class<?> screen, int type) {
        // Naming the package and class means the intent needs no Context; "type" selects which
        // flow the screen runs.
        return new Intent().setClassName("com.privelio.client", screen.getName()).putExtra("type", type);
    }

    /** Gets the code for this mobile and checks it; returns the SetPasswordActivity intent started. */
    private static Intent verify(InputMobileNumberActivity activity, String mobile) {
        // The code must be requested first, so that lastSmsCode has a code recorded for this
        // mobile.
        click(activity, R.id.btn_get_verification_code);
        type(activity, R.id.et_verification_code, StubServer.lastSmsCode(mobile));
        click(activity, R.id.btn_next_step);
        // Returns null if next step did not start SetPasswordActivity.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void registerSetsThePasswordLogsInAndTheUserCanLogInAgain() {
        // A mobile used by no other test, so the registration starts from a number the server has
        // not seen.
        String mobile = "13612340001";
        InputMobileNumberActivity input = start(InputMobileNumberActivity.class, typeIntent(InputMobileNumberActivity.class, 0));
        assertEquals("快速注册", input.getTitle().toString());
        // The terms row is checked here for type 0; the flows that reset a password are not
        // checked for it.
        assertEquals(View.VISIBLE, input.findViewById(R.id.ll_terms).getVisibility());
        type(input, R.id.et_mobile_number, mobile);
        Intent next = verify(input, mobile);
        assertEquals(SetPasswordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("type", -1));
        // SetPasswordActivity receives the mobile and the type, so it knows which request to send.
        assertEquals(mobile, next.getStringExtra("mobileNumber"));

        SetPasswordActivity setPassword = start(SetPasswordActivity.class, next);
        type(setPassword, R.id.et_password, "abc_123");
        type(setPassword, R.id.et_confirm_password, "abc_123");
        click(setPassword, R.id.btn_ok);
        // After registering, the user is stored as logged in with the new mobile, and the screen
        // moves on to MainActivity and finishes.
        assertEquals(mobile, UserManager.getMobile(setPassword));
        Intent main = shadowOf(setPassword).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(setPassword.isFinishing());

        // Clearing the stored user makes LoginActivity send a real login, which proves that the
        // server kept the new password.
        UserManager.clearUserInfo(setPassword);
        LoginActivity login = start(LoginActivity.class, new Intent());
        type(login, R.id.et_mobile_number, mobile);
        type(login, R.id.et_password, "abc_123");
        click(login, R.id.btn_login);
        // RESULT_OK from LoginActivity means the mobile and password were accepted.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void forgotAndSetPasswordResetItAndCloseBothScreens() {
        // 种子用户的密码原样重设，其他测试仍可用它登录
        UserManager.saveLoginInfo(RuntimeEnvironment.getApplication(), "10001", "王女士", "13800000000", "123456");
        // The arrays run in step: index 0 is forgot password (type 1), and index 1 is set password
        // (type 3) with its title and success toast.
        int[] types = {1, 3};
        String[] titles = {"找回密码", "设置密码"};
        String[] toasts = {"密码修改成功", "密码设置成功"};
        for (int i = 0; i < types.length; i++) {
            InputMobileNumberActivity input = start(InputMobileNumberActivity.class, typeIntent(InputMobileNumberActivity.class, types[i]));
            assertEquals(titles[i], input.getTitle().toString());
            // Forgot password asks for the mobile. Set password uses the stored user's mobile and
            // disables the field, which is why a login is saved first.
            if (types[i] == 1) {
                type(input, R.id.et_mobile_number, "13800000000");
            } else {
                assertFalse(input.findViewById(R.id.et_mobile_number).isEnabled());
            }
            Intent next = verify(input, "13800000000");
            assertEquals(types[i], next.getIntExtra("type", -1));

            SetPasswordActivity setPassword = start(SetPasswordActivity.class, next);
            type(setPassword, R.id.et_password, "123456");
            type(setPassword, R.id.et_confirm_password, "123456");
            click(setPassword, R.id.btn_ok);
            // Both flows send reset-password, and it must go over https.
            assertEquals("https", StubServer.lastScheme("user/user/reset-password"));
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            assertEquals(Activity.RESULT_OK, shadowOf(setPassword).getResultCode());

            // Feeding SetPasswordActivity's OK result back to the input screen makes it finish
            // too, so both screens close.
            shadowOf(input).receiveResult(next, Activity.RESULT_OK, null);
            assertTrue(input.isFinishing());
        }
    }

    @Test
    public void codeTermsAndPasswordRulesShowTheirMessages() {
        InputMobileNumberActivity input = start(InputMobileNumberActivity.class, typeIntent(InputMobileNumberActivity.class, 0));
        click(input, R.id.tv_terms);
        Intent terms = shadowOf(input).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals("http://service.example/NurseH5/public/index.php/wx/service", terms.getStringExtra("url"));

        type(input, R.id.et_mobile_number, "13612340002");
        click(input, R.id.btn_get_verification_code);
        // Types a code that is surely wrong: if the real code is "1234" it types "4321", otherwise
        // it types "1234".
        type(input, R.id.et_verification_code, "1234".equals(StubServer.lastSmsCode("13612340002")) ? "4321" : "1234");
        click(input, R.id.btn_next_step);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        ((CheckBox) input.findViewById(R.id.cb_terms)).setChecked(false);
        click(input, R.id.btn_next_step);
        assertEquals(input.getString(R.string.member_agree_terms), ShadowToast.getTextOfLatestToast());

        // Type 0 without mobile extras is enough here, because these checks fail locally before
        // any request.
        SetPasswordActivity setPassword = start(SetPasswordActivity.class, typeIntent(SetPasswordActivity.class, 0));
        // "abc-123" with no confirmation gives member_password_error2, while "abc_123" passed in
        // the register test.
        type(setPassword, R.id.et_password, "abc-123");
        click(setPassword, R.id.btn_ok);
        assertEquals(setPassword.getString(R.string.member_password_error2), ShadowToast.getTextOfLatestToast());
        type(setPassword, R.id.et_password, "abc123");
        // Valid but mismatched passwords give member_password_error3.
        type(setPassword, R.id.et_confirm_password, "abc124");
        click(setPassword, R.id.btn_ok);
        assertEquals(setPassword.getString(R.string.member_password_error3), ShadowToast.getTextOfLatestToast());
        // No validation failure may close the screen.
        assertFalse(setPassword.isFinishing());
    }

    @Test
    public void leavingWhileARequestIsPendingClosesItsDialogAndStopsTheCountdown() {
        ActivityController<InputMobileNumberActivity> controller = Robolectric.buildActivity(InputMobileNumberActivity.class,
                typeIntent(InputMobileNumberActivity.class, 1)).setup();
        InputMobileNumberActivity input = controller.get();
        type(input, R.id.et_mobile_number, "13800000000");
        click(input, R.id.btn_get_verification_code);
        type(input, R.id.et_verification_code, StubServer.lastSmsCode("13800000000"));
        // performClick with no Net.settle leaves the check request pending, which is the state
        // under test.
        input.findViewById(R.id.btn_next_step).performClick();
        Dialog verifying = ShadowDialog.getLatestDialog();
        assertTrue(verifying.isShowing());
        Button getCode = (Button) input.findViewById(R.id.btn_get_verification_code);

        // Driving the lifecycle to destroy while the request is pending is what must close the
        // dialog.
        controller.pause().stop().destroy();
        Net.settle(); // 取消的请求走完，不留给后面的测试
        assertFalse(verifying.isShowing());
        // The button shows the countdown; if its text is unchanged after 3 seconds of looper time,
        // the countdown stopped with the screen.
        String shown = getCode.getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertEquals(shown, getCode.getText().toString());

        ActivityController<SetPasswordActivity> setPassword = Robolectric.buildActivity(SetPasswordActivity.class,
                typeIntent(SetPasswordActivity.class, 0).putExtra("mobileNumber", "13612340003").putExtra("verificationCode", "0000")).setup();
        type(setPassword.get(), R.id.et_password, "abc123");
        type(setPassword.get(), R.id.et_confirm_password, "abc123");
        setPassword.get().findViewById(R.id.btn_ok).performClick();
        Dialog submitting = ShadowDialog.getLatestDialog();
        assertTrue(submitting.isShowing());
        setPassword.pause().stop().destroy();
        Net.settle();
        assertFalse(submitting.isShowing());
    }
}
