/*
 * Shows the page at the intent's "url" extra in a WebView with JavaScript enabled. Navigation
 * inside the page stays in the view, and each page title is copied into the toolbar, which starts
 * blank with an up arrow.
 */
package com.privelio.common.activity;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.privelio.common.R;

/**
 * 通用网页：加载 intent 中的 url，标题取网页标题
 * 
 */
public class CommonWebActivity extends BaseActivity {

    protected WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web);
        initToolBar(true);
        // Cleared here; onReceivedTitle sets the real title once the page reports one.
        setTitle("");

        webView = (WebView) findViewById(R.id.wv_common_web);
        webView.getSettings().setJavaScriptEnabled(true);
        // 页面内的链接仍在本页打开
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                setTitle(title);
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    /**
     * Replaces the default client set in onCreate, so subclasses can change link handling after
     * the activity is created.
     */
    public void setWebViewClient(WebViewClient client) {
        webView.setWebViewClient(client);
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
