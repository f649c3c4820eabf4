/*
 * Checks the screen shown after a comment is submitted, opened through a helper with the
 * isFromOrderList extra set to true or false. With the extra true, the share button must hand a
 * new request to WXAPIFactory, and the back button must restart the order list with
 * FLAG_ACTIVITY_CLEAR_TOP and then finish. With the extra false, the back label changes and back
 * only finishes.
 */
package com.privelio.client.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import com.privelio.client.R;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommentSuccessActivityTest {

    /**
     * Takes the intent through setup(), which runs create, start and resume, so every view exists
     * before the test clicks anything.
     */
    private static CommentSuccessActivity open(boolean fromOrderList) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentSuccessActivity.class);
        intent.putExtra("isFromOrderList", fromOrderList);
        return Robolectric.buildActivity(CommentSuccessActivity.class, intent).setup().get();
    }

    @Test
    public void goesBackToTheOrderListAndSharesToWeChatMoments() {
        CommentSuccessActivity activity = open(true);
        // The installed flag is reset in finally, so a failing click cannot leave it set for later
        // tests.
        WXAPIFactory.setWXAppInstalled(true);
        // The request is captured first and compared by reference afterwards, so the click must
        // record a new request object.
        Object before = WXAPIFactory.getLastRequest();
        try {
            activity.findViewById(R.id.btn_share).performClick();
        } finally {
            WXAPIFactory.setWXAppInstalled(false);
        }
        assertNotSame(before, WXAPIFactory.getLastRequest());
        assertEquals(1, ((SendMessageToWX.Req) WXAPIFactory.getLastRequest()).scene);

        Button back = (Button) activity.findViewById(R.id.btn_back);
        assertEquals("返回订单列表", back.getText().toString());
        back.performClick();
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderListActivity.class.getName(), list.getComponent().getClassName());
        // Tested bitwise, so the check passes even when other flags are also set on the intent.
        assertTrue((list.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fromADetailScreenBackOnlyCloses() {
        CommentSuccessActivity activity = open(false);
        assertEquals("返回详情", ((Button) activity.findViewById(R.id.btn_back)).getText().toString());
        activity.onBackPressed();
        // A null next-started intent shows that back from a detail screen launches nothing before
        // finishing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}
