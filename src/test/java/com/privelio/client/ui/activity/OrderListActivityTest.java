/*
 * Robolectric tests for the order list screen. Each test logs in the seeded user "10001" through
 * UserManager, builds OrderListActivity, and lets Net settle its requests. It then lays the list
 * out, finds rows by order number and clicks their operation buttons or the rows themselves,
 * checking which activity each click starts and with which extras. The static helpers rows,
 * laidOut, row and pull are shared with the other screen tests. laidOut has to run before any
 * child view exists to search, and pull imitates a finger drag to trigger a refresh or the next
 * page.
 */
package com.privelio.client.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.privelio.client.R;
import com.privelio.client.testsupport.Net;
import com.privelio.client.util.storage.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderListActivityTest {

    @Before
    public void setUp() {
        // Runs before each test builds its activity, because setup() already sends the first list
        // request.
        Net.start();
    }

    /** The rows of the order list, laid out as on a phone screen. */
    static ListView rows(OrderListActivity activity) {
        // lv_order is the pull wrapper; the inner ListView from getRefreshableView holds the
        // adapter and the row views.
        return laidOut(((PullToRefreshListView) activity.findViewById(R.id.lv_order)).getRefreshableView());
    }

    /** Lays a list out on a tall phone-wide area, so that its rows exist as child views. */
    static ListView laidOut(ListView list) {
        // Robolectric creates no child views until a list is measured and laid out, so row() would
        // find nothing. A fixed 480 by 4000 area leaves room for every row of a short list.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        // Layout must follow measure with the same size, or the children are placed outside the
        // measured bounds.
        list.layout(0, 0, 480, 4000);
        return list;
    }

    /** The list row showing the given order number (child views include the pull header). */
    static View row(ListView list, String orderNum) {
        // Searches the laid-out children rather than the adapter, so the list must have gone
        // through laidOut first.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView num = (TextView) list.getChildAt(i).findViewById(R.id.tv_order_num);
            // Children without tv_order_num, such as the pull header, return null and are skipped.
            // contains() also matches when the order number is only part of the text.
            if (num != null && num.getText().toString().contains(orderNum)) {
                return list.getChildAt(i);
            }
        }
        // Thrown as an AssertionError so that a missing row fails the test the same way a failed
        // assert does.
        throw new AssertionError("no row for " + orderNum);
    }

    /** Drags the list with a finger: down from its top (refresh) or up from its end (next page). */
    static void pull(PullToRefreshBase<?> view, boolean fromEnd) {
        // Settling both before and after the drag means the gesture starts with no request in
        // flight, and the test sees the result of the request it triggers.
        Net.settle();
        float x = view.getWidth() / 2f;
        // The drag starts 10 px inside the edge it pulls from. For a view 800 px high pulled from
        // the end, it starts at y = 790.
        float y = fromEnd ? view.getHeight() - 10 : 10;
        float step = fromEnd ? -40 : 40;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Fifteen moves of 40 px, 10 ms apart, give a 600 px drag; in the 800 px example the
        // finger goes from 790 up to 190.
        for (int i = 1; i <= 15; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + i * step, 0));
        }
        // The release lands on the last move's position so that the library can decide whether the
        // pull went past its threshold.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + 15 * step, 0));
        Net.settle();
    }

    @Test
    public void showsTheUsersOrdersAndOpensDetailPayAndWeChatPay() {
        // A stored login makes the activity load this user's orders instead of asking for a login.
        UserManager.saveLoginInfo(RuntimeEnvironment.getApplication(), "10001", "王女士", "13800000000", "123456");
        OrderListActivity activity = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        Net.settle();
        ListView list = rows(activity);
        // Adapter count minus header and footer views gives the data rows; the seeded user has
        // three orders.
        assertEquals(3, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

        View first = row(list, "20160301100000001");
        TextView operation = (TextView) first.findViewById(R.id.tv_order_operation);
        assertEquals("去支付", operation.getText().toString());
        // An unpaid order's operation button says "去支付" and must start PayActivity carrying its
        // orderNum.
        operation.performClick();
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("20160301100000001", pay.getStringExtra("orderNum"));

        ((TextView) row(list, "20160315100000003").findViewById(R.id.tv_order_operation)).performClick();
        // getNextStartedActivity takes intents off a queue, so this one belongs to the click on
        // the third order, which goes to WeChatPayActivity.
        Intent weChat = shadowOf(activity).getNextStartedActivity();
        assertEquals(WeChatPayActivity.class.getName(), weChat.getComponent().getClassName());

        // performItemClick needs the adapter position, and that position counts the header view,
        // so it is looked up from the row view.
        int position = list.getPositionForView(first);
        list.performItemClick(first, position, list.getItemIdAtPosition(position));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("20160301100000001", detail.getStringExtra("orderNum"));
    }

    @Test
    public void aFinishedRepairOffersTheCommentAndPullingUpPastTheLastPageSaysSo() {
        UserManager.saveLoginInfo(RuntimeEnvironment.getApplication(), "10001", "王女士", "13800000000", "123456");
        OrderListActivity activity = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        Net.settle();
        // The second order's button reads "去评价" and starts AddCommentActivity with the order's
        // nurse and an isFromOrderList flag.
        TextView comment = (TextView) row(rows(activity), "20160310100000002").findViewById(R.id.tv_order_operation);
        assertEquals("去评价", comment.getText().toString());
        comment.performClick();
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddCommentActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("801", add.getStringExtra("nurseId"));
        assertTrue(add.getBooleanExtra("isFromOrderList", false));

        // Pulling up from the end asks for the next page; the user's three orders fit on the first
        // page, so the screen shows a toast instead.
        pull((PullToRefreshListView) activity.findViewById(R.id.lv_order), true);
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sendsALoggedOutUserToLogInFirst() {
        // With no stored user, the screen starts LoginActivity for a result before it loads
        // anything.
        UserManager.clearUserInfo(RuntimeEnvironment.getApplication());
        Intent start = new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class);
        OrderListActivity activity = Robolectric.buildActivity(OrderListActivity.class, start).setup().get();
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // A cancelled login must close the order list.
        shadowOf(activity).receiveResult(login.intent, android.app.Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());

        OrderListActivity again = Robolectric.buildActivity(OrderListActivity.class, start).setup().get();
        login = shadowOf(again).getNextStartedActivityForResult();
        // The login info is saved before RESULT_OK is delivered, so the reload that follows finds
        // a user.
        UserManager.saveLoginInfo(again, "10001", "王女士", "13800000000", "123456");
        shadowOf(again).receiveResult(login.intent, android.app.Activity.RESULT_OK, null);
        Net.settle();
        // row() throws when the order is missing, so this line is the assertion that the list
        // loaded after login.
        row(rows(again), "20160301100000001");
    }
}
