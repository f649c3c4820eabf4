/*
 * Checks three form inputs, each with the same two-stage pattern: an emptiness test, then a length
 * or format rule delegated to ValidateUtil, with a string-resource toast shown through the stored
 * context for the first stage that fails. The methods share only that context, keep no other
 * state, and can be called in any order.
 */
package com.privelio.client.util.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.privelio.client.R;
import com.privelio.common.util.ToastUtil;
import com.privelio.common.util.ValidateUtil;

/**
 * Each check returns true when the input is rejected and a short toast has been shown, and false
 * when it passes.
 */
public class ValidatePresenter {
    private Context context;

    public ValidatePresenter(Context context) {
        this.context = context;
    }

    public boolean validateMobileNumber(String mobileNumber) {
        // Rejection is the default, so only the final else, reached after both tests pass, clears
        // it.
        boolean result = true;

        // Empty input is tested first, so the later length checks never see null.
        if (TextUtils.isEmpty(mobileNumber)) {
            ToastUtil.showShortToast(context, R.string.member_mobile_number_error1);
        } else if (!ValidateUtil.isMatchMobileNumber(mobileNumber)) {
            ToastUtil.showShortToast(context, R.string.member_mobile_number_error2);
        } else {
            result = false;
        }

        return result;
    }

    public boolean validatePassword(String password) {
        boolean result = true;

        if (TextUtils.isEmpty(password)) {
            ToastUtil.showShortToast(context, R.string.member_password_error1);
        } else if (password.length() > 20 || !ValidateUtil.isMatchLetterDigitalLine(password)) {
            ToastUtil.showShortToast(context, R.string.member_password_error2);
        } else {
            result = false;
        }

        return result;
    }

    public boolean validateVerificationCode(String verificationCode) {
        boolean result = true;

        if (TextUtils.isEmpty(verificationCode)) {
            ToastUtil.showShortToast(context, R.string.member_verification_code_error1);
        } else if (verificationCode.length() != 4 || !ValidateUtil.isMatchDigital(verificationCode)) {
            ToastUtil.showShortToast(context, R.string.member_verification_code_error2);
        } else {
            result = false;
        }

        return result;
    }
}
