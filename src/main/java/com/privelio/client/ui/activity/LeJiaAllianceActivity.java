/*
 * Shows the alliance web page in CommonWebActivity and intercepts its link clicks to add WeChat
 * sharing and user parameters. onCreate registers with the WeChat API and installs a WebViewClient
 * that routes each URL. Share links open a dialog whose choice is passed to shareToWeiXin. Links
 * on the same host as the page's "url" extra are reloaded with uid and device parameters, and all
 * others load unchanged.
 */
package com.privelio.client.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.privelio.client.R;
import com.privelio.client.util.storage.UserManager;
import com.privelio.common.activity.CommonWebActivity;
import com.privelio.common.util.LogUtil;
import com.privelio.common.util.WeiXinUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 联盟页面，支持微信分享
 */
public class LeJiaAllianceActivity extends CommonWebActivity {

    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID");
        wxApi.registerApp("YOUR_WEIXIN_APP_ID");

        setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.d(LeJiaAllianceActivity.this, "shouldOverrideUrlLoading:" + url);
                // replace removes every occurrence of the prefix, not only the leading one, before
                // the rest of the URL is shared.
                if (url.startsWith("share+")) {
                    String shareUrl = url.replace("share+", "");
                    showShareDialog(shareUrl);
                } else if (isAllianceHost(url)) {
                    // For example, a same-host link ending in /list becomes /list?uid=<stored
                    // id>&device=android; appendQueryParameter keeps any existing query and adds
                    // to it.
                    view.loadUrl(Uri.parse(url).buildUpon().appendQueryParameter("uid", UserManager.getId(LeJiaAllianceActivity.this))
                            .appendQueryParameter("device", "android").build().toString());
                } else {
                    view.loadUrl(url);
                }
                // Returning true tells the WebView the link was handled here, so it does not also
                // load the original URL.
                return true;
            }
        });
    }

    /**
     * 判断链接是否与联盟页面同一主机
     */
    private boolean isAllianceHost(String url) {
        String baseUrl = getIntent().getStringExtra("url");
        if (baseUrl == null || url == null) {
            return false;
        }
        String baseHost = Uri.parse(baseUrl).getHost();
        // Hosts are compared without regard to case, and a missing base URL, link or host gives
        // false, so those links load unchanged.
        return baseHost != null && baseHost.equalsIgnoreCase(Uri.parse(url).getHost());
    }

    /**
     * 分享
     */
    private void showShareDialog(final String url) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(R.string.share_to);
        dialog.setItems(R.array.share_types, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                shareToWeiXin(url, which);
            }
        });
        dialog.show();
    }

    /**
     * 微信分享:0->好友,1->朋友圈
     */
    private void shareToWeiXin(String url, int shareType) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        // Dialog item 0 sends to a chat and item 1 posts to moments, each with different texts;
        // any other index sends nothing.
        if (shareType == 0) {//发送微信聊天
            WeiXinUtil.sendWebPageToWX(this, wxApi, 0, bitmap,
                    getString(R.string.share_referral_link_title), getString(R.string.share_referral_link_description), url, "ShareReferralLink");
        } else if (shareType == 1) {//分享到朋友圈
            WeiXinUtil.sendWebPageToWX(this, wxApi, 1, bitmap,
                    getString(R.string.share_referral_link_message), url, "ShareReferralLink");
        }
    }
}
