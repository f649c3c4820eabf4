/*
 * Lets the user set, reset or change a password, with the mode taken from the "type" extra.
 * initData reads the extras, picks the title and shows the old-password field only for mode 2. A
 * tap on OK runs validateInputs, then sends a POST through submitPassword for modes 0, 1 and 3, or
 * through changePassword for mode 2. A progress dialog shows until Volley answers. Both request
 * methods share the dialog field and tag their requests with the activity, so onDestroy can cancel
 * them and close the dialog.
 */
package com.privelio.client.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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
import com.privelio.common.util.ToastUtil;
import com.privelio.common.util.ValidateUtil;
import com.privelio.common.util.VolleyUtil;

import java.util.Map;

public class SetPasswordActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.et_old_password)
    EditText etOldPassword;
    @Bind(R.id.et_password)
    EditText etPassword;
    @Bind(R.id.et_confirm_password)
    EditText etConfirmPassword;
    @Bind(R.id.btn_ok)
    Button btnOk;
    private ValidatePresenter validator;
    /**
     * Defaults to 0. Any value outside 0 to 3 leaves the default title, and OK then does nothing
     * after validation.
     */
    private int type;
    private String mobileNumber;
    /**
     * Both may be null when the extra is absent, and they are put into the request parameters as
     * they are.
     */
    private String verificationCode;
    /**
     * Holds the most recent progress dialog so the response listeners and onDestroy can dismiss
     * it.
     */
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);
        // Must run after setContentView so the bound views exist, and before initData, which
        // touches btnOk and etOldPassword.
        ButterKnife.bind(this);
        initToolBar(true);
        initData();
    }


    private void initData() {
        validator = new ValidatePresenter(this);

        Intent intent = getIntent();
        type = intent.getIntExtra("type", 0);
        mobileNumber = intent.getStringExtra("mobileNumber");
        verificationCode = intent.getStringExtra("verificationCode");

        //设置标题
        if (type == 0) {//注册后设置密码
            setTitle(R.string.member_set_password);
        } else if (type == 1) {//重置密码
            setTitle(R.string.member_set_new_password);
        } else if (type == 2) {//修改密码
            setTitle(R.string.member_modify_password);
            // Only this mode reveals the current-password field, but onClick reads its text in
            // every mode.
            etOldPassword.setVisibility(View.VISIBLE);
        } else if (type == 3) {//非注册原因，首次设置密码
            setTitle(R.string.member_set_password);
        }
        //设置确定按钮监听
        btnOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                String oldPassword = etOldPassword.getText().toString();
                String password = etPassword.getText().toString();
                String confirmPassword = etConfirmPassword.getText().toString();

                // validateInputs returns true when a check fails, after a message has been shown,
                // so a request is sent only on false.
                if (!validateInputs(oldPassword, password, confirmPassword)) {
                    if (type == 0) { //注册后设置密码
                        submitPassword(password);
                    } else if (type == 1 || type == 3) {//重置密码 || 非注册原因，首次设置密码
                        submitPassword(password);
                    } else if (type == 2) { //修改密码
                        changePassword(oldPassword, password);
                    }
                }
                break;
        }
    }

    private void submitPassword(final String password) {
        dialog = ProgressDialog.show(this, "", getString(R.string.doing));
        String url = null;
        // Mode 0 goes to the registration endpoint. Modes 1 and 3 share the reset endpoint, and
        // both requests carry the same three parameters.
        if (type == 0) {
            url = "https://api.example/NurseWebPhp/public/Api/user/user/nurse-register";
        } else {
            url = "https://api.example/NurseWebPhp/public/Api/user/user/reset-password";
        }
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                dialog.dismiss();
                if (type == 0) {//注册后设置密码
                    // Mode 0 expects a user object in the reply, so it is parsed as UserResponse
                    // rather than BaseResponse.
                    UserResponse userResponse = UserResponse.fromJson(response);
                    if (userResponse.getCode() == 0) {
                        UserInfo userInfo = userResponse.getUserInfo();
                        //保存登录信息
                        UserManager.saveLoginInfo(SetPasswordActivity.this, userInfo.getId(), userInfo.getUserName(),
                                userInfo.getMobile(), password);
                        //注册成功，直接登录，并跳转到主界面
                        Intent intent = new Intent(SetPasswordActivity.this, MainActivity.class);
                        // CLEAR_TOP removes any activities above an existing MainActivity in the
                        // task, so back does not lead into this flow again.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("nurseInfo", userInfo);
                        startActivity(intent);
                        finish();
                    } else {
                        ToastUtil.showShortToast(SetPasswordActivity.this, userResponse.getMessage());
                    }
                } else if (type == 1 || type == 3) {//重置密码 || 非注册原因，首次设置密码
                    BaseResponse baseResponse = BaseResponse.fromJson(response);
                    if (baseResponse.getCode() == 0) {
                        // Mode 1 reuses the modify-password success text and mode 3 uses the
                        // set-password text. RESULT_OK tells the caller the password is in place.
                        ToastUtil.showShortToast(SetPasswordActivity.this, (type == 1) ? R.string.member_modify_password_success : R.string.member_set_password_success);
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else {
                        ToastUtil.showShortToast(SetPasswordActivity.this, baseResponse.getMessage());
                    }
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
                params.put("mobile", mobileNumber);
                params.put("verif", verificationCode);
                params.put("password", password);
                GlobalUtil.addCommonParams(SetPasswordActivity.this, params);
                return params;
            }
        };
        stringRequest.setTag(this);
        // 30-second timeout with zero retries, so Volley sends a password request at most once,
        // and the backoff multiplier never applies.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyUtil.getQueue(this).add(stringRequest);
    }

    private void changePassword(final String oldPassword, final String newPassword) {
        dialog = ProgressDialog.show(this, "", getString(R.string.doing));

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/NurseWebPhp/public/Api/user/user/change-password", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dialog.dismiss();
                BaseResponse baseResponse = BaseResponse.fromJson(response);
                if (baseResponse.getCode() == 0) {
                    ToastUtil.showShortToast(SetPasswordActivity.this, R.string.member_modify_password_success);
                    // Runs only after the server accepts the change, so a failed request leaves
                    // the stored password as it was.
                    UserManager.savePassword(SetPasswordActivity.this, newPassword);
                    finish();
                } else {
                    ToastUtil.showShortToast(SetPasswordActivity.this, baseResponse.getMessage());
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
                params.put("mobile", mobileNumber);
                params.put("password", oldPassword);
                // The current password goes under "password" and the new one under
                // "passwordConfirm". The confirmation field's text is not sent.
                params.put("passwordConfirm", newPassword);
                GlobalUtil.addCommonParams(SetPasswordActivity.this, params);
                return params;
            }
        };
        stringRequest.setTag(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyUtil.getQueue(this).add(stringRequest);
    }

    /**
     * Returns true on the first failed check and false only when every check passes. A true from
     * validator.validatePassword ends the chain with flag still true; the empty branches rely on
     * the validator having shown its own message. The order is: old password (mode 2 only), new
     * password, new equal to old, confirmation format, confirmation match. Example: new "abc123"
     * and confirmation "abc124" that pass the format checks stop at the match and show error3.
     */
    private boolean validateInputs(String oldPassword, String password, String confirmPassword) {
        boolean flag = true;
        if (type == 2 && validator.validatePassword(oldPassword)) {//修改密码，需要验证旧密码输入格式
        } else if (validator.validatePassword(password)) {
        } else if (password.equals(oldPassword)) {
            ToastUtil.showShortToast(this, R.string.member_password_error4);
        } else if (validator.validatePassword(confirmPassword)) {
        } else if (!password.equals(confirmPassword)) {//输入不一致
            ToastUtil.showShortToast(this, R.string.member_password_error3);
        } else {
            flag = false;
        }
        return flag;
    }

    /**
     * Uses the same convention, where true means rejected. Empty text gives error1. More than 20
     * characters, or a failed isMatchLetterDigitalLine check, gives error2. Example: a
     * 21-character password returns true and shows error2.
     */
    private boolean isValidPassword(String password) {
        boolean flag = true;
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showShortToast(this, getString(R.string.member_password_error1));
        } else if (password.length() > 20 || !ValidateUtil.isMatchLetterDigitalLine(password)) {
            ToastUtil.showShortToast(this, getString(R.string.member_password_error2));
        } else {
            flag = false;
        }
        return flag;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every pending request tagged with this activity so no listener runs against a
        // destroyed screen, then closes any open dialog so its window is not leaked.
        VolleyUtil.getQueue(this).cancelAll(this);
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
