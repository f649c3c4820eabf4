/*
 * Shows the outcome screen after a payment, reading the order number, nurse id, nurse name and
 * service type from the launching intent. initData hides the review section when no nurse id was
 * passed and makes this activity the one click handler. onClick then opens the review screen with
 * those extras, opens the payment history, or closes this screen.
 */
package com.privelio.client.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.privelio.client.R;
import com.privelio.client.ui.base.LeBaseActivity;
import com.privelio.common.util.ToastUtil;

public class PayResultActivity extends LeBaseActivity implements View.OnClickListener {
    @Bind(R.id.tv_comment)
    TextView tvComment;
    @Bind(R.id.tv_view_pay_history)
    TextView tvViewPayHistory;
    @Bind(R.id.btn_order_list)
    Button btnOrderList;
    @Bind(R.id.ll_comment)
    LinearLayout llComment;

    private String orderNum;
    private String nurseId;
    private String nurseName;
    private String serverType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);
        ButterKnife.bind(this);
        initToolBar(true);
        setTitle("支付结果");
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        orderNum = intent.getStringExtra("orderNum");
        nurseId = intent.getStringExtra("nurseId");
        // TextUtils.isEmpty treats both a missing extra (null) and an empty string as no nurse.
        if (TextUtils.isEmpty(nurseId)) {
            llComment.setVisibility(View.GONE);
        } else {
            llComment.setVisibility(View.VISIBLE);
        }
        nurseName = intent.getStringExtra("nurseName");
        if (!TextUtils.isEmpty(nurseName)) {
            // Without a name, the label keeps its layout text.
            tvComment.setText("去评价"+nurseName);
        }
        serverType = intent.getStringExtra("serverType");
        tvComment.setOnClickListener(this);
        tvViewPayHistory.setOnClickListener(this);
        btnOrderList.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_comment:
                // Checked again on click, so the review screen is never opened without a nurse id;
                // a toast is shown instead.
                if (!TextUtils.isEmpty(nurseId)) {
                    Intent intent = new Intent(this, AddCommentActivity.class);
                    intent.putExtra("orderNum", orderNum);
                    intent.putExtra("nurseId", nurseId);
                    intent.putExtra("serverType", serverType);
                    startActivity(intent);
                }else {
                    ToastUtil.showShortToast(this,"阿姨信息为空，不能评价");
                }
                break;
            case R.id.tv_view_pay_history:
                startActivity(new Intent(this, PayHistoryActivity.class));
                break;
            case R.id.btn_order_list:
                // Only finishes this screen, so the activity beneath it in the back stack is shown
                // next.
                finish();
                break;
        }
    }
}
