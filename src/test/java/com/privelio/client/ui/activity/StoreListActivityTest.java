/*
 * Opens the store list at tab position 1 and checks it against the store data served through Net.
 * There is one tab per city, and the extra picks the initial tab. Each tab's page lists that
 * city's stores, with phone and address rows, and a tap on a store starts a dial intent for its
 * number. Net.settle follows each load or tab switch so the list is filled before it is read.
 * currentList and storeNames reach through the pager adapter's fragment to the pull-to-refresh
 * list and read its store items.
 */
package com.privelio.client.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.privelio.client.R;
import com.privelio.client.model.StoreInfo;
import com.privelio.client.testsupport.Net;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StoreListActivityTest {

    @Before
    public void setUp() {
        Net.start();
    }

    /**
     * Only StoreInfo entries are counted, so any other entries the adapter holds don't change the
     * sizes asserted below.
     */
    private static List<String> storeNames(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof StoreInfo) {
                names.add(((StoreInfo) adapter.getItem(i)).getName());
            }
        }
        return names;
    }

    /** The list of the page the pager shows. */
    private static ListView currentList(StoreListActivity activity) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_store);
        StoreListActivity.TabPagerAdapter adapter = (StoreListActivity.TabPagerAdapter) pager.getAdapter();
        // Fragment.getView is null until that fragment's view exists, so this must run only after
        // the activity is set up and the page is shown.
        View page = adapter.getItem(pager.getCurrentItem()).getView();
        // getRefreshableView unwraps the pull-to-refresh wrapper to the ListView whose adapter
        // holds the rows.
        return ((PullToRefreshListView) page.findViewById(R.id.lv_store)).getRefreshableView();
    }

    @Test
    public void listsEachCitysStoresPerTab() {
        Intent intent = new Intent();
        intent.putExtra("position", 1);
        StoreListActivity activity = Robolectric.buildActivity(StoreListActivity.class, intent).setup().get();
        // The store data arrives through a request, so the network is settled before the tabs and
        // lists are read.
        Net.settle();

        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tl_store);
        assertEquals(2, tabs.getTabCount());
        assertEquals("上海门店", tabs.getTabAt(0).getText().toString());
        // The position extra of 1 selects the second tab; the first tab is the one labelled for
        // the other city.
        assertEquals(1, tabs.getSelectedTabPosition());
        ListView nanjing = currentList(activity);
        assertEquals(2, storeNames(nanjing).size());
        assertEquals("玄武新街口店", storeNames(nanjing).get(0));
        // getView with no convertView builds row 1 fresh, so its phone and address text come only
        // from the second store.
        View row = nanjing.getAdapter().getView(1, null, nanjing);
        assertEquals("电话：025-80000001", ((TextView) row.findViewById(R.id.tv_store_tel)).getText().toString());
        assertEquals("地址：玄武区中山路10号", ((TextView) row.findViewById(R.id.tv_store_address)).getText().toString());

        tabs.getTabAt(0).select();
        // Switching tabs loads the other city's page, so the network is settled again before its
        // four stores are read.
        Net.settle();
        ListView shanghai = currentList(activity);
        assertEquals(4, storeNames(shanghai).size());

        // 点击门店: 拨打门店电话
        shanghai.performItemClick(null, 2, 2);
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:021-50000002", dial.getData().toString());
    }
}
