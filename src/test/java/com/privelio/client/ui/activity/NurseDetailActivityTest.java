/*
 * Robolectric tests that drive the nurse detail screen against a stubbed server and check what it
 * shows and which screens it starts. Every test calls Net.start() first. The open helper builds
 * the activity from an Intent carrying nurseId and, optionally, orderNum, then calls Net.settle()
 * before any assertion. Login state is written through UserManager by logIn() and wiped after each
 * test, so only tests that call logIn() see a logged-in user. Started activities are checked
 * through the Robolectric shadow queue, and dialogs and toasts through ShadowDialog and
 * ShadowToast.
 */
package com.privelio.client.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.privelio.client.R;
import com.privelio.client.testsupport.Net;
import com.privelio.client.util.storage.UserManager;
import com.privelio.common.activity.CommonImageViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Tests share server-side state through the stub: some tests post comments, toggle bookings or
 * reopen the screen to see what the server kept.
 */
@RunWith(RobolectricTestRunner.class)
public class NurseDetailActivityTest {

    /** 种子数据中用户 10001 (13800000000) 的订单 */
    private static final String ORDER_NUM = "20160301100000001";

    @Before
    public void setUp() {
        // Runs before each test so every open() and Net.call() has a stub to talk to.
        Net.start();
    }

    @After
    public void tearDown() {
        // Clears the saved login after each test, so a logIn() in one test never leaks into a test
        // that expects a logged-out user.
        UserManager.clearUserInfo(RuntimeEnvironment.getApplication());
    }

    private static void logIn() {
        Application app = RuntimeEnvironment.getApplication();
        UserManager.saveLoginInfo(app, "10001", "王女士", "13800000000", "123456");
    }

    /**
     * Without an orderNum the main button reads as quick booking; with one it reads as interview
     * booking or cancel, depending on server state.
     */
    private NurseDetailActivity open(String nurseId, String orderNum) {
        Intent intent = new Intent();
        intent.putExtra("nurseId", nurseId);
        if (orderNum != null) {
            intent.putExtra("orderNum", orderNum);
        }
        // setup() takes the activity through create, start and resume. Net.settle() then lets the
        // load requests finish before the caller asserts.
        NurseDetailActivity activity = Robolectric.buildActivity(NurseDetailActivity.class, intent).setup().get();
        Net.settle();
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Intent next(Activity activity, Class<?> expected) {
        // getNextStartedActivity removes the entry it returns, so consecutive next() calls check
        // consecutive starts in order.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void showsInfoTrainingPhotosAndOpensAPhoto() {
        // Nurse 101 has no orderNum, so the button label below is the quick-booking one.
        NurseDetailActivity activity = open("101", null);

        assertEquals("张秀英", activity.getTitle().toString());
        assertEquals("ID:101", text(activity, R.id.tv_nurse_id));
        assertEquals("8800元", text(activity, R.id.tv_nurse_salary));
        assertEquals(3, ((ViewGroup) activity.findViewById(R.id.fl_nurse_info)).getChildCount());
        assertTrue(text(activity, R.id.tv_nurse_desc).startsWith("张秀英，45岁"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_train).getVisibility());
        assertEquals(2, ((ListView) activity.findViewById(R.id.lv_train)).getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_comment).getVisibility());
        assertEquals(1, ((ListView) activity.findViewById(R.id.lv_comments)).getAdapter().getCount());
        // With only one comment there is nothing more to load, so the view-more row stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_view_more_comment).getVisibility());
        assertEquals("快速预约", text(activity, R.id.btn_book_now));

        GridView photos = (GridView) activity.findViewById(R.id.gv_photo);
        assertEquals(2, photos.getAdapter().getCount());
        // Clicking position 1 must pass index 1 and the full two-image list to the viewer, so the
        // viewer can page between images.
        photos.performItemClick(null, 1, 1);
        Intent viewer = next(activity, CommonImageViewActivity.class);
        assertEquals(1, viewer.getIntExtra("position", -1));
        ArrayList<?> images = (ArrayList<?>) viewer.getSerializableExtra("images");
        assertEquals(2, images.size());
        assertEquals("http://img.homecare.example/img/album101_2.png", images.get(1));

        // 快速预约: 为这位阿姨下新单
        activity.findViewById(R.id.btn_book_now).performClick();
        // The quick order carries the nurse's id together with the serverType and cId the detail
        // screen loaded, not values from the test intent.
        Intent order = next(activity, NewQuickOrderActivity.class);
        assertEquals("101", order.getStringExtra("nurseId"));
        assertEquals("1", order.getStringExtra("serverType"));
        assertEquals("73", order.getStringExtra("cId"));
    }

