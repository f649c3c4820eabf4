/*
 * Gives activities shared UI helpers: installing the layout's Toolbar as the support action bar,
 * showing Volley errors as short toasts, labelling pull-to-refresh headers and footers from string
 * resources, and mapping the toolbar's up arrow to the back action. initToolBar must run after
 * setContentView, because it finds the Toolbar by id in the inflated layout.
 */
package com.privelio.common.activity;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.privelio.common.R;
import com.privelio.common.util.ToastUtil;
import com.privelio.common.util.VolleyUtil;

/**
 * Activity 基类：标题栏、网络错误提示、下拉刷新文字
 * 
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * 用布局中 id 为 toolbar 的 Toolbar 作为标题栏
     * 
     * @param showHomeAsUp
     *            是否显示返回箭头
     * @return
     */
    public Toolbar initToolBar(boolean showHomeAsUp) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
        }
        return toolbar;
    }

    /**
     * 提示网络请求错误
     * 
     * @param error
     */
    public void showVolleyErrorMessage(VolleyError error) {
        // The text comes from VolleyUtil.getVolleyErrorMessage, so the wording for each kind of
        // error is decided there.
        ToastUtil.showShortToast(this, VolleyUtil.getVolleyErrorMessage(error));
    }

    /**
     * 下拉刷新的文字
     * 
     * @param listView
     */
    public void initPullToRefreshHeaderView(PullToRefreshListView listView) {
        // The (true, false) flags select only the header's loading layout, so these labels leave
        // the footer untouched.
        ILoadingLayout header = listView.getLoadingLayoutProxy(true, false);
        header.setPullLabel(getString(R.string.ptr_header_pull_label));
        header.setReleaseLabel(getString(R.string.ptr_header_release_label));
        header.setRefreshingLabel(getString(R.string.ptr_header_refreshing_label));
    }

    /**
     * 上拉加载更多的文字
     * 
     * @param listView
     */
    public void initPullToRefreshFooterView(PullToRefreshListView listView) {
        // (false, true) selects only the footer's loading layout, the mirror of the header helper.
        ILoadingLayout footer = listView.getLoadingLayoutProxy(false, true);
        footer.setPullLabel(getString(R.string.ptr_footer_pull_label));
        footer.setReleaseLabel(getString(R.string.ptr_footer_release_label));
        footer.setRefreshingLabel(getString(R.string.ptr_footer_refreshing_label));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // 标题栏返回箭头
        if (item.getItemId() == android.R.id.home) {
            // The up arrow enabled by initToolBar(true) behaves like the back key; returning true
            // marks the item as handled so the superclass is skipped.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
