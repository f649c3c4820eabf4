/*
 * Screen shown after a comment is accepted, offering a share action and a way back. Each way out,
 * whether the back button, the toolbar home item or the system back key, goes through
 * returnToOrderList. The isFromOrderList extra sent by the comment screen sets the back button's
 * label. It also decides whether the order list is brought to the front before this screen
 * finishes.
 */
package com.privelio.client.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.privelio.client.R;
import com.privelio.client.ui.base.LeBaseActivity;
import com.privelio.client.util.GlobalUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 发表评论成功界面
 */
public class CommentSuccessActivity extends LeBaseActivity implements View.OnClickListener {

    @Bind(R.id.btn_back)
    Button btnBack;
    @Bind(R.id.btn_share)
    Button btnShare;

    private boolean isFromOrderList;
    private IWXAPI shareApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_success);
        ButterKnife.bind(this);
        initToolBar(true);

        // The share API is created and registered once here, then passed to the share helper on
        // each tap of the share button.
        shareApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        shareApi.registerApp("YOUR_WX_APP_ID");

        isFromOrderList = getIntent().getBooleanExtra("isFromOrderList", false);
        btnBack.setText(isFromOrderList ? R.string.member_comment_back_to_list : R.string.member_comment_back_to_details);

        btnBack.setOnClickListener(this);
        btnShare.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                returnToOrderList();
                break;
            case R.id.btn_share:
                GlobalUtil.sharePrivelio(this, shareApi, 1);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handle = false;
        if (item.getItemId() == android.R.id.home) {
            returnToOrderList();

            handle = true;
        } else {
            handle = super.onOptionsItemSelected(item);
        }

        return handle;
    }

    @Override
    public void onBackPressed() {
        // super is not called, so returnToOrderList fully replaces the default back handling.
        returnToOrderList();
    }

    /**
     * With CLEAR_TOP, an order list already in the task is brought forward and the activities
     * above it are closed. When the screen was not opened from the list, it only finishes.
     */
    private void returnToOrderList() {
        if (isFromOrderList) {
            Intent intent = new Intent(this, OrderListActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        finish();
    }

}
