/*
 * Shows store lists as swipeable tabs. setupViewPager fills a TabPagerAdapter with two
 * StoreListFragment pages and their titles, attaches it to the pager, links the tab strip and
 * opens the page given by the "position" extra.
 */
package com.privelio.client.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.privelio.client.R;
import com.privelio.client.ui.fragment.StoreListFragment;
import com.privelio.common.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class StoreListActivity extends BaseActivity {
    @Bind(R.id.tl_store)
    TabLayout tlStore;
    @Bind(R.id.vp_store)
    ViewPager vpStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_list);
        ButterKnife.bind(this);
        initToolBar(true);
        setupViewPager();
    }

    private void setupViewPager() {
        // Defaults to the first page. ViewPager clamps an out-of-range index, so 5 would open the
        // second and last page.
        int position = getIntent().getIntExtra("position", 0);
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        //添加fragment子界面
        adapter.addFragment(StoreListFragment.newInstance("73"), "上海门店");
        adapter.addFragment(StoreListFragment.newInstance("74"), "南京门店");

        vpStore.setAdapter(adapter);
        //联动
        tlStore.setupWithViewPager(vpStore);
        vpStore.setCurrentItem(position);
    }

    /**
     * Keeps fragments and titles in two parallel lists whose indexes always match, because
     * addFragment is the only place that adds to them. Pages must be added before the adapter is
     * set, since nothing notifies the pager of later changes.
     */
    static class TabPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

}
