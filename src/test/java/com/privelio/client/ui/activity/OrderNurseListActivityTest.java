/*
 * Tests the nurse list screen, which is opened with orderNum and category extras, checking its
 * title, the count label, the rows, and what a row click starts. The second test changes the
 * server data between the first load and a refresh by booking and then cancelling a nurse through
 * Net.call, and checks that an empty first page clears both the rows and the count. The list
 * helpers pull and laidOut come from OrderListActivityTest.
 */
package com.privelio.client.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.privelio.client.R;
import com.privelio.client.testsupport.Net;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OrderNurseListActivityTest {

    @Before
    public void setUp() {
        Net.start();
    }

    @Test
    public void listsTheNursesOfTheKindAskedForAndOpensANurse() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderNurseListActivity.class);
        intent.putExtra("orderNum", "20160301100000001");
        // Category "3" decides which nurses the screen asks for and its title; for this order it
        // yields four nurses.
        intent.putExtra("category", "3");
        OrderNurseListActivity activity = Robolectric.buildActivity(OrderNurseListActivity.class, intent).setup().get();
        Net.settle();
        assertEquals("今日推荐的阿姨", activity.getTitle().toString());
        assertEquals("（4人）", ((TextView) activity.findViewById(R.id.tv_nurse_count)).getText().toString());

        PullToRefreshListView lv = (PullToRefreshListView) activity.findViewById(R.id.lv_nurse);
        OrderListActivityTest.pull(lv, true); // 下一页为空：列表不变
        // The list is laid out only after the pull, so the count is read from the adapter after
        // the next-page request has been handled.
        ListView list = OrderListActivityTest.laidOut(lv.getRefreshableView());
        assertEquals(4, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

        // The first child after the header views is the first nurse row, and clicking it opens
        // that nurse's detail.
        View row = list.getChildAt(list.getHeaderViewsCount());
        row.performClick();
        Intent nurse = shadowOf(activity).getNextStartedActivity();
        assertEquals(NurseDetailActivity.class.getName(), nurse.getComponent().getClassName());
        assertEquals("20160301100000001", nurse.getStringExtra("orderNum"));
        // Only checks that a nurseId is passed, since which nurse comes first is not fixed by this
        // test.
        assertFalse(nurse.getStringExtra("nurseId").isEmpty());
    }

    @Test
    public void aRefreshThatFindsNoNurseEmptiesTheListAndItsCount() throws Exception {
        // Both server calls share this query and differ only in act: act=1 books nurse 801 for the
        // order and act=2 cancels the booking.
        String booking = "nurseId=801&userId=10001&orderNum=20160315100000003&act=";
        // A code of 0 is the server's success answer; asserting it makes a failed booking stop the
        // test here rather than at the count.
        assertEquals(0, Net.call("user/user/booking-nurse", booking + "1").get("code").getAsInt());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderNurseListActivity.class);
        intent.putExtra("orderNum", "20160315100000003");
        // With category "4", the list for this order shows only the booked nurse, hence "（1人）".
        intent.putExtra("category", "4");
        OrderNurseListActivity activity = Robolectric.buildActivity(OrderNurseListActivity.class, intent).setup().get();
        Net.settle();
        TextView count = (TextView) activity.findViewById(R.id.tv_nurse_count);
        assertEquals("（1人）", count.getText().toString());

        // 预约取消后下拉刷新：第一页为空
        assertEquals(0, Net.call("user/user/booking-nurse", booking + "2").get("code").getAsInt());
        PullToRefreshListView lv = (PullToRefreshListView) activity.findViewById(R.id.lv_nurse);
        // Pulling down from the top is a refresh, which reloads the first page.
        OrderListActivityTest.pull(lv, false);
        ListView list = OrderListActivityTest.laidOut(lv.getRefreshableView());
        assertEquals(0, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // The count label must be reset along with the rows, not left at the value from the
        // earlier load.
        assertEquals("（0人）", count.getText().toString());
    }
}
