/*
 * Starts three web screens with a url extra and checks what their WebViews load. The about screen
 * and the common web screen load the extra unchanged. The alliance screen runs with a saved login
 * and WeChat reported installed. It rewrites in-page link loads to append the user id and device.
 * It also turns links prefixed with "share+" into a chooser of share targets, where the picked
 * index becomes the WeChat scene of a webpage message. tearDown resets the installed flag, which
 * WXAPIFactory keeps as static state.
 */
package com.privelio.client.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;

import com.privelio.client.R;
import com.privelio.client.util.storage.UserManager;
import com.privelio.common.activity.CommonWebActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * 关于我们、通用网页、联盟页面：载入 url，联盟页面的分享链接交给微信。
 */
@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {

    private static Intent urlIntent(Class<?> screen, String url) {
        // setClassName with the app package gives an explicit component, so the same helper builds
        // intents for screens from both the client and common packages.
        return new Intent().setClassName("com.privelio.client", screen.getName()).putExtra("url", url);
    }

    @After
    public void tearDown() {
        // The installed flag stays on WXAPIFactory between tests, so it is reset to false after
        // each one.
        WXAPIFactory.setWXAppInstalled(false);
    }

    @Test
    public void aboutUsAndCommonWebLoadTheUrlExtra() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class,
                urlIntent(AboutUsActivity.class, "http://m.homecare.example/about/our")).setup().get();
        assertEquals("http://m.homecare.example/about/our",
                shadowOf((WebView) about.findViewById(R.id.wv_about)).getLastLoadedUrl());

        CommonWebActivity web = Robolectric.buildActivity(CommonWebActivity.class,
                urlIntent(CommonWebActivity.class, "http://m.homecare.example/storeRoute?cId=73")).setup().get();
        assertEquals("http://m.homecare.example/storeRoute?cId=73",
                shadowOf((WebView) web.findViewById(R.id.wv_common_web)).getLastLoadedUrl());
    }

    @Test
    public void allianceLinksCarryTheUserAndShareLinksGoToWeChat() {
        UserManager.saveLoginInfo(RuntimeEnvironment.getApplication(), "10001", "王女士", "13800000000", "123456");
        // The flag is set before the screen is built so the share path below runs with WeChat
        // reported installed.
        WXAPIFactory.setWXAppInstalled(true);
        LeJiaAllianceActivity activity = Robolectric.buildActivity(LeJiaAllianceActivity.class,
                urlIntent(LeJiaAllianceActivity.class, "http://m.homecare.example/alliance")).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.wv_common_web);
        assertEquals("http://m.homecare.example/alliance", shadowOf(webView).getLastLoadedUrl());

        // Calling the client's shouldOverrideUrlLoading directly stands in for a link tap; the
        // screen then loads a rewritten url.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://m.homecare.example/alliance/invite");
        // A url without a query gets "?uid=...&device=android"; one that already has a query, like
        // the shop link, gets the same pair after "&".
        assertEquals("http://m.homecare.example/alliance/invite?uid=10001&device=android", shadowOf(webView).getLastLoadedUrl());
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://m.homecare.example/alliance/shop?id=7");
        assertEquals("http://m.homecare.example/alliance/shop?id=7&uid=10001&device=android", shadowOf(webView).getLastLoadedUrl());

        String[] shareTypes = activity.getResources().getStringArray(R.array.share_types);
        // One pass per share target: each pass starts a new share, checks the dialog item at that
        // index, picks it, and expects a new request whose scene equals the index.
        for (int scene = 0; scene < shareTypes.length; scene++) {
            Object before = WXAPIFactory.getLastRequest();
            // The "share+" prefix is removed, and the rest becomes the webpage url of the message
            // sent to WeChat.
            shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "share+http://m.homecare.example/r/10001");
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(shareTypes[scene], shadowOf(dialog).getItems()[scene].toString());
            shadowOf(dialog).clickOnItem(scene);
            // assertNotSame against the request captured before the click proves this pick sent a
            // fresh request rather than leaving the previous pass's one.
            assertNotSame(before, WXAPIFactory.getLastRequest());
            SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.getLastRequest();
            assertEquals(scene, req.scene);
            assertEquals("http://m.homecare.example/r/10001", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        }
    }
}
