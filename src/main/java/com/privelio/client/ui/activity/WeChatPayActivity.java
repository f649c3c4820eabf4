/*
 * Lets the user enter an amount, shows the payable total and starts a WeChat payment for the order
 * passed in the launching Intent. On creation the screen binds its views, fetches a fee multiplier
 * and info text from the server, and registers with the WeChat API. Each edit of the amount
 * recomputes the shown total from feeMultiplier. Tapping pay validates the entry and posts it with
 * the order number to the server. A successful reply is turned into a PayReq and sent through
 * wxApi.
 */
package com.privelio.client.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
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
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.privelio.client.R;
import com.privelio.client.model.WechatPayParam;
import com.privelio.client.model.WechatPayParamResponse;
import com.privelio.client.ui.base.LeBaseActivity;
import com.privelio.client.util.GlobalUtil;
import com.privelio.client.util.gson.GsonRequest;
import com.privelio.client.util.storage.UserManager;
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

public class WeChatPayActivity extends LeBaseActivity implements View.OnClickListener {

    @Bind(R.id.et_pay_amount)
    EditText etPayAmount;
    @Bind(R.id.tv_final_amount)
    TextView tvFinalAmount;
    @Bind(R.id.btn_pay)
    Button btnPay;
    @Bind(R.id.tv_pay_info)
    TextView tvPayInfo;

    /**
     * Multiplies the entered amount to give the displayed total. It starts at 100 and is replaced
     * by the server's fee value once loadWechatPayParam succeeds, so until then an entry of 2.5
     * shows ￥250.00.
     */
    private float feeMultiplier = 100;//根据需要换算出用户实付金额


