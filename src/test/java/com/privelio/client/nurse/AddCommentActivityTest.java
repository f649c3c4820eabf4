/*
 * Drives AddCommentActivity for a comment on an order opened from the order list: it picks a
 * score, types text and publishes, then follows the success page back to the order list. Net
 * starts the StubServer before each test, and Net.settle waits until the publish request has been
 * answered.
 */
package com.privelio.client.nurse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.privelio.client.R;
import com.privelio.client.testsupport.Net;
import com.privelio.client.ui.activity.OrderListActivity;
import com.privelio.client.util.storage.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 其他版本的评价：打分、写评价、发表（表单提交，无照片），成功页回到订单列表。 */
@RunWith(RobolectricTestRunner.class)
public class AddCommentActivityTest {

    @Before
    public void setUp() {
        Net.start();
    }

    @Test
    public void publishesACommentAndGoesBackToTheOrderList() {
        UserManager.saveLoginInfo(RuntimeEnvironment.getApplication(), "10001", "王女士", "13800000000", "123456");
        Intent intent = new Intent().putExtra("nurseId", "101").putExtra("serverType", "1")
                .putExtra("orderNum", "20160301100000001").putExtra("isFromOrderList", true);
        AddCommentActivity activity = Robolectric.buildActivity(AddCommentActivity.class, intent).setup().get();

        ((LinearLayout) activity.findViewById(R.id.ll_star)).getChildAt(3).performClick();
        ((EditText) activity.findViewById(R.id.et_comment)).setText("阿姨很细心");
        // Index 3 in the star row is the fourth star, and both score and text are set before
        // publishing.
        activity.findViewById(R.id.btn_publish).performClick();
        Net.settle();

        Intent success = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommentSuccessActivity.class.getName(), success.getComponent().getClassName());
        // The isFromOrderList extra given to this screen is passed on to the success page.
        assertTrue(success.getBooleanExtra("isFromOrderList", false));
        assertTrue(activity.isFinishing());

        CommentSuccessActivity done = Robolectric.buildActivity(CommentSuccessActivity.class, success).setup().get();
        done.findViewById(R.id.btn_back).performClick();
        Intent back = shadowOf(done).getNextStartedActivity();
        assertEquals(OrderListActivity.class.getName(), back.getComponent().getClassName());
        // The flags must equal FLAG_ACTIVITY_CLEAR_TOP exactly, so no other flag may be added to
        // this intent.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags());
    }
}
