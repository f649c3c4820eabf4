/*
 * Tests AddCommentActivity opened from a nurse rather than an order. It covers a full comment with
 * score, text and a gallery photo that then shows on the nurse's detail page, and the warnings for
 * a missing score or text. It also covers the draft kept after leaving and the failure toast when
 * the request cannot connect. Each test starts the StubServer and stores a login first.
 */
package com.privelio.client.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privelio.client.R;
import com.privelio.client.testsupport.Net;
import com.privelio.client.util.storage.UserManager;
import com.squareup.okhttp.ConnectionPool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AddCommentActivityTest {

    @Before
    public void setUp() {
        Net.start();
        UserManager.saveLoginInfo(RuntimeEnvironment.getApplication(), "10001", "王女士", "13800000000", "123456");
    }

    /**
     * Opens the screen for a nurse with serverType 1 and no order number or isFromOrderList extra.
     */
    private static AddCommentActivity open(String nurseId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddCommentActivity.class);
        intent.putExtra("nurseId", nurseId);
        intent.putExtra("serverType", "1");
        return Robolectric.buildActivity(AddCommentActivity.class, intent).setup().get();
    }

    private static void star(Activity activity, int index) {
        ((LinearLayout) activity.findViewById(R.id.ll_star)).getChildAt(index).performClick();
    }

    /** The view under root whose text is the given text, or null. */
    private static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void postsScoreTextAndPhotoAndTheNurseThenShowsTheComment() throws Exception {
        AddCommentActivity activity = open("104");
        EditText text = (EditText) activity.findViewById(R.id.et_comment);
        assertEquals(activity.getString(R.string.member_comment_et_hint_1), text.getHint().toString());
        star(activity, 3);
        text.setText("陈阿姨做事麻利，宝宝照顾得很好");

        // 从相册选一张照片
        activity.findViewById(R.id.iv_photo).performClick();
        // The photo button opens a chooser, and its gallery entry is found by its visible text
        // anywhere in the window.
        withText(activity.getWindow().getDecorView(), "从相册选择").performClick();
        Net.settle();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Starting for a result also records the intent as a plain start, and taking it off here
        // leaves the success intent as the next one read.
        shadowOf(activity).getNextStartedActivity(); // the same picker intent
        // A tiny file in the cache directory is enough to hand back as the picked photo.
        File photo = new File(activity.getCacheDir(), "gallery.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        out.write(new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        out.close();
        // Delivering the file's Uri as an OK result adds the photo, which shows its delete button.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_delete_photo).getVisibility());

        activity.findViewById(R.id.btn_publish).performClick();
        Net.settle();
        Intent success = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommentSuccessActivity.class.getName(), success.getComponent().getClassName());
        // The default here is true, so the extra must be present and false for a comment not
        // started from the order list.
        assertFalse(success.getBooleanExtra("isFromOrderList", true));
        assertTrue(activity.isFinishing());

        Intent detail = new Intent(RuntimeEnvironment.getApplication(), NurseDetailActivity.class);
        detail.putExtra("nurseId", "104");
        Activity nurse = Robolectric.buildActivity(NurseDetailActivity.class, detail).setup().get();
        Net.settle();
        // OrderListActivityTest.laidOut is applied to the detail page's comment list before its
        // rows are searched for the new text.
        ListView comments = OrderListActivityTest.laidOut((ListView) nurse.findViewById(R.id.lv_comments));
        assertTrue(withText(comments, "陈阿姨做事麻利，宝宝照顾得很好") != null);
    }

    @Test
    public void warnsOfAMissingScoreOrTextAndKeepsTheDraft() {
        AddCommentActivity activity = open("103");
        activity.findViewById(R.id.btn_publish).performClick();
        // With no score, publishing stops at the first check; once a score is set, the empty text
        // is the next thing refused.
        assertEquals("您还没有对服务打分呢", ShadowToast.getTextOfLatestToast());
        star(activity, 2);
        activity.findViewById(R.id.btn_publish).performClick();
        assertEquals("您的评价很重要，请输入！", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_comment)).setText("还没写完");
        // Leaving with text and a score but without publishing keeps them as a draft.
        activity.onBackPressed();

        // A new screen for the same nurse restores both the text and the score from star index 2,
        // which shows the third triangle and hides the fourth.
        AddCommentActivity again = open("103");
        assertEquals("还没写完", ((EditText) again.findViewById(R.id.et_comment)).getText().toString());
        assertEquals(View.VISIBLE, again.findViewById(R.id.iv_expression_triangle_3).getVisibility());
        assertEquals(View.INVISIBLE, again.findViewById(R.id.iv_expression_triangle_4).getVisibility());
    }

    @Test
    public void aCommentThatCannotBeSentSaysSo() {
        AddCommentActivity activity = open("102");
        star(activity, 4);
        ((EditText) activity.findViewById(R.id.et_comment)).setText("很好");
        // 请求发往没有服务的端口: 连不上, 发送失败 (先关掉连接池里已连上替身的连接)
        ConnectionPool.getDefault().evictAll();
        // The pool is emptied so that no open connection is reused, and the proxy port is moved to
        // 1, where nothing listens, so the new connection fails.
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1");
        try {
            activity.findViewById(R.id.btn_publish).performClick();
            // settle tracks only Volley and looper quiet, so it may return before the failure is
            // posted; it is repeated up to 20 times until a toast shows.
            for (int i = 0; i < 20 && ShadowToast.getTextOfLatestToast() == null; i++) {
                Net.settle();
            }
        } finally {
            // The old port is put back even if the click throws, so later tests reach the server
            // again.
            System.setProperty("http.proxyPort", port);
        }
        assertEquals("请求失败", ShadowToast.getTextOfLatestToast());
        // After a failed send the screen stays open.
        assertFalse(activity.isFinishing());
    }
}
