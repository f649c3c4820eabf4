// A stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask), which no registry serves.
package com.alipay.sdk.app;

import android.app.Activity;

/**
 * A billing stand-in that answers unpaid: pay() returns resultStatus 6001 (not paid). Only a
 * test's own call to answerPaidOnce() makes the next pay() answer 9000 (paid); that answer is
 * used up by the one pay() that gives it.
 */
public class PayTask {
    private static boolean paidOnce;

    public PayTask(Activity activity) {
    }

    /** For tests only: the next pay() answers paid (9000), later ones unpaid again. */
    public static synchronized void answerPaidOnce() {
        paidOnce = true;
    }

    /** The device has an account, so the caller goes on to pay(). */
    public boolean checkAccountIfExist() {
        return true;
    }

    public String pay(String orderInfo) {
        synchronized (PayTask.class) {
            if (paidOnce) {
                paidOnce = false;
                return "resultStatus={9000};result={};memo={}";
            }
        }
        return "resultStatus={6001};result={};memo={未支付：这里没有支付宝}";
    }
}
