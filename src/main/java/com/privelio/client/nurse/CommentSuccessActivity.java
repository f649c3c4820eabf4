/*
 * Shows the confirmation after a comment is posted and offers two actions: sharing through a
 * messaging client set up in onCreate, or going back. The back button, the toolbar home item and
 * the system back key all call goBack. goBack reads the flag passed from the comment screen to
 * decide whether to reopen the order list before closing.
 */
package com.privelio.client.nurse;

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
import com.privelio.client.ui.activity.OrderListActivity;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class CommentSuccessActivity extends LeBaseActivity implements View.OnClickListener {

    @Bind(R.id.btn_back)
    Button btnBack;
    @Bind(R.id.btn_share)
    Button btnShare;

    private boolean fromOrderList;
    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_success);
        ButterKnife.bind(this);
        initToolBar(true);
        // The client is registered here, before sharePrivelio can use it from the share button.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        wxApi.registerApp("YOUR_WX_APP_ID");
        fromOrderList = getIntent().getBooleanExtra("isFromOrderList", false);
        btnBack.setText(fromOrderList ? R.string.member_comment_back_to_list : R.string.member_comment_back_to_details);
        btnBack.setOnClickListener(this);
        btnShare.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this handler, so the switch picks the action by view id. Any other id
        // does nothing.
        switch (v.getId()) {
            case R.id.btn_back:
                goBack();
                break;
            case R.id.btn_share:
                GlobalUtil.sharePrivelio(this, wxApi, 1);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        // The toolbar home arrow is routed to goBack so that it behaves the same as the back key.
        if (item.getItemId() == android.R.id.home) {
            goBack();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP closes the screens above an order list that is already in the back
     * stack, so the user lands on the list. When the flag is false, finishing alone returns to
     * whatever screen lies below.
     */
    private void goBack(){
        if (fromOrderList) {
            Intent intent = new Intent(this, OrderListActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        finish();
    }
}
