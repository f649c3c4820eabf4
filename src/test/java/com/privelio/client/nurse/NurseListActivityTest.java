/*
 * Tests NurseListActivity against the StubServer: the list for category 73, the filter bar's
 * popups that reload it, the jumps to a nurse's details and to booking, and a keyword search that
 * has no filters. Each test opens the screen with one extra and settles the network. It then reads
 * the nurses back out of the list's adapter.
 */
package com.privelio.client.nurse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.privelio.client.R;
import com.privelio.client.home.view.NewQuickOrderActivity;
import com.privelio.client.model.NurseInfo;
import com.privelio.client.testsupport.Net;
import com.privelio.client.ui.activity.NurseDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** 其他版本的保姆列表：平铺的筛选栏（nurse-filter），关键字搜索（search-nurse-list）。 */
@RunWith(RobolectricTestRunner.class)
public class NurseListActivityTest {

    @Before
    public void setUp() {
        Net.start();
    }

    /**
     * Builds the screen for category 73 with one more extra and waits until its first list request
     * has been answered, so callers see loaded data.
     */
    private static NurseListActivity open(String extra, String value) {
        Intent intent = new Intent().putExtra("cId", "73").putExtra(extra, value);
        NurseListActivity activity = Robolectric.buildActivity(NurseListActivity.class, intent).setup().get();
        Net.settle();
        return activity;
    }

    /**
     * Collects the NurseInfo rows from the adapter of the list inside the pull-to-refresh view;
     * items of any other type are skipped, so only nurses are counted.
     */
    private static List<NurseInfo> nurses(NurseListActivity activity) {
        ListAdapter adapter = ((PullToRefreshListView) activity.findViewById(R.id.lv_nurse)).getRefreshableView().getAdapter();
        List<NurseInfo> nurses = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof NurseInfo) {
                nurses.add((NurseInfo) adapter.getItem(i));
            }
        }
        return nurses;
    }

    @Test
    public void listsNursesAndTheSalaryFilterNarrowsThem() {
        NurseListActivity activity = open("serverType", "1");
        assertEquals(4, nurses(activity).size());
        LinearLayout filters = (LinearLayout) activity.findViewById(R.id.ll_nurse_filter);
        assertEquals("薪资", ((TextView) filters.getChildAt(0).findViewById(R.id.tv_category_name)).getText().toString());

        // Tapping a filter opens a PopupWindow whose first-level options start with the "all"
        // entry at 0 and reach the over-8000 entry at 3.
        filters.getChildAt(0).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView options = (ListView) popup.getContentView().findViewById(R.id.lv_filter_first);
        assertEquals("全部", ((TextView) options.getAdapter().getView(0, null, options)).getText().toString());
        assertEquals("8000以上", ((TextView) options.getAdapter().getView(3, null, options)).getText().toString());
        // Choosing that option reloads the list, which drops from 4 nurses to 3.
        options.performItemClick(null, 3, 3);
        Net.settle();

        List<NurseInfo> rich = nurses(activity);
        assertEquals(3, rich.size());
        for (NurseInfo nurse : rich) {
            // Only the digits of the salary text are kept before comparing, so a text made of a
            // currency sign and 9000 reads as 9000 and must exceed 8000.
            assertTrue(nurse.getSalaryText(), Integer.parseInt(nurse.getSalaryText().replaceAll("\\D", "")) > 8000);
        }

        assertEquals("学历", ((TextView) filters.getChildAt(1).findViewById(R.id.tv_category_name)).getText().toString());
        filters.getChildAt(1).performClick();
        options = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_filter_first);
        assertEquals("高中", ((TextView) options.getAdapter().getView(2, null, options)).getText().toString());
        // The education option at 2 narrows the list again, to the 2 nurses whose education is
        // that value.
        options.performItemClick(null, 2, 2);
        Net.settle();
        rich = nurses(activity);
        assertEquals(2, rich.size());
        for (NurseInfo nurse : rich) {
            assertEquals("高中", nurse.getEducation());
        }

        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lv_nurse)).getRefreshableView();
        // Position 1 maps to the first nurse, so position 0 is not a nurse row, and the detail
        // intent carries that nurse's id.
        list.performItemClick(null, 1, 1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(NurseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(rich.get(0).getId(), detail.getStringExtra("nurseId"));

        // btnBookNow is read straight from the activity, and booking passes on the serverType this
        // screen was opened with.
        activity.btnBookNow.performClick();
        Intent book = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewQuickOrderActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("1", book.getStringExtra("serverType"));
    }

    @Test
    public void aKeywordSearchesWithoutFilters() {
        // With a keyword instead of serverType, the screen titles itself as a search result,
        // builds no filter tabs and lists only the matching nurse.
        NurseListActivity activity = open("keyword", "101");

        assertEquals(activity.getString(R.string.search_result), activity.getTitle().toString());
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.ll_nurse_filter)).getChildCount());
        assertEquals(1, nurses(activity).size());
        assertEquals("101", nurses(activity).get(0).getId());
    }
}
