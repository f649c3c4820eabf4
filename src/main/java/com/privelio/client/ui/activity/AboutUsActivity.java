/*
 * Shows a web page inside a WebView, taking the page's address from the launching Intent.
 */
package com.privelio.client.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.privelio.client.R;
import com.privelio.client.ui.base.LeBaseActivity;

/**
 * 描述：WEB
 * <p/>
 */
public class AboutUsActivity extends LeBaseActivity {


    @Bind(R.id.wv_about)
    WebView wvAbout;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        // Must run after setContentView, because the views to bind only exist once the layout is
        // inflated.
        ButterKnife.bind(this);
        initToolBar(true);
        // The address comes from the "url" extra, so the starting Intent has to supply it.
        wvAbout.loadUrl(getIntent().getStringExtra("url"));

    }
}
