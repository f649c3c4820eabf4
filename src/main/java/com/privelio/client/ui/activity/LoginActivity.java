/*
 * Drives a phone-number login screen that decides, per number, whether the user signs in with a
 * password or with an SMS verification code. Typing a number that passes
 * ValidateUtil.isMatchMobileNumber triggers examinePassword, whose server flag either reveals the
 * password field or reveals the verification-code row and enables login. The mobile watcher hides
 * both again whenever the number stops matching. The mobileNumber field is shared between the two
 * text watchers, and the visibility of etPassword and llVerificationCode is the state onClick and
 * checkLoginInput later read to choose which input is required. A successful login stores the user
 * through UserManager, returns RESULT_OK and finishes.
 */
package com.privelio.client.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.privelio.client.model.UserInfo;
import com.privelio.client.model.UserResponse;
import com.privelio.client.util.GlobalUtil;
import com.privelio.client.util.presenter.ValidatePresenter;
import com.privelio.client.util.storage.UserManager;
import com.privelio.common.activity.BaseActivity;
import com.privelio.common.bean.BaseResponse;
import com.privelio.common.util.LogUtil;
import com.privelio.common.util.ToastUtil;
import com.privelio.common.util.ValidateUtil;
import com.privelio.common.util.VolleyUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.et_mobile_number)
    EditText etMobileNumber;
    @Bind(R.id.et_verification_code)
    EditText etVerificationCode;
    @Bind(R.id.et_password)
    EditText etPassword;
    @Bind(R.id.pb_examine_password)
    ProgressBar pbExaminePassword;
    @Bind(R.id.tv_forget_password)
    TextView tvForgetPassword;
    @Bind(R.id.btn_get_verification_code)
    Button btnGetVerificationCode;
    @Bind(R.id.btn_login)
    Button btnLogin;
    @Bind(R.id.btn_register)
    Button btnRegister;
    @Bind(R.id.ll_verification_code)
    LinearLayout llVerificationCode;

    /**
     * Last text seen by the mobile-number watcher, first seeded from the launching intent's
     * "mobileNumber" extra. The password watcher reads it to decide whether login can be enabled.
     */
    private String mobileNumber;
    private ValidatePresenter validatePresenter;
    /**
     * Created only after a verification code was sent successfully, so it stays null until then;
     * onDestroy cancels it.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binding must come before initViews, which uses the bound fields at once.
        ButterKnife.bind(this);
        initToolBar(true);
        initViews();
    }

    private void initViews() {
        // The watchers are attached before the intent's number is written into the field, so a
        // prefilled valid number starts the password check just as typing would.
        addTextWatchers();
        validatePresenter = new ValidatePresenter(this);
        mobileNumber = getIntent().getStringExtra("mobileNumber");
        if (!TextUtils.isEmpty(mobileNumber)) {
            etMobileNumber.setText(mobileNumber);
            // Places the cursor after the prefilled number so further typing appends to it.
            etMobileNumber.setSelection(mobileNumber.length());
        }
        tvForgetPassword.setOnClickListener(this);
        btnGetVerificationCode.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_get_verification_code:
                String mobileNumber = etMobileNumber.getText().toString();
                // The code treats a true result from validateMobileNumber as a rejection, so a
                // code is requested only when it returns false.
                if (!validatePresenter.validateMobileNumber(mobileNumber)) {
                    requestVerificationCode(mobileNumber);
                }
                break;
            case R.id.tv_forget_password:
                Intent forgetPassword = new Intent(this, InputMobileNumberActivity.class);
                forgetPassword.putExtra("type", 1);
                startActivity(forgetPassword);
                break;
            case R.id.btn_login:
                String loginNumber = etMobileNumber.getText().toString();
                String loginPassword = etPassword.getText().toString();
                final String verifCode = etVerificationCode.getText().toString();
                // The verification-code row is visible only after examinePassword reported no
                // changed password. In that mode an empty code stops the login with a toast before
                // any other check.
                if (llVerificationCode.getVisibility() == View.VISIBLE
                        && TextUtils.isEmpty(verifCode)) {
                    ToastUtil.showShortToast(this, "请输入验证码");
                    break;
                }
                if (!checkLoginInput(loginNumber, loginPassword)) {
                    final String password;
                    // When the password field is hidden, the last four characters of the number
                    // are sent as the password, e.g. 13800138000 gives 8000. The substring call
                    // needs a number of at least four characters.
                    if (!etPassword.isShown()) {
                        password = loginNumber.substring(loginNumber.length() - 4, loginNumber.length());
                    } else {
                        password = loginPassword;
                    }
                    login(loginNumber, password, verifCode);
                }
                break;
            case R.id.btn_register:
                Intent register = new Intent(this, InputMobileNumberActivity.class);
                register.putExtra("type", 0);
                startActivity(register);
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void requestVerificationCode(final String number) {
        // The blocking progress dialog is dismissed in both the success and the error listener, so
        // every outcome of the request closes it.
        final ProgressDialog dialog = ProgressDialog.show(this, "", getString(R.string.doing));
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "http://api.example/NurseWebPhp/public/Api/user/user/acquire-sms-verif",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dialog.dismiss();
                        BaseResponse result = BaseResponse.fromJson(response);
                        // Code 0 means the SMS was accepted: the button is disabled and the 60
                        // second countdown re-enables it, allowing one request per minute from
                        // this screen. Any other code only shows the server message and leaves the
                        // button usable.
                        if (result.getCode() == 0) {
                            ToastUtil.showShortToast(LoginActivity.this, R.string.member_verification_code_remind);
                            btnGetVerificationCode.setEnabled(false);
                            startCountDown();
                        } else {
                            ToastUtil.showShortToast(LoginActivity.this, result.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dialog.dismiss();
                showVolleyErrorMessage(volleyError);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new ArrayMap<>();
                params.put("mobile", number);
                // The same usage value "1" is sent by login whenever a verification code
                // accompanies it.
                params.put("usage", "1");
                GlobalUtil.addCommonParams(LoginActivity.this, params);
                return params;
            }
        };
        // Tagging with the activity lets the queue cancel requests as a group by this tag.
        stringRequest.setTag(this);
        // A 30 000 ms timeout with zero retries, so a timed-out send is never repeated silently
        // and the user must tap again.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyUtil.getQueue(this).add(stringRequest);
    }

    /**
     * 获取验证码倒计时
     */
    private void startCountDown() {
        // Ticks every 1000 ms for 60 000 ms. onTick shows the whole seconds left by integer
        // division, e.g. 42 500 ms left displays 42 followed by the string resource's suffix.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btnGetVerificationCode.setText(millisUntilFinished / 1000 + getString
                        (R.string.member_get_verification_code_later));
            }

            @Override
            public void onFinish() {
                // On finish the button switches to the retry wording and is enabled again, undoing
                // the disable done after a successful send.
                btnGetVerificationCode.setText(R.string.member_get_verification_code_again);
                btnGetVerificationCode.setEnabled(true);
            }
        };
        countDownTimer.start();
    }

    /**
     * 检查登录输入
     */
    private boolean checkLoginInput(String number, String password) {
        // Returns true when the input must be rejected, following the presenter's convention. A
        // rejected number short-circuits, and the password is checked only while its field is
        // shown, so code-only logins skip password validation.
        return validatePresenter.validateMobileNumber(number)
                || (etPassword.isShown() && validatePresenter.validatePassword(password));

    }

    /**
     * 增加 TextWatcher
     */
    private void addTextWatchers() {
        etMobileNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Updates the shared field on every edit before validation, so the password
                // watcher always sees the current number.
                mobileNumber = editable.toString();
                if (ValidateUtil.isMatchMobileNumber(mobileNumber)) {
                    // The progress bar stays visible until examinePassword's listener hides it on
                    // a response or an error.
                    pbExaminePassword.setVisibility(View.VISIBLE);
                    examinePassword(mobileNumber);
                } else {
                    // Hiding comes before clearing so the password watcher, which fires on
                    // setText(""), sees the field as not shown and returns early.
                    if (etPassword.getVisibility() == View.VISIBLE) {
                        etPassword.setVisibility(View.GONE);
                        etPassword.setText("");
                        tvForgetPassword.setVisibility(View.GONE);
                    }
                    if (llVerificationCode.getVisibility() == View.VISIBLE) {
                        llVerificationCode.setVisibility(View.GONE);
                    }
                    // Any non-matching number disables login, whatever the password or code fields
                    // hold.
                    btnLogin.setEnabled(false);
                }
            }
        });
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String password = editable.toString();
                if (!etPassword.isShown()) return;
                // When examinePassword reveals the field and clears it, this watcher runs with an
                // empty password and disables login until the user types.
                if (password.length() > 0
                        && !TextUtils.isEmpty(mobileNumber)
                        && ValidateUtil.isMatchMobileNumber(mobileNumber)) {
                    btnLogin.setEnabled(true);
                } else {
                    btnLogin.setEnabled(false);
                }
            }
        });
    }

    /**
     * 登录
     */
    private void login(final String number, final String password, final String verifCode) {
        final ProgressDialog dialog = ProgressDialog.show(this, "", getString(R.string
                .member_logging));
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://api.example/NurseWebPhp/public/Api/user/user/nurse-register",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dialog.dismiss();
                        LogUtil.d(LoginActivity.this, "登录结果：" + response);
                        UserResponse result = UserResponse.fromJson(response);
                        LogUtil.d(LoginActivity.this, "登录结果：" + result.toJson());
                        // On code 0 the home screen is told to refresh and the user is stored with
                        // the password actually sent, which for code-only logins is the number's
                        // last four characters.
                        if (result.getCode() == 0) {
                            GlobalUtil.sendRefreshHomeBroadcast(LoginActivity.this);
                            UserInfo userInfo = result.getUserInfo();
                            // regFlag "1" stores the account's mobile; any other value stores its
                            // phone field instead.
                            if ("1".equals(userInfo.getRegFlag())) {
                                UserManager.saveLoginInfo(LoginActivity.this, userInfo.getId(),
                                        userInfo.getUserName(),
                                        userInfo.getMobile(),
                                        password);
                            } else {
                                UserManager.saveLoginInfo(LoginActivity.this, userInfo.getId(),
                                        userInfo.getUserName(),
                                        userInfo.getPhone(),
                                        password);
                            }
                            // RESULT_OK is what a caller that started this screen for result, such
                            // as MemberCenterActivity, checks before showing the logged-in state.
                            setResult(RESULT_OK, new Intent());
                            finish();
                        } else if (-3 == result.getCode()) {
                            ToastUtil.showShortToast(LoginActivity.this, result.getMessage());
                        } else {
                            ToastUtil.showShortToast(LoginActivity.this, result.getMessage());
                        }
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
                Map<String, String> params = new ArrayMap<>();
                params.put("mobile", number);
                params.put("password", password);
                // usage and verif are added only when a code was typed, so password logins send
                // just mobile, password and the common params.
                if (!TextUtils.isEmpty(verifCode)) {
                    params.put("usage", "1");
                    params.put("verif", verifCode);
                }
                GlobalUtil.addCommonParams(LoginActivity.this, params);
                return params;
            }
        };
        stringRequest.setTag(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyUtil.getQueue(this).add(stringRequest);
    }

    /**
     * 检查是否修改过密码
     */
    private void examinePassword(final String number) {
        // Cancels any earlier check still queued or in flight under the same tag, so fast typing
        // only acts on the latest matching number. The Volley queue does not deliver responses of
        // cancelled requests.
        VolleyUtil.getQueue(this).cancelAll("EXAMINE_PASSWORD");
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "http://api.example/NurseWebPhp/public/Api/user/user/examine-change",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Hidden first so the indicator goes away whatever the response holds,
                        // including unparsable JSON, which is only printed.
                        pbExaminePassword.setVisibility(View.GONE);
                        if (response != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                int code = jsonObject.optInt("code");
                                if (code == 0) {
                                    JSONObject dataObject = jsonObject.optJSONObject("data");
                                    String flag = dataObject.optString("change_passwd_flag");
                                    // Flag "1" selects the password path: the field is shown empty
                                    // and focused, the forgot-password link appears and the code
                                    // row is hidden. Login stays disabled until the password
                                    // watcher sees input.
                                    if ("1".equals(flag)) {
                                        etPassword.setVisibility(View.VISIBLE);
                                        etPassword.setText("");
                                        etPassword.requestFocus();
                                        tvForgetPassword.setVisibility(View.VISIBLE);
                                        llVerificationCode.setVisibility(View.GONE);
                                    } else {
                                        // Any other flag selects the code path: login is enabled
                                        // at once, the password field is hidden and the
                                        // verification-code row is shown, which onClick then
                                        // requires to be filled.
                                        btnLogin.setEnabled(true);
                                        etPassword.setVisibility(View.GONE);
                                        llVerificationCode.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    String message = jsonObject.optString("message");
                                    ToastUtil.showShortToast(LoginActivity.this, message);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                showVolleyErrorMessage(volleyError);
                pbExaminePassword.setVisibility(View.GONE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new ArrayMap<>();
                // Common params are added first and mobile afterwards, so mobile wins if both use
                // that key.
                GlobalUtil.addCommonParams(LoginActivity.this, params);
                params.put("mobile", number);
                return params;
            }
        };
        // A string tag separate from the activity tag used by the other requests, so the cancelAll
        // above only touches password checks.
        stringRequest.setTag("EXAMINE_PASSWORD");
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyUtil.getQueue(this).add(stringRequest);
    }


    @Override
    protected void onDestroy() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard using the number field's window token before the window goes
        // away.
        imm.hideSoftInputFromWindow(etMobileNumber.getWindowToken(), 0);
        if (countDownTimer != null) {
            // Cancelling stops onTick and onFinish from updating the button after the activity is
            // destroyed.
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
