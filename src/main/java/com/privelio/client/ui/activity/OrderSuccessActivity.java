/*
 * Confirmation screen filled once in onCreate from three intent extras: the order number, a
 * service type code and an optional mobile number. The code picks a type name from a string array
 * resource, and the mobile line appears only when a number was passed.
 */
package com.privelio.client.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.privelio.client.R;
import com.privelio.client.ui.base.LeBaseActivity;

/**
 * 下单成功：显示新订单的订单号、服务类型和联系电话
 */
public class OrderSuccessActivity extends LeBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_success);
        initToolBar(true);
        setTitle(R.string.order_success_title);

        // Extras are read by these exact keys, so the starting screen must use the same names.
        Intent intent = getIntent();
        String orderNum = intent.getStringExtra("orderNum");
        String serverType = intent.getStringExtra("serverType");
        String mobileNumber = intent.getStringExtra("mobileNumber");

        TextView tvOrderNum = (TextView) findViewById(R.id.tv_order_num);
        tvOrderNum.setText(getString(R.string.order_success_order_num_format, orderNum));
        // 服务类型 "1".."8" 对应 server_type_names 的下标 0..7
        String[] serverTypeNames = getResources().getStringArray(R.array.server_type_names);
        TextView tvServerType = (TextView) findViewById(R.id.tv_server_type);
        // Integer.parseInt throws on a null or non-numeric code, and a code of 0 or beyond the
        // array size goes out of bounds, so the sender must pass a code from 1 to the array
        // length.
        tvServerType.setText(getString(R.string.order_success_server_type_format,
                serverTypeNames[Integer.parseInt(serverType) - 1]));
        // 只有快捷下单页会传手机号码
        TextView tvMobileNumber = (TextView) findViewById(R.id.tv_mobile_number);
        if (TextUtils.isEmpty(mobileNumber)) {
            // Hidden when the extra is missing or empty, instead of showing the label with no
            // number.
            tvMobileNumber.setVisibility(View.GONE);
        } else {
            tvMobileNumber.setText(getString(R.string.order_success_mobile_number_format, mobileNumber));
        }
    }
}