    /**
     * Order number read from the launching Intent's "orderNum" extra; it is sent as out_trade_no
     * and is null if the extra was absent.
     */
    private String orderNum;

    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_we_chat_pay);
        // Must run before initView, which uses etPayAmount and btnPay, and whose fee callback
        // writes tvPayInfo.
        ButterKnife.bind(this);

        initToolBar(true);
        initView();

    }

    private void initView() {
        // The request is asynchronous, so an amount typed before its reply arrives is still scaled
        // by the initial multiplier.
        loadWechatPayParam();
        wxApi = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER");
        wxApi.registerApp("WECHAT_APP_ID_PLACEHOLDER");

        Intent intent = getIntent();
        orderNum = intent.getStringExtra("orderNum");

        etPayAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String inputAmount = s.toString();
                // An empty field resets the total to ￥0, while a non-empty entry that fails
                // isMatchPrice leaves the last shown total unchanged.
                if (!TextUtils.isEmpty(inputAmount)) {
                    if (ValidateUtil.isMatchPrice(inputAmount)) {
                        float inputFloat = Float.parseFloat(s.toString());
                        // Worked example: input "1.5" with a server fee of "0.8" gives 1.2, which
                        // the "0.00" pattern renders as ￥1.20.
                        double calculatedValue = (double) inputFloat * feeMultiplier;
                        DecimalFormat df = new DecimalFormat("0.00");
                        tvFinalAmount.setText("￥" + df.format(calculatedValue));
                    }
                } else {
                    tvFinalAmount.setText("￥" + "0");
                }
            }
        });
        btnPay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pay:
                // The raw entered text, not the multiplied total, is what gets posted as fee.
                String tempInputPrice = etPayAmount.getText().toString();
                if (TextUtils.isEmpty(tempInputPrice)) {
                    ToastUtil.showShortToast(this, R.string.plz_input_amount);
                } else {
                    if (!ValidateUtil.isMatchPrice(tempInputPrice)) {
                        ToastUtil.showShortToast(this, R.string.amount_format_error);
                    } else {
                        requestPrepayOrder(tempInputPrice);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 向服务器请求生成预支付订单
     */
    private void requestPrepayOrder(final String fee) {

        // The modal dialog is dismissed on both success and error before the reply or error is
        // handled.
        final ProgressDialog dialog = ProgressDialog.show(this, "", getString(R.string.doing));
        StringRequest orderRequest = new StringRequest(Request.Method.POST,
                "https://pay.example/NurseWebPhp/public/Api/wechat/wechat-order",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dialog.dismiss();
                        handleOrderResponse(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                showVolleyErrorMessage(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Form body: the order number, the entered amount, payType fixed at "1" and the
                // stored user id, plus whatever GlobalUtil.addCommonParams appends.
                Map<String, String> params = new ArrayMap<>();
                params.put("out_trade_no",orderNum);
                params.put("fee",fee);
                params.put("payType","1");
                params.put("userId", UserManager.getId(WeChatPayActivity.this));

                GlobalUtil.addCommonParams(WeChatPayActivity.this,params);
                return params;
            }
        };
        // 30-second timeout with zero retries, so a slow order request fails once through the
        // error listener rather than being posted again.
        orderRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyUtil.getQueue(this).add(orderRequest);
    }

    /**
     * Only a reply whose "code" is the string "0" is acted on; other codes, an empty body or
     * unparsable JSON produce nothing beyond a printed stack trace. When data is present, a PayReq
     * is filled from the server-supplied signed fields. When data is missing, the reply's
     * "message" is shown as a toast.
     */
    private void handleOrderResponse(String response){
        try {
            if (!TextUtils.isEmpty(response)) {
                JSONObject responseJson = new JSONObject(response);
                if ("0".equals(responseJson.optString("code"))) {
                    JSONObject jsonData = responseJson.optJSONObject("data");
                    if (jsonData != null){
                        String nonceStr = jsonData.optString("nonceStr");
                        String partnerId = jsonData.optString("partnerId");
                        String prepayId = jsonData.optString("prepayId");
                        String sign = jsonData.optString("sign");
                        String timeStamp = jsonData.optString("timeStamp");
                        String packageValue = jsonData.optString("package");
                        String outTradeNo = jsonData.optString("outTradeNo");

                        PayReq req = new PayReq();
                        req.appId = "WECHAT_APP_ID_PLACEHOLDER";
                        req.nonceStr = nonceStr;
                        req.partnerId = partnerId;
                        req.prepayId = prepayId;
                        req.sign = sign;
                        req.timeStamp = timeStamp;
                        req.packageValue = packageValue;
                        // extData carries the server's outTradeNo as "outTradeNo=<value>", so it
                        // travels with the request through wxApi.
                        req.extData = "outTradeNo=" + outTradeNo;
                        wxApi.sendReq(req);
                    }else {
                        ToastUtil.showShortToast(this,responseJson.optString("message"));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获得供微信支付费用计算参数
     */
    private void loadWechatPayParam(){
        // The common parameters are appended to the URL, and GsonRequest parses the reply into
        // WechatPayParamResponse.
        String url = GlobalUtil.addCommonParams(this,"https://pay.example/NurseWebPhp/public/Api/wechat/wx-fee");
        GsonRequest<WechatPayParamResponse> gsonRequest = new GsonRequest<>(url, WechatPayParamResponse.class,
                new Response.Listener<WechatPayParamResponse>() {
                    @Override
                    public void onResponse(WechatPayParamResponse response) {
                        WechatPayParam payParam = response.getWechatPayParam();
                        if (payParam != null){
                            tvPayInfo.setText(payParam.getInfo());
                            // getFee has to be a numeric string, since parseFloat throws
                            // otherwise. The new value applies to later edits; the total already
                            // on screen is not recomputed.
                            feeMultiplier = Float.parseFloat(payParam.getFee());
                        }
                    }
                }, new Response.ErrorListener() {
            // On failure the info text stays as laid out and feeMultiplier keeps its initial 100.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        // The tag labels this request within the shared Volley queue.
        gsonRequest.setTag("WECAHT_PAY_PARAMT");
        gsonRequest.setRetryPolicy(
                new DefaultRetryPolicy(30000, 0,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyUtil.getQueue(this).add(gsonRequest);
    }

}
