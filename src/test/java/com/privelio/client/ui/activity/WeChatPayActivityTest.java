/*
 * Tests the payment screen for one order with a saved login. setUp builds the activity and settles
 * Net so the fee factor from the server has arrived. The typed amount is multiplied by that factor
 * and shown with two decimals. A valid amount plus the pay button leads, after another settle, to
 * a PayReq handed to the WeChat API. Empty or malformed amounts only raise a toast and leave the
 * last WeChat request unchanged.
 */
package com.privelio.client.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.privelio.client.R;
import com.privelio.client.testsupport.Net;
import com.privelio.client.util.storage.UserManager;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WeChatPayActivityTest {

    private static final String ORDER = "20160315100000003";

    private WeChatPayActivity activity;

    @Before
    public void setUp() {
        Net.start();
        // A login is saved before the activity is built so the screen's requests are made as that
        // user.
        UserManager.saveLoginInfo(RuntimeEnvironment.getApplication(), "10001", "王女士", "13800000000", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeChatPayActivity.class);
        intent.putExtra("orderNum", ORDER);
        activity = Robolectric.buildActivity(WeChatPayActivity.class, intent).setup().get();
        Net.settle();
    }

    @Test
    public void computesTheAmountWithTheServersFeeAndHandsThePrepayOrderToWeChat() {
        // The info line shows the factor received from the server, here 1, so an input of 2.5
        // becomes ￥2.50 with two decimals.
        assertEquals("实付金额 = 输入金额 × 1", ((TextView) activity.findViewById(R.id.tv_pay_info)).getText().toString());
        ((EditText) activity.findViewById(R.id.et_pay_amount)).setText("2.5");
        assertEquals("￥2.50", ((TextView) activity.findViewById(R.id.tv_final_amount)).getText().toString());

        activity.findViewById(R.id.btn_pay).performClick();
        Net.settle();
        // getLastRequest returns the last request handed to the WeChat API. Its prepay id starts
        // with wx, and extData carries the order number followed by a dash and a suffix.
        PayReq req = (PayReq) WXAPIFactory.getLastRequest();
        assertTrue(req.prepayId.startsWith("wx"));
        assertTrue(req.extData, req.extData.startsWith("outTradeNo=" + ORDER + "-"));
    }

    @Test
    public void anEmptyOrMalformedAmountIsNotSent() {
        // The last request is captured before any tap, so the final check proves these taps sent
        // nothing new even if an earlier test left a request behind.
        BaseReq before = WXAPIFactory.getLastRequest();
        activity.findViewById(R.id.btn_pay).performClick();
        assertEquals("请输入付款金额", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_pay_amount)).setText("1.");
        activity.findViewById(R.id.btn_pay).performClick();
        assertEquals("金额格式不正确，最多两位小数", ShadowToast.getTextOfLatestToast());
        Net.settle();
        assertEquals(before, WXAPIFactory.getLastRequest());
    }
}
