/*
 * Lets the user enter an amount for an order, previews 95% of it, and pays through the WeChat SDK.
 * The order number comes from the intent; on pay, the entered amount is checked and posted with it
 * to a server endpoint, whose JSON reply supplies the signed fields that launchWechatPay copies
 * into a PayReq for the WeChat app. wxApi is registered in initView and must exist before
 * launchWechatPay runs.
 */
package com.privelio.client.nurse;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.privelio.client.R;
import com.privelio.client.ui.base.LeBaseActivity;
import com.privelio.client.util.GlobalUtil;
import com.privelio.common.util.LogUtil;
import com.privelio.common.util.ToastUtil;
import com.privelio.common.util.ValidateUtil;
import com.privelio.common.util.VolleyUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayActivity extends LeBaseActivity implements View.OnClickListener {

    @Bind(R.id.et_pay_amount) EditText etPayAmount;
    @Bind(R.id.tv_final_amount) TextView tvFinalAmount;
    @Bind(R.id.btn_pay) Button btnPay;

    private String orderNumber;
    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        ButterKnife.bind(this);
        initToolBar(true);
        initView();
    }

    private void initView() {
        // The same app id is registered here and set on each PayReq, so the two must match.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        orderNumber = getIntent().getStringExtra("orderNum");
        etPayAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Preview only: text that fails ValidateUtil.isMatchPrice leaves the previous
                // total showing, and empty text shows "￥0".
                String text = s.toString();
                if (!TextUtils.isEmpty(text)) {
                    if (ValidateUtil.isMatchPrice(text)) {
                        // Example: "100" gives 100 × 0.95 = 95, shown as "￥95.00"; the text is
                        // parsed as a float before being multiplied.
                        double actual = Float.parseFloat(text) * 0.95;
                        DecimalFormat dfToFen = new DecimalFormat("0.00");
                        tvFinalAmount.setText("￥" + dfToFen.format(actual));
                    }
                } else {
                    tvFinalAmount.setText("￥0");
                }
            }
        });
        btnPay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pay:
                // The posted fee is the entered text itself, not the 95% preview, and it passes
                // the same empty and format checks as the preview.
                String fee = etPayAmount.getText().toString();
                if (TextUtils.isEmpty(fee)) {
                    ToastUtil.showShortToast(this, R.string.plz_input_amount);
                } else if (!ValidateUtil.isMatchPrice(fee)) {
                    ToastUtil.showShortToast(this, R.string.amount_format_error);
                } else {
                    requestWechatOrder(fee);
                }
                break;
        }
    }

    private void requestWechatOrder(final String fee) {
        // 显示加载对话框
        final ProgressDialog progressDialog = ProgressDialog.show(this, "", getString(R.string.doing));

        // 发送请求
        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST,
                "https://api.nurse-service.example/NurseWebPhp/public/Api/wechat/wechat-order",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.d(PayActivity.this, "微信支付：" + response);
                        progressDialog.dismiss();
                        launchWechatPay(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        showVolleyErrorMessage(error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new ArrayMap<>();
                params.put("out_trade_no", orderNumber);
                params.put("fee", fee);
                GlobalUtil.addCommonParams(PayActivity.this, params);
                return params;
            }
        };

        // 30 second timeout and no retries, so Volley never sends a payment order request twice.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyUtil.getQueue(this).add(stringRequest);
    }

    private void launchWechatPay(String response) {
        // 请求微信支付
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject result = new JSONObject(response);
                // A reply counts as success only when "code" is the string "0" and a "data" object
                // is present; otherwise its "message" is shown, and an empty reply does nothing at
                // all.
                if ("0".equals(result.optString("code"))) {
                    JSONObject data = result.optJSONObject("data");
                    if (data != null) {
                        String nonceStr = data.optString("nonceStr");
                        String partnerId = data.optString("partnerId");
                        String prepayId = data.optString("prepayId");
                        String sign = data.optString("sign");
                        String timeStamp = data.optString("timeStamp");
                        String wxPackage = data.optString("package");

                        // Each field is copied one to one from the reply, with "package" going
                        // into packageValue.
                        PayReq request = new PayReq();
                        request.appId = "YOUR_WECHAT_APP_ID";
                        request.nonceStr = nonceStr;
                        request.partnerId = partnerId;
                        request.prepayId = prepayId;
                        request.sign = sign;
                        request.timeStamp = timeStamp;
                        request.packageValue = wxPackage;
                        wxApi.sendReq(request);
                    } else {
                        ToastUtil.showShortToast(this, result.optString("message"));
                    }
                } else {
                    ToastUtil.showShortToast(this, result.optString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtil.showShortToast(this, R.string.volley_error_json_format);
            }
        }
    }

}
