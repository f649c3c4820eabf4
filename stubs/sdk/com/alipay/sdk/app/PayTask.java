// A stand-in for the Alipay SDK's payment service (com.alipay.sdk.app.PayTask): a payment service is not rebuilt here.
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * A billing stand-in that answers unpaid: pay() returns resultStatus 6001 (not paid). Only a
 * test's own call to answerPaidOnce() makes the next pay() answer 9000 (paid); that answer is
 * used up by the one pay() that gives it. A paid answer first tells the merchant's server, as the
 * payment service does: it posts out_trade_no and trade_status=TRADE_SUCCESS to the order info's
 * notify_url.
 */
public class PayTask {
    private static boolean paidOnce;

    /**
     * The activity is ignored in this stub, while Alipay's PayTask uses it to open its payment
     * screen.
     */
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

    /**
     * Answers at once with no screen, unlike Alipay's pay, which blocks while the user pays and so
     * is called off the main thread.
     */
    public String pay(String orderInfo) {
        synchronized (PayTask.class) {
            if (!paidOnce) {
                return "resultStatus={6001};result={};memo={未支付：这里没有支付宝}";
            }
            paidOnce = false;
        }
        try {
            notifyPaid(field(orderInfo, "notify_url"), field(orderInfo, "out_trade_no"));
        } catch (IOException e) {
            return "resultStatus={6002};result={};memo={网络连接出错：" + e.getMessage() + "}";
        }
        return "resultStatus={9000};result={" + orderInfo + "};memo={}";
    }

    /** The value of key="value" in the signed order info. */
    private static String field(String orderInfo, String key) throws IOException {
        int start = orderInfo.indexOf(key + "=\"");
        if (start < 0) {
            throw new IOException("订单信息缺少" + key);
        }
        start += key.length() + 2;
        return orderInfo.substring(start, orderInfo.indexOf('"', start));
    }

    private static void notifyPaid(String notifyUrl, String outTradeNo) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(notifyUrl).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("out_trade_no=" + URLEncoder.encode(outTradeNo, "UTF-8") + "&trade_status=TRADE_SUCCESS")
                    .getBytes(StandardCharsets.UTF_8));
        }
        if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + c.getResponseCode());
        }
    }
}
