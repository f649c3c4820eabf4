/*
 * Robolectric tests for the nurse list screen, run against the stubbed server started by
 * Net.start(). The screen is opened with an Intent that selects a cId and serverType, search mode
 * with a keyword, or nothing at all, and each open is followed by Net.settle(). The names helper
 * reads the nurses shown through the PullToRefreshListView's inner ListView, so it counts only
 * nurse entries. Filters are driven by clicking a category in the filter bar and then choosing
 * entries in the popup through pick(). Touch drags reach pull-to-refresh, and the toolbar menu,
 * row buttons and bottom buttons are checked through the started intents.
 */
package com.privelio.client.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.privelio.client.R;
import com.privelio.client.model.NurseInfo;
import com.privelio.client.testsupport.Net;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NurseListActivityTest {

    @Before
    public void setUp() {
        Net.start();
    }

    private NurseListActivity open(Intent intent) {
        NurseListActivity activity = Robolectric.buildActivity(NurseListActivity.class, intent).setup().get();
        Net.settle();
        return activity;
    }

    /**
     * Builds the Intent for a type-specific list; tests pass cId and serverType as strings, the
     * way the screen forwards them to the intents it starts.
     */
    private static Intent byType(String cId, String serverType) {
        Intent intent = new Intent();
        intent.putExtra("cId", cId);
        intent.putExtra("serverType", serverType);
        return intent;
    }

    private static PullToRefreshListView list(NurseListActivity activity) {
        return (PullToRefreshListView) activity.findViewById(R.id.lv_nurse);
    }

    /**
     * Counts only nurses: adapter items that aren't NurseInfo are skipped, so size() is the number
     * of nurses shown, not the number of rows.
     */
    private static List<String> names(NurseListActivity activity) {
        ListAdapter adapter = list(activity).getRefreshableView().getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof NurseInfo) {
                names.add(((NurseInfo) item).getNurseName());
            }
        }
        return names;
    }

    private static Menu toolbarMenu(NurseListActivity activity) {
        // Advances the main looper by 100 ms so queued main-thread work runs before the toolbar
        // menu is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    /** A finger drag over the list: down, moves by dy in steps, up. */
    private static void drag(View view, float dy) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        // All events share the same down time t; the event times go up in 10 ms steps, which gives
        // the gesture a real duration.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves reach dy in equal parts. For dy = -600 the finger goes 60 px up per step,
            // ending 600 px above the centre, which is a pull-up.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        // The up event lands at t + 120 at the final position, 10 ms after the last move at t +
        // 100, and ends the gesture.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** Picks an entry of the open filter drop-down, as a tap on it would. */
    private static void pick(int listId, int position, String label) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView listView = (ListView) popup.getContentView().findViewById(listId);
        // Checks the label at that position before clicking, so a shift in the filter data fails
        // here with a clear message rather than filtering by the wrong entry.
        assertEquals(label, ((TextView) listView.getAdapter().getView(position, null, listView)).getText().toString());
        // Passing position as both position and id mimics a tap; Net.settle() then waits for the
        // reload the choice triggers.
        listView.performItemClick(null, position, position);
        Net.settle();
    }

    @Test
    public void listsNursesOfTypeAndCityAndFiltersNarrowIt() {
        // Opens the list for one cId and serverType; the title and the four nurses come from the
        // stub's data for that pair.
        NurseListActivity activity = open(byType("73", "1"));

        assertEquals("月嫂", activity.getTitle().toString());
        assertEquals(4, names(activity).size());
        assertTrue(names(activity).contains("张秀英"));
        // 一行: 姓名、薪资、评论数、标签
        View row = list(activity).getRefreshableView().getAdapter().getView(1, null, list(activity).getRefreshableView());
        // The row built at position 1 is the nurse expected there in the stub's order; salary and
        // comment count come formatted with their units.
        assertEquals("张秀英", ((TextView) row.findViewById(R.id.tv_nurse_name)).getText().toString());
        assertEquals("8800元", ((TextView) row.findViewById(R.id.tv_nurse_salary)).getText().toString());
        assertEquals("1条评论", ((TextView) row.findViewById(R.id.tv_comment_num)).getText().toString());
        assertEquals(3, ((ViewGroup) row.findViewById(R.id.fl_nurse_info)).getChildCount());

        // 筛选分类来自 nurse-filter-new
        LinearLayout filters = (LinearLayout) activity.findViewById(R.id.ll_nurse_filter);
        // Five categories are expected; index 2 is the education filter used below.
        assertEquals(5, filters.getChildCount());
        assertEquals("学历", ((TextView) filters.getChildAt(2).findViewById(R.id.tv_category_name)).getText().toString());

        // 学历 -> 大专: 只剩王丽
        filters.getChildAt(2).performClick();
        // Picking a value in a one-level category closes the choice and reloads at once, leaving
        // one nurse.
        pick(R.id.lv_filter_first, 3, "大专");
        assertEquals(1, names(activity).size());
        assertEquals("王丽", names(activity).get(0));

        // 籍贯 -> 安徽 -> 合肥 (二级列表), 学历条件仍在
        filters.getChildAt(2).performClick();
        // Position 0 clears the education filter, bringing back all four, before the origin filter
        // is tried.
        pick(R.id.lv_filter_first, 0, "全部");
        assertEquals(4, names(activity).size());
        filters.getChildAt(3).performClick();
        pick(R.id.lv_filter_first, 1, "安徽");
        // The origin category has two levels: the first pick opens the second list, and only the
        // second pick reloads. Clearing education first makes the one-nurse result come from
        // origin alone.
        pick(R.id.lv_filter_second, 1, "合肥");
        assertEquals(1, names(activity).size());
        assertEquals("张秀英", names(activity).get(0));
    }

    @Test
    public void pullUpLoadsNextPageAndPullDownReloads() {
        // 不带城市和类型: 全部保姆, 每页 10 条
        NurseListActivity activity = open(new Intent());
        PullToRefreshListView listView = list(activity);
        // With no intent extras the list loads its first page of 10.
        assertEquals(10, names(activity).size());

        // 上拉: 加载下一页
        listView.getRefreshableView().setSelection(listView.getRefreshableView().getCount() - 2);
        // The selection near the bottom puts the list at its end, so a pull-up triggers the next
        // page rather than a scroll.
        drag(listView, -600);
        Net.settle();
        // The second page adds 8, giving 18 in all.
        assertEquals(18, names(activity).size());

        // 下拉: 从第一页重新加载
        listView.getRefreshableView().setSelection(0);
        // A drag from the top reloads page one only, replacing the 18 with 10; the list must leave
        // the refreshing state once the reload ends.
        drag(listView, 600);
        Net.settle();
        assertEquals(10, names(activity).size());
        assertFalse(listView.isRefreshing());
    }

    @Test
    public void failedFirstLoadShowsErrorLayoutAndRetryLoads() {
        // 请求发往不说 HTTP 的端口 (服务器替身的 TLS 端口): 连接断开, 请求失败
        String port = System.getProperty("http.proxyPort");
        // Points the HTTP proxy at a port that does not speak HTTP, so the first load fails.
        System.setProperty("http.proxyPort", System.getProperty("stub.tlsProxyPort"));
        NurseListActivity activity;
        try {
            activity = open(byType("73", "2"));
        } finally {
            // The finally restores the proxy port even if open() throws, so later requests,
            // including the retry below, reach the stub.
            System.setProperty("http.proxyPort", port);
        }
        View error = activity.findViewById(R.id.ll_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertTrue(((TextView) activity.findViewById(R.id.tv_error_message)).getText().length() > 0);
        assertEquals(0, names(activity).size());

        // Tapping the error layout retries the load with the restored port; on success the layout
        // hides and the three nurses appear.
        error.performClick();
        Net.settle();
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(3, names(activity).size());
    }

    @Test
    public void rowAndButtonsStartWhatTheirCodeSays() {
        NurseListActivity activity = open(byType("73", "4"));
        ListView listView = list(activity).getRefreshableView();

        // 点击一行: 保姆详情
        listView.performItemClick(null, 1, 1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(NurseDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the id of the same adapter item that was clicked.
        assertEquals(((NurseInfo) listView.getAdapter().getItem(1)).getId(), detail.getStringExtra("nurseId"));

        // 行内 立即预约: QuickOrderActivity 读 nurseId
        View row = listView.getAdapter().getView(1, null, listView);
        // The row's own book button starts QuickOrderActivity, which the bottom button below does
        // not; both pass the screen's serverType and cId.
        row.findViewById(R.id.btn_book_now).performClick();
        Intent quick = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuickOrderActivity.class.getName(), quick.getComponent().getClassName());
        assertEquals(detail.getStringExtra("nurseId"), quick.getStringExtra("nurseId"));
        assertEquals("4", quick.getStringExtra("serverType"));
        assertEquals("73", quick.getStringExtra("cId"));

        // 行内 联系: 拨打保姆电话
        row.findViewById(R.id.btn_contact_customer_service).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertTrue(dial.getData().toString().startsWith("tel:139"));

        // 底部 立即预约: 新快速下单
        activity.btnBookNow.performClick();
        Intent order = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewQuickOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("4", order.getStringExtra("serverType"));
        assertEquals("73", order.getStringExtra("cId"));

        // 底部 联系客服: 拨打本城市客服电话
        activity.btnContactCustomerService.performClick();
        Intent service = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, service.getAction());
        // The expected number is read from the string resource matching cId 73, so the test
        // follows the resource rather than a fixed number.
        assertEquals("tel:" + activity.getString(R.string.model_service_phone_73), service.getData().toString());
    }

    @Test
    public void searchModeListsMatchesAndSearchesAgain() {
        Intent intent = new Intent();
        intent.putExtra("isSearch", true);
        intent.putExtra("keyword", "持证");
        NurseListActivity activity = open(intent);

        EditText search = (EditText) activity.findViewById(R.id.et_search);
        assertEquals(View.VISIBLE, search.getVisibility());
        assertEquals("持证", search.getText().toString());
        assertEquals(3, names(activity).size());
        // In search mode the search menu item is absent, because the search box is already shown.
        assertNull(toolbarMenu(activity).findItem(R.id.menu_search));

        search.setText("");
        // An empty keyword only shows a toast; no request is sent, so no Net.settle() is needed.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());

        search.setText("赵敏");
        // A new keyword replaces the three earlier matches with the single nurse it matches.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Net.settle();
        assertEquals(1, names(activity).size());
        assertEquals("赵敏", names(activity).get(0));
    }

    @Test
    public void searchMenuOpensSearchMode() {
        NurseListActivity activity = open(byType("73", "3"));
        Menu menu = toolbarMenu(activity);
        assertTrue(menu.findItem(R.id.menu_search).isVisible());
        // The menu action opens a new list in search mode and keeps the current cId and
        // serverType, so the search stays within the type.
        menu.performIdentifierAction(R.id.menu_search, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(NurseListActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("isSearch", false));
        assertEquals("73", intent.getStringExtra("cId"));
        assertEquals("3", intent.getStringExtra("serverType"));
    }
}
