/*
 * Robolectric tests for the order detail screen, against the stubbed server started in setUp.
 * open() starts the activity for one order number and calls Net.settle() so the order's data is
 * shown before assertions run. The tests check the order fields and counts, the screens started
 * from buttons and signed-nurse rows, the remark edit-and-save cycle stored on the server, and how
 * the screen handles an order with nothing to pay and an unknown order.
 */
package com.privelio.client.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.privelio.client.R;
import com.privelio.client.testsupport.Net;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {

    private static final String ORDER = "20160301100000001";

    @Before
    public void setUp() {
        Net.start();
    }

    /**
     * Each call builds a new activity, so calling it again after a change shows what the server
     * now holds.
     */
    static OrderDetailActivity open(String orderNum) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class);
        intent.putExtra("orderNum", orderNum);
        OrderDetailActivity activity = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        Net.settle();
        return activity;
    }

    private static String text(OrderDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheOrderWithItsNurseCountsAndOpensAllNursesAndPay() {
        OrderDetailActivity activity = open(ORDER);
        // The order number is shown with a label prefix, so the assertion builds the full text
        // from the number.
        assertEquals("订单号：" + ORDER, text(activity, R.id.tv_order_num));
        assertEquals("月嫂", text(activity, R.id.tv_order_title));
        assertEquals("已有6位阿姨查看了您的订单", text(activity, R.id.tv_nurse_view_count));
        // Counts are shown wrapped in full-width parentheses.
        assertEquals("（2人）", text(activity, R.id.tv_grab_order_count));
        assertEquals("（4人）", text(activity, R.id.tv_today_recommend_count));
        // With two grabbing nurses the view-all link stays hidden, while the recommend row below
        // opens the full list.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_view_all_grab_order_nurse).getVisibility());

        // The full list is opened with category 3 and the same order number.
        activity.findViewById(R.id.ll_view_all_today_recommend_nurse).performClick();
        Intent all = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderNurseListActivity.class.getName(), all.getComponent().getClassName());
        assertEquals("3", all.getStringExtra("category"));
        assertEquals(ORDER, all.getStringExtra("orderNum"));

        activity.findViewById(R.id.btn_go_pay).performClick();
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(ORDER, pay.getStringExtra("orderNum"));

        // 已签约的阿姨可以去评价
        ListView signed = OrderListActivityTest.laidOut((ListView) activity.findViewById(R.id.lv_sign_detail));
        // Rows are read with getChildAt, which only returns views the ListView holds as children,
        // unlike the getView calls in the other tests.
        TextView comment = (TextView) signed.getChildAt(0).findViewById(R.id.tv_comment);
        comment.performClick();
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddCommentActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("101", add.getStringExtra("nurseId"));
        assertEquals(ORDER, add.getStringExtra("orderNum"));
    }

    @Test
    public void savesARemarkOnTheServerAndShowsIt() {
        OrderDetailActivity activity = open("20160315100000003");
        Button button = (Button) activity.findViewById(R.id.btn_modify_remark);
        EditText remark = (EditText) activity.findViewById(R.id.et_order_content);
        assertEquals("修改备注", button.getText().toString());
        // The remark field stays disabled until the edit button is pressed.
        assertFalse(remark.isEnabled());

        // The first click enables editing and turns the button into save; the second click sends
        // the text and, after settling, locks the field again.
        button.performClick();
        assertTrue(remark.isEnabled());
        assertEquals("保存备注", button.getText().toString());
        remark.setText("电路检修，请周六上午上门");
        button.performClick();
        Net.settle();
        assertFalse(remark.isEnabled());
        assertEquals("修改备注", button.getText().toString());

        // Reopening the order reads the remark from the server, which shows it was stored and not
        // just kept in the field.
        assertEquals("电路检修，请周六上午上门", text(open("20160315100000003"), R.id.et_order_content));
    }

    @Test
    public void anOrderWithoutPaymentDueHidesPayAndAnUnknownOrderShowsTheServerMessage() {
        // For this order the pay button is hidden.
        assertEquals(View.GONE, open("20160310100000002").findViewById(R.id.btn_go_pay).getVisibility());
        open("no-such-order");
        // An unknown order only shows a toast whose message includes the order number sent.
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast().contains("no-such-order"));
    }
}
