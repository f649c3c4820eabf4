/*
 * Lets the user confirm a mobile number with an SMS code before moving on to SetPasswordActivity,
 * for registration, password recovery or setting a password, chosen by the "type" intent extra.
 * initData sets the title and views from type. onClick validates the input and starts one of two
 * Volley POST requests. A successful send starts a 60-second countdown on the code button, and a
 * successful check opens SetPasswordActivity. Requests are tagged with the activity, and onDestroy
 * cancels them along with the timer and the dialog, so callbacks do not reach views after the
 * screen is gone.
 */
package com.privelio.client.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.privelio.client.util.GlobalUtil;
import com.privelio.client.util.presenter.ValidatePresenter;
import com.privelio.client.util.storage.UserManager;
import com.privelio.common.activity.BaseActivity;
import com.privelio.common.activity.CommonWebActivity;
import com.privelio.common.bean.BaseResponse;
import com.privelio.common.util.ToastUtil;
import com.privelio.common.util.VolleyUtil;

import java.util.Map;

public class InputMobileNumberActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code used for SetPasswordActivity in the recovery and set-password flows;
     * onActivityResult closes this screen when that activity comes back with RESULT_OK under this
     * code.
     */
    private static final int REQUEST_CODE = 1001;
    @Bind(R.id.et_mobile_number)
    EditText etMobileNumber;
    @Bind(R.id.et_verification_code)
    EditText etVerificationCode;
    @Bind(R.id.btn_get_verification_code)
    Button btnGetVerificationCode;
    @Bind(R.id.ll_terms)
    LinearLayout llTerms;
    @Bind(R.id.cb_terms)
    CheckBox cbTerms;
    @Bind(R.id.tv_terms)
    TextView tvTerms;
    @Bind(R.id.btn_next_step)
    Button btnNextStep;
    /**
     * Flow selector read once from the intent: 0 registers and requires the terms box, 1 recovers
     * a password, and 3 uses the stored mobile number with the field locked. Any other value gets
     * none of these title or view changes.
     */
    private int type;
    private ValidatePresenter validator;
    /**
     * Held so onDestroy can stop a running countdown; it is replaced each time a code is sent
     * successfully.
     */
    private CountDownTimer countDownTimer;
    /**
     * Only the dialog from the latest request is kept here, because each send or check overwrites
     * it.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_mobile_number);
        ButterKnife.bind(this);
        initToolBar(true);
        initData();
    }

    private void initData() {
        validator = new ValidatePresenter(this);

        // Defaults to 0 when the extra is absent, so a plain launch behaves as registration.
        type = getIntent().getIntExtra("type", 0);
        if (type == 0) {
            setTitle(R.string.member_register_quickly);
            llTerms.setVisibility(View.VISIBLE);
        } else if (type == 1) {
            setTitle(R.string.member_find_password);
        } else if (type == 3) {
            setTitle(R.string.member_set_password);
            etMobileNumber.setText(UserManager.getMobile(this));
            etMobileNumber.setEnabled(false);
        }

        btnGetVerificationCode.setOnClickListener(this);
        tvTerms.setOnClickListener(this);
        btnNextStep.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_verification_code:
                String mobileNumber = etMobileNumber.getText().toString();
                if (type == 3) {
                    // In the set-password flow the stored number is sent instead of the field
                    // text, so the locked field cannot differ from the account.
                    mobileNumber = UserManager.getMobile(this);
                }
                // The request goes out only when validateMobileNumber returns false; a true result
                // stops here with nothing sent.
                if (!validator.validateMobileNumber(mobileNumber)) {
                    sendVerificationCode(mobileNumber);
                }
                break;
            case R.id.tv_terms:
                Intent i = new Intent(this, CommonWebActivity.class);
                i.putExtra("url", "http://service.example/NurseH5/public/index.php/wx/service");
                startActivity(i);
                break;
            case R.id.btn_next_step:
                String number = etMobileNumber.getText().toString();
                String verificationCode = etVerificationCode.getText().toString();
                if (type == 3) {
                    number = UserManager.getMobile(this);
                }
                if (!validateInputs(number, verificationCode)) {
                    // Registration (type 0) also requires the terms box. For example, type 0 with
                    // the box unchecked shows the agree-terms toast and sends nothing, while type
                    // 1 skips the check.
                    if (type != 0 || cbTerms.isChecked()) {
                        verifyCode(number, verificationCode);
                    } else {
                        ToastUtil.showShortToast(this, R.string.member_agree_terms);
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both conditions are needed so that only a SetPasswordActivity started with REQUEST_CODE
        // and finishing successfully closes this screen; a cancelled return leaves the user here
        // to retry.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
            finish();
        }
    }

    /**
     * 发送验证码
     */
    private void sendVerificationCode(final String mobileNumber) {
        progressDialog = ProgressDialog.show(this, "", getString(R.string.doing));
        StringRequest request = new StringRequest(Request.Method.POST, "http://service.example/NurseWebPhp/public/Api/user/user/acquire-sms-verif", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Both the success and the error listener dismiss the dialog first, so it never
                // stays up after a reply.
                progressDialog.dismiss();
                BaseResponse baseResponse = BaseResponse.fromJson(response);
                // Code 0 means success; any other code shows the server message and leaves the
                // button enabled for another try.
                if (baseResponse.getCode() == 0) {
                    ToastUtil.showShortToast(InputMobileNumberActivity.this, R.string.member_verification_code_remind);

                    // Disabling the button before the countdown blocks repeat sends until onFinish
                    // enables it again 60 seconds later.
                    btnGetVerificationCode.setEnabled(false);
                    startCountDown();
                } else {
                    ToastUtil.showShortToast(InputMobileNumberActivity.this, baseResponse.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                showVolleyErrorMessage(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new ArrayMap<>();
                params.put("mobile", mobileNumber);
                //参数类型，1->普通注册，2->更改密码
                params.put("usage", type == 0 ? "1" : "2");
                GlobalUtil.addCommonParams(InputMobileNumberActivity.this, params);
                return params;
            }
        };
        // Tagging the request with the activity lets onDestroy cancel it by the same tag.
        request.setTag(this);
        // The timeout is 30 seconds with zero retries, so a slow reply fails once instead of the
        // POST being sent again.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyUtil.getQueue(this).add(request);
    }

    /**
     * 验证验证码
     */
    private void verifyCode(final String mobileNumber, final String verificationCode) {
        progressDialog = ProgressDialog.show(this, "", getString(R.string.member_verifying_code));
        StringRequest request = new StringRequest(Request.Method.POST, "http://service.example/NurseWebPhp/public/Api/user/user/examine-verif", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                BaseResponse baseResponse = BaseResponse.fromJson(response);
                if (baseResponse.getCode() == 0) {
                    // The verified number and code are passed on together with type, so
                    // SetPasswordActivity runs in the same flow.
                    Intent i = new Intent(InputMobileNumberActivity.this, SetPasswordActivity.class);
                    i.putExtra("type", type);
                    i.putExtra("mobileNumber", mobileNumber);
                    i.putExtra("verificationCode", verificationCode);
                    // Registration starts the next screen without asking for a result, so this
                    // screen stays in the back stack. Recovery and set-password wait for RESULT_OK
                    // and then finish this one.
                    if (type == 0) {
                        startActivity(i);
                    } else if (type == 1 || type==3) {
                        startActivityForResult(i, REQUEST_CODE);
                    }
                } else {
                    ToastUtil.showShortToast(InputMobileNumberActivity.this, baseResponse.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                showVolleyErrorMessage(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new ArrayMap<>();
                params.put("mobile", mobileNumber);
                params.put("verif", verificationCode);
                //参数类型，1->普通注册，2->更改密码
                params.put("usage", type == 0 ? "1" : "2");
                GlobalUtil.addCommonParams(InputMobileNumberActivity.this, params);
                return params;
            }
        };
        request.setTag(this);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyUtil.getQueue(this).add(request);
    }

    /**
     * 开始倒计时
     */
    private void startCountDown() {
        // Ticks every 1000 ms for 60000 ms. The label shows whole seconds left; for example, 45500
        // ms remaining becomes 45 followed by the later-text string.
        countDownTimer = new CountDownTimer(60000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                btnGetVerificationCode.setText((millisUntilFinished / 1000) + getString(R.string.member_get_verification_code_later));
            }

            @Override
            public void onFinish() {
                btnGetVerificationCode.setText(R.string.member_get_verification_code_again);
                btnGetVerificationCode.setEnabled(true);
            }
        }.start();
    }

    /**
     * 验证用户输入
     */
    private boolean validateInputs(String mobileNumber, String verificationCode) {
        // True means the inputs are rejected. The mobile check runs first, and the code check runs
        // only if the number passed, because || stops at the first true.
        return validator.validateMobileNumber(mobileNumber) || validator.validateVerificationCode(verificationCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling by tag keeps pending callbacks from dismissing a dialog or touching the views
        // of a destroyed activity.
        VolleyUtil.getQueue(this).cancelAll(this);
        // The timer stays null until a code has been sent successfully, hence the check.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
