/*
 * Tests PayActivity's WeChat flow: an empty amount is refused with a toast, and an entered amount
 * is shown cut to 95 percent. Paying then asks the server for an order and hands a PayReq to the
 * WeChat API. A second test checks that a refusal from the server is shown as the server's own
 * message.
 */
package com.privelio.client.nurse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.privelio.client.R;
import com.privelio.client.testsupport.Net;
import com.privelio.stubserver.StubServer;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 其他版本的付款页：只走微信，实付为输入金额的 95%。 */
@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {

    @Before
    public void setUp() {
        Net.start();
    }

    @Test
    public void showsNinetyFivePercentAndAsksWeChatToPay() {
        Intent intent = new Intent().putExtra("orderNum", "20160301100000001");
        PayActivity activity = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        TextView finalAmount = (TextView) activity.findViewById(R.id.tv_final_amount);

        activity.findViewById(R.id.btn_pay).performClick();
        // With no amount typed, pay does nothing but toast a prompt.
        assertEquals(activity.getString(R.string.plz_input_amount), ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.et_pay_amount)).setText("200");
        // Typing 200 gives 200 × 0.95 = 190, shown with the yuan sign and two decimals.
        assertEquals("￥190.00", finalAmount.getText().toString());
        // Remembering the last request lets the later assertNotSame prove that this click sent a
        // new one.
        Object before = WXAPIFactory.getLastRequest();
        activity.findViewById(R.id.btn_pay).performClick();
        Net.settle();

        assertNotSame(before, WXAPIFactory.getLastRequest());
        // The StubServer records that the wechat-order call arrived over https.
        assertEquals("https", StubServer.lastScheme("wechat/wechat-order"));
        assertTrue(WXAPIFactory.getLastRequest() instanceof PayReq);
        PayReq pay = (PayReq) WXAPIFactory.getLastRequest();
        assertTrue(pay.prepayId, pay.prepayId.startsWith("wx"));
        assertEquals("Sign=WXPay", pay.packageValue);
    }

    @Test
    public void showsTheServersMessageWhenItRefusesThePayment() {
        Intent intent = new Intent().putExtra("orderNum", "20160399999999999");
        PayActivity activity = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_pay_amount)).setText("200");
        activity.findViewById(R.id.btn_pay).performClick();
        Net.settle();

        // The server rejects this order number, and the toast repeats its message, number
        // included.
        assertEquals("订单不存在：20160399999999999", ShadowToast.getTextOfLatestToast());
    }
}