    @Test
    public void viewMoreLoadsThreeMoreComments() throws Exception {
        // Four comments are posted by another user before the screen opens, so the first load sees
        // all of them.
        for (int i = 1; i <= 4; i++) {
            postComment("304", "许阿姨做饭好吃 " + i);
        }
        NurseDetailActivity activity = open("304", null);
        ListView comments = (ListView) activity.findViewById(R.id.lv_comments);
        // Only three are shown at first, so the label reads 1 remaining (4 posted minus 3 shown).
        assertEquals(3, comments.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_view_more_comment).getVisibility());
        assertEquals("查看剩余1条评价", text(activity, R.id.tv_view_more_comment));

        // The click sends a request for the rest. After it settles the list holds all 4 and the
        // row hides, because nothing is left.
        activity.findViewById(R.id.ll_view_more_comment).performClick();
        Net.settle();
        assertEquals(4, comments.getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_view_more_comment).getVisibility());
    }

    @Test
    public void bookingInterviewTogglesOnTheServer() {
        logIn();
        // Needs a logged-in user and an order number; without login the button opens LoginActivity
        // instead.
        NurseDetailActivity activity = open("104", ORDER_NUM);
        Button book = (Button) activity.findViewById(R.id.btn_book_now);
        assertEquals("预约面试", book.getText().toString());

        // One click both books on the server and flips the label to cancel, and it shows a dialog
        // whose positive button closes the screen.
        book.performClick();
        Net.settle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("取消预约", book.getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Net.settle();
        assertTrue(activity.isFinishing());

        // 再次打开: 服务器记得已预约, 这次取消
        activity = open("104", ORDER_NUM);
        // A fresh activity reads the booking from the server, so the cancel label proves the
        // booking was stored.
        book = (Button) activity.findViewById(R.id.btn_book_now);
        assertEquals("取消预约", book.getText().toString());
        book.performClick();
        Net.settle();
        assertEquals("预约面试", book.getText().toString());
        // Opens a third instance to confirm the cancel also reached the server, not just the
        // button label.
        assertEquals("预约面试", text(open("104", ORDER_NUM), R.id.btn_book_now));
    }

    @Test
    public void bookingAndCommentAskForLoginWhenLoggedOut() {
        // No logIn() here, so both the book and comment buttons must redirect to login.
        NurseDetailActivity activity = open("104", ORDER_NUM);

        activity.findViewById(R.id.btn_book_now).performClick();
        next(activity, LoginActivity.class);
        activity.findViewById(R.id.btn_comment).performClick();
        // This login intent belongs to the comment click, so its result is delivered back for that
        // request.
        Intent login = next(activity, LoginActivity.class);

        // 登录成功返回后: 去评价
        logIn();
        // logIn() must come before the result is delivered, so that when the activity handles
        // RESULT_OK it finds a user and goes on to AddCommentActivity.
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, null);
        Intent comment = next(activity, AddCommentActivity.class);
        assertEquals("104", comment.getStringExtra("nurseId"));
        assertEquals("1", comment.getStringExtra("serverType"));
    }

    @Test
    public void contactEmployerChecksMobileThenSends() {
        NurseDetailActivity activity = open("101", null);
        ListView comments = (ListView) activity.findViewById(R.id.lv_comments);
        // Builds the first comment row straight from the adapter, so its contact link can be
        // clicked without a laid-out list.
        View row = comments.getAdapter().getView(0, null, comments);
        row.findViewById(R.id.tv_contact_employer).performClick();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText mobile = (EditText) dialog.findViewById(R.id.et_mobile_number);
        // A three-digit number is rejected with a toast, and the same dialog stays usable for the
        // second try below.
        mobile.setText("123");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Net.settle();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

        // An eleven-digit number passes the check; the request goes out and its success toast
        // replaces the error one.
        mobile.setText("13712345678");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Net.settle();
        assertEquals("请求已发送，请留意来电", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contactCustomerServicePicksAnAgentToCall() {
        NurseDetailActivity activity = open("201", null);
        activity.findViewById(R.id.btn_contact_customer_service).performClick();
        // Idles the main looper so the action sheet opened by the click is on screen before its
        // views are searched.
        shadowOf(activity.getMainLooper()).idle();

        // 操作表: 标题, 一位经纪人, 取消; 经纪人按钮的 id 为 101
        View agent = activity.getWindow().getDecorView().findViewById(101);
        assertTrue(((TextView) agent).getText().toString().contains("李经纪"));
        agent.performClick();
        // Picking the agent starts a dial intent with that agent's number rather than calling it
        // directly.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13911110073", dial.getData().toString());
    }

    /** 测试准备: 用户 10002 直接向服务器发表评价 */
    private static void postComment(String nurseId, String contents) throws Exception {
        // Contents are URL-encoded as UTF-8 because the comment text is non-ASCII and goes into a
        // form-encoded body. User 10002 is not the one logIn() saves.
        Net.call("user/comment/comment",
                "userId=10002&nurseId=" + nurseId + "&scoring=4&contents=" + URLEncoder.encode(contents, "UTF-8"));
    }
}
