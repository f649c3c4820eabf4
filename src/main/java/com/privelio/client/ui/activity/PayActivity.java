/*
 * Shows the payment details of one order and lets the user pay an amount toward it through Alipay
 * or WeChat Pay. onCreate binds the views, reads the order number from the launching intent, and
 * loads the contract, nurse, agent and bank-account details, which fill payInfo and nurseInfo.
 * Both payment buttons first pass checkPayInput, which needs a valid amount and a purpose picked
 * in the radio group. The Alipay path gets a signed order string from the server, pays on a worker
 * thread and comes back to the main thread through handler. The WeChat path gets prepay data and
 * hands a PayReq to the WeChat API.
 */
package com.privelio.client.ui.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.privelio.client.R;
import com.privelio.client.model.NurseCardInfo;
import com.privelio.client.model.NurseInfo;
import com.privelio.client.model.OrderPayInfo;
import com.privelio.client.model.OrderPayResponse;
import com.privelio.client.model.PayResult;
import com.privelio.client.ui.base.LeBaseActivity;
import com.privelio.client.util.GlobalUtil;
import com.privelio.client.util.gson.GsonRequest;
import com.privelio.client.util.storage.UserManager;
import com.privelio.common.activity.CommonWebActivity;
import com.privelio.common.util.DeviceUtil;
import com.privelio.common.util.DialogUtil;
import com.privelio.common.util.LogUtil;
import com.privelio.common.util.ToastUtil;
import com.privelio.common.util.ValidateUtil;
import com.privelio.common.util.VolleyUtil;
import com.squareup.picasso.Picasso;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayActivity extends LeBaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * The generated view binder fills these fields during ButterKnife.bind in onCreate. They are
     * null before that call.
     */
    @Bind(R.id.ll_contract)
    LinearLayout llContract;
    @Bind(R.id.tv_contract_num)
    TextView tvContractNum;
    @Bind(R.id.tv_contract_fee)
    TextView tvContractFee;
    @Bind(R.id.tv_agent)
    TextView tvAgent;
    @Bind(R.id.iv_nurse_avatar)
    ImageView ivNurseAvatar;
    @Bind(R.id.tv_nurse_name)
    TextView tvNurseName;
    @Bind(R.id.tv_account)
    TextView tvAccount;
    @Bind(R.id.tv_modify_account)
    TextView tvModifyAccount;
    @Bind(R.id.tv_go_comment)
    TextView tvGoComment;
    @Bind(R.id.tv_salary_rule)
    TextView tvSalaryRule;
    @Bind(R.id.et_pay_amount)
    EditText etPayAmount;
    @Bind(R.id.rb_intermediary_fee)
    RadioButton rbIntermediaryFee;
    @Bind(R.id.rb_salary)
    RadioButton rbSalary;
    @Bind(R.id.rg_pay_type)
    RadioGroup rgPayType;
    @Bind(R.id.et_remark)
    EditText etRemark;
    @Bind(R.id.ali_btn_pay)
    Button aliBtnPay;
    @Bind(R.id.wechat_btn_pay)
    Button wechatBtnPay;

    /**
     * Request code used when the comment action sends a user who is not logged in to
     * LoginActivity.
     */
    private static final int REQUEST_LOGIN = 1001;
    /**
     * 订单号
     */
    private String orderNum;
    /**
     * 订单支付相关信息
     */
    private OrderPayInfo payInfo;
    /**
     * 护士信息
     */
    private NurseInfo nurseInfo = new NurseInfo();
    /**
     * 付款用途：支付合同工资传值为"1"，支付经纪人中介费传值为"0"
     */
    private String payType;
    /**
     * 微信接口
     */
    private IWXAPI wxApi;

    /**
     * Trade number returned together with the Alipay signature. It stays null until startAlipayPay
     * gets a response, and deletePayLog sends it once the Alipay result is handled.
     */
    private String  outTradeNo;
    /**
     * 请求中的进度框，onDestroy 中关闭
     */
    private ProgressDialog dialog;

    /**
     * Receives the raw Alipay result that the payment thread in requestAlipaySign posts. It
     * handles that result on the thread the handler was created on, where views and toasts may be
     * used. Only what == 1 is acted on.
     */
    private Handler handler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    PayResult result = new PayResult((String) msg.obj);
                    String resultInfo = result.getResult();
                    String resultStatus = result.getResultStatus();
                    // resultStatus 为“9000”代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Intent intent = new Intent(PayActivity.this, PayResultActivity.class);
                        intent.putExtra("orderNum", orderNum);
                        // The nurse id, service type and name are read from payInfo, which
                        // loadOrderPayInfo fills.
                        intent.putExtra("nurseId", payInfo.getNurseInfo().getId());
                        intent.putExtra("serverType", payInfo.getNurseInfo().getServerType());
                        intent.putExtra("nurseName", payInfo.getNurseInfo().getNurseName());
                        startActivity(intent);
                        // A success finishes the activity and breaks before deletePayLog. Only
                        // pending and failed results delete the pay log. For example, status
                        // "9000" opens the result screen with no delete, while "8000" or "6001"
                        // shows a toast and then calls deletePayLog.
                        finish();
                        break;
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // “8000”代表支付结果确认中
                        Toast.makeText(PayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(PayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    deletePayLog();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        ButterKnife.bind(this);
        // Binding must come before initListeners, because the listeners are set on the bound
        // fields.
        initToolBar(true);
        setTitle("费用支付");

        // initListeners also reads orderNum from the intent. It must run before loadOrderPayInfo,
        // which appends orderNum to the request URL.
        initListeners();
        loadOrderPayInfo();
    }

    private void initListeners() {
        // Every request in this class sends this order number.
        orderNum = getIntent().getStringExtra("orderNum");
        tvAgent.setOnClickListener(this);
        tvModifyAccount.setOnClickListener(this);
        tvGoComment.setOnClickListener(this);
        ivNurseAvatar.setOnClickListener(this);
        tvSalaryRule.setOnClickListener(this);
        aliBtnPay.setOnClickListener(this);
        wechatBtnPay.setOnClickListener(this);
        // This listener is the only place payType gets set. Until the user picks a purpose,
        // payType stays null and checkPayInput blocks payment.
        rgPayType.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the tapped view. Ids not listed here do nothing.
        switch (v.getId()) {
            case R.id.iv_nurse_avatar:
                // The tap is ignored whenever nurseInfo has no id, so the detail screen never
                // opens without one.
                if (!TextUtils.isEmpty(nurseInfo.getId())) {
                    Intent intent = new Intent(this, NurseDetailActivity.class);
                    intent.putExtra("nurseId", nurseInfo.getId());
                    startActivity(intent);
                }
                break;
            case R.id.tv_agent:  // 联系经纪人
                // payInfo is null until the order info has loaded successfully. The number dialled
                // is the nurse info's mobile, the same one tvAgent shows next to the agent name.
                if (payInfo != null) {
                    DeviceUtil.callPhone(this, payInfo.getNurseInfo().getMobile(), 0);
                }
                break;
            case R.id.tv_modify_account:  // 更改账户信息
                if (payInfo != null) {
                    // The last listener dials the same number as tapping tvAgent, and it reads
                    // payInfo again at the moment of the click.
                    DialogUtil.showMessageDialog(this, "",
                            "修改账户请联系：" + payInfo.getNurseInfo().getAgentName(),
                            "取消", "联系" + payInfo.getNurseInfo().getAgentName(),
                            null, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    DeviceUtil.callPhone(PayActivity.this, payInfo.getNurseInfo().getMobile(), 0);
                                }
                            });
                }
                break;
            case R.id.tv_go_comment:  // 去评论
                if (!TextUtils.isEmpty(nurseInfo.getId())) {
                    // A logged-in user goes straight to AddCommentActivity with the nurse's
                    // service type and id. Anyone else is sent to login with REQUEST_LOGIN.
                    if (UserManager.isLogin(this)) {
                        Intent intent = new Intent(this, AddCommentActivity.class);
                        intent.putExtra("serverType", nurseInfo.getServerType());
                        intent.putExtra("nurseId", nurseInfo.getId());
                        startActivity(intent);
                    } else {
                        startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_LOGIN);
                    }
                }
                break;
            case R.id.tv_salary_rule: // 查看计薪规则
                // Opens a fixed rules page in the shared web activity. This works even before the
                // order data has loaded.
                Intent intent = new Intent(this, CommonWebActivity.class);
                intent.putExtra("url", "http://articles.example/salary-rule");
                startActivity(intent);
                break;
            case R.id.ali_btn_pay: // 支付宝支付
                // Both payment buttons pass the raw text of the amount and remark fields, and only
                // after checkPayInput accepts the input.
                if (checkPayInput()) {
                    startAlipayPay(etPayAmount.getText().toString(), etRemark.getText().toString());
                }
                break;
            case R.id.wechat_btn_pay: // 微信支付
                if (checkPayInput()) {
                    // The WeChat API object is created and registered on every tap, before the
                    // order request. handleWechatPayResponse later sends the PayReq through this
                    // same wxApi field.
                    wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
                    wxApi.registerApp("YOUR_WECHAT_APP_ID");
                    requestWechatPay(etPayAmount.getText().toString(), etRemark.getText().toString());
                }
                break;
        }
    }

    /**
     * 请求微信支付
     *
     * @param fee     付款金额
     * @param payDesc 付款描述
     */
    private void requestWechatPay(final String fee, final String payDesc) {
        // The dialog is stored in the shared field so both callbacks and onDestroy can dismiss it.
        // A newer request replaces the reference.
        dialog = ProgressDialog.show(this, "", getString(R.string.doing));
        String url = "https://api.example/NurseWebPhp/public/Api/wechat/wechat-order";
        // Posts form fields to the WeChat order endpoint. A success passes the body to
        // handleWechatPayResponse, and an error goes to showVolleyErrorMessage. The dialog is
        // dismissed in both cases.
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dialog.dismiss();
                handleWechatPayResponse(response);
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
                // Volley calls getParams to build the POST body. payDesc is added only when it is
                // not empty. The common parameters are added last, into the same map.
                Map<String, String> map = new ArrayMap<>();
                map.put("out_trade_no", orderNum);
                map.put("fee", fee);
                map.put("payType", payType);
                map.put("userId", UserManager.getId(PayActivity.this));
                if (!TextUtils.isEmpty(payDesc)) {
                    map.put("payDesc", payDesc);
                }
                GlobalUtil.addCommonParams(PayActivity.this, map);
                return map;
            }
        };
        // 30000 ms timeout with zero retries, so Volley never resends this POST after a timeout.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyUtil.getQueue(this).add(request);
    }

    /**
     * 处理微信支付接口返回数据
     * @param response
     */
    private void handleWechatPayResponse(String response) {
        // An empty body is ignored without any message.
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject json = new JSONObject(response);
                String code = json.optString("code");
                // Only code "0" leads to a payment. With that code but no data object, the
                // server's message is shown. Any other code does nothing.
                if ("0".equals(code)) {
                    JSONObject data = json.optJSONObject("data");
                    if (data != null) {
                        String nonceStr = data.optString("nonceStr");
                        String partnerId = data.optString("partnerId");
                        String prepayId = data.optString("prepayId");
                        String sign = data.optString("sign");
                        String timestamp = data.optString("timeStamp");
                        String packageValue = data.optString("package");
                        String tradeNo = data.optString("outTradeNo");

                        // The PayReq fields are copied one to one from the server's data object.
                        // The app id is set here rather than taken from the response.
                        PayReq req = new PayReq();
                        req.appId = "YOUR_WECHAT_APP_ID";
                        req.nonceStr = nonceStr;
                        req.partnerId = partnerId;
                        req.prepayId = prepayId;
                        req.sign = sign;
                        req.timeStamp = timestamp;
                        req.packageValue = packageValue;
                        // extData carries the order details with the request as a query-style
                        // string. For example, it might look like
                        // orderNum=O1&nurseId=7&serverType=2&nurseName=N&outTradeNo=T9. payInfo is
                        // read here without a null check.
                        req.extData = "orderNum=" + orderNum + "&nurseId=" + payInfo.getNurseInfo().getId() + "&serverType=" + payInfo.getNurseInfo().getServerType() +
                                "&nurseName=" + payInfo.getNurseInfo().getNurseName() + "&outTradeNo=" + tradeNo;

                        // Hands the request to WeChat through the wxApi registered in onClick.
                        wxApi.sendReq(req);
                    } else {
                        ToastUtil.showShortToast(this, json.optString("message"));
                    }
                }
            } catch (JSONException e) {
                // A body that is not valid JSON shows the generic format-error toast.
                e.printStackTrace();
                ToastUtil.showShortToast(this, R.string.volley_error_json_format);
            }
        }
    }

    /**
     * 检查金额以及支付用途等是否完整、合法
     *
     * @return 通过检查返回true，否则返回false
     */
    private boolean checkPayInput() {
        // Checks run in order and only the first failing one shows a message: empty amount, then
        // amount format through ValidateUtil.isMatchPrice, then missing purpose. For example, an
        // empty amount with no purpose picked shows only the enter-amount prompt.
        boolean isValid = false;
        String amount = etPayAmount.getText().toString();
        if (TextUtils.isEmpty(amount)) {
            ToastUtil.showShortToast(this, R.string.plz_input_amount);
        } else if (!ValidateUtil.isMatchPrice(amount)) {
            ToastUtil.showShortToast(this, R.string.amount_format_error);
        } else if (payType == null) {
            // 判断是给经纪人中介费还是工资
            ToastUtil.showShortToast(this, "请选择付款用途");
        } else {
            isValid = true;
        }
        return isValid;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Turns the checked button into the purpose code. Any other id leaves payType unchanged,
        // so once a purpose is picked it never goes back to null.
        switch (checkedId) {
            case R.id.rb_intermediary_fee:
                payType = "0";
                break;
            case R.id.rb_salary:
                payType = "1";
                break;
        }
    }

    /**
     * 加载订单支付相关信息
     */
    private void loadOrderPayInfo() {
        // orderNum is appended without encoding after the common parameters.
        String url = GlobalUtil.addCommonParams(this, "http://api.example/NurseWebPhp/public/Api/user/order/order-pay-info")
                + "&orderNum=" + orderNum;
        LogUtil.d(this, "查询订单支付信息：" + url);
        // The loading layout stays up until one of the two callbacks removes it.
        showLoadingLayout();
        GsonRequest<OrderPayResponse> request = new GsonRequest<OrderPayResponse>(url, OrderPayResponse.class,
                new Response.Listener<OrderPayResponse>() {
                    @Override
                    public void onResponse(OrderPayResponse response) {
                        dismissLoadingLayout();
                        // Only code 0 fills the screen. Any other code shows the server's message
                        // and leaves payInfo and nurseInfo as they were.
                        if (response.getCode() == 0) {
                            payInfo = response.getPayInfo();
                            // When the contract id is empty, the contract block is hidden and its
                            // texts get the no-contract notice and the order number instead.
                            if (!TextUtils.isEmpty(payInfo.getContractId())) {
                                tvContractNum.setText("合同号：" + payInfo.getContractId());
                                tvContractFee.setText("合同工资：" + payInfo.getTotalFee() + "元");
                                llContract.setVisibility(View.VISIBLE);
                            } else {
                                llContract.setVisibility(View.GONE);
                                tvContractNum.setText("合同号：该订单暂未生成合同，付款后将自动生成合同，经纪人可在后台系统中查看");
                                tvContractFee.setText("订单号：" + payInfo.getOrderNum());
                            }
                            // Replacing nurseInfo here enables the avatar and comment taps, which
                            // check for its id.
                            nurseInfo = payInfo.getNurseInfo();
                            tvAgent.setText("经纪人：" + nurseInfo.getAgentName() + "  " + nurseInfo.getMobile());
                            if (!TextUtils.isEmpty(nurseInfo.getAvatar())) {
                                // The avatar is resized to 160x180 and center-cropped. A missing
                                // avatar URL falls back to the default drawable with the same
                                // size, so the layout keeps its shape.
                                Picasso.with(PayActivity.this).load(nurseInfo.getAvatar())
                                        .resize(160, 180).centerCrop().into(ivNurseAvatar);
                            } else {
                                Picasso.with(PayActivity.this).load(R.drawable.bg_nurse_img_default)
                                        .resize(160, 180).centerCrop().into(ivNurseAvatar);
                            }
                            tvNurseName.setText("阿姨：" + nurseInfo.getNurseName());
                            // Only the first bound card is shown. An empty list shows the account
                            // as not bound.
                            if (!nurseInfo.getCardInfoList().isEmpty()) {
                                NurseCardInfo cardInfo = nurseInfo.getCardInfoList().get(0);
                                tvAccount.setText("账户：[" + cardInfo.getBankName() + "] " + cardInfo.getCard());
                            } else {
                                tvAccount.setText("账户：未绑定");
                            }
                        } else {
                            ToastUtil.showShortToast(PayActivity.this, response.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoadingLayout();
                // Retry removes the error layout and runs the whole load again, creating a new
                // request each time.
                showErrorLayout(error, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissErrorLayout();
                        loadOrderPayInfo();
                    }
                });
            }
        });
        VolleyUtil.getQueue(this).add(request);
    }

    /**
     * 从服务端获取签名
     */
    private void startAlipayPay(String fee, String payDesc) {
        // Shares the dialog field with the WeChat path and onDestroy.
        dialog = ProgressDialog.show(this, "", "正在获取支付信息");
        // Builds a GET URL with the order number, price, purpose and user id. Only payDesc is
        // URL-encoded, as UTF-8. If encoding throws, the description is left out and the request
        // still goes ahead.
        String url = GlobalUtil.addCommonParams(this, "https://api.example/NurseWebPhp/public/Api/alipaymove/sign")
                + "&orderNum=" + orderNum + "&price=" + fee + "&payType=" + payType + "&userId=" + UserManager.getId(this);
        if (!TextUtils.isEmpty(payDesc)) {
            try {
                String encodeDesc = URLEncoder.encode(payDesc, "utf-8");
                url += "&payDesc=" + encodeDesc;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        LogUtil.d(this, "查询支付签名：" + url);
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dialog.dismiss();
                if (!TextUtils.isEmpty(response)) {
                    try {
                        // 获取订单信息
                        JSONObject json = new JSONObject(response);
                        // "data" holds the signed order string that goes to the Alipay SDK.
                        // out_trade_no is kept for deletePayLog once the result arrives.
                        String orderInfo = json.optString("data");
                        outTradeNo = json.optString("out_trade_no");
                        LogUtil.d(PayActivity.this, "支付订单信息：" + orderInfo);
                        // 发起支付请求
                        requestAlipaySign(orderInfo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showShortToast(PayActivity.this, R.string.volley_error_json_format);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                showVolleyErrorMessage(error);
            }
        });
        // Same policy as the WeChat request: 30000 ms timeout and no resend.
        request.setRetryPolicy(new DefaultRetryPolicy(
                30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyUtil.getQueue(this).add(request);
    }

    /**
     * 调用支付宝支付，结果通过handler返回
     * @param orderInfo
     */
    private void requestAlipaySign(final String orderInfo) {
        // PayTask.pay waits until the user finishes in Alipay, so it runs on a new thread. The raw
        // result is posted to handler with what = 1, the one case handleMessage handles.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(PayActivity.this);
                boolean isExist = alipay.checkAccountIfExist();
                // When checkAccountIfExist returns false, nothing is posted. No toast appears and
                // deletePayLog is not called; the progress dialog was already dismissed in
                // startAlipayPay.
                if (isExist) {
                    // 调用支付接口
                    String result = alipay.pay(orderInfo);

                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = result;
                    // sendMessage from this background thread queues the message for the handler's
                    // thread, where handleMessage then runs.
                    handler.sendMessage(msg);
                }
            }
        };
        // 在子线程中发起支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Sends outTradeNo, taken from the last Alipay signature response, with payType fixed at "1".
     * Both callbacks are empty, so success and failure look the same to the user.
     */
    private void deletePayLog() {
        String url = "http://api.example/NurseWebPhp/public/Api/user/pay/delete-pay-log";
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new ArrayMap<>();
                map.put("outTradeNo", outTradeNo);
                map.put("payType", "1");
                GlobalUtil.addCommonParams(PayActivity.this, map);
                return map;
            }
        };
        request.setTag("DELETE_PAY_LOG");
        // No retries, the same policy as the payment requests.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyUtil.getQueue(this).add(request);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog that is still showing when the activity goes away, for example during
        // a pending request. Only the most recent dialog is reachable, because each request
        // replaces the field.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
