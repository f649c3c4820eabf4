/*
 * Tests the payment screen for the seeded order ORDER: the pay info it loads, the checks on amount
 * and purpose, Alipay answers of unpaid and paid, and WeChat's prepay request. setUp stores the
 * logged-in user before any screen is built. open builds PayActivity and settles its load, and
 * fill types an amount and can pick the salary purpose. Tests that need a paid Alipay answer call
 * PayTask.answerPaidOnce just before the click, and payLogCount reads the user's payment history
 * to compare before and after.
 */
package com.privelio.client.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.privelio.client.R;
import com.privelio.client.testsupport.Net;
import com.privelio.client.util.storage.UserManager;
import com.privelio.stubserver.StubServer;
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
public class PayActivityTest {

    private static final String ORDER = "20160301100000001";

    @Before
    public void setUp() {
        Net.start();
        // PayActivity and PayHistoryActivity both use the stored user, so every test starts logged
        // in.
        UserManager.saveLoginInfo(RuntimeEnvironment.getApplication(), "10001", "王女士", "13800000000", "123456");
    }

    private static PayActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class);
        intent.putExtra("orderNum", ORDER);
        PayActivity activity = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        Net.settle();
        return activity;
    }

    private static void fill(PayActivity activity, String amount, boolean salary) {
        ((EditText) activity.findViewById(R.id.et_pay_amount)).setText(amount);
        if (salary) {
            ((RadioButton) activity.findViewById(R.id.rb_salary)).performClick();
        }
    }

    /** How many payment logs the user's pay history shows. */
    static int payLogCount() {
        // Counts from the adapter rather than from child views, so no layout is needed here.
        PayHistoryActivity history = Robolectric.buildActivity(PayHistoryActivity.class).setup().get();
        Net.settle();
        ListView list = ((PullToRefreshListView) history.findViewById(R.id.lv_payment_history)).getRefreshableView();
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void showsThePayInfoAndAnUnpaidAlipayAnswerFailsAndDropsThePayLog() {
        int logs = payLogCount();
        PayActivity activity = open();
        assertEquals("合同号：HT20160301001", ((TextView) activity.findViewById(R.id.tv_contract_num)).getText().toString());
        assertEquals("阿姨：张秀英", ((TextView) activity.findViewById(R.id.tv_nurse_name)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.tv_agent)).getText().toString().startsWith("经纪人："));

        // "123.45" has two decimals and passes the amount check, so the failure comes from the
        // Alipay answer.
        fill(activity, "123.45", true);
        activity.findViewById(R.id.ali_btn_pay).performClick();
        Net.settle();
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // An unpaid answer must not leave a new entry in the pay history.
        assertEquals(logs, payLogCount());
    }

    @Test
    public void aPaidAlipayAnswerOpensThePayResult() {
        PayActivity activity = open();
        fill(activity, "66", false);
        ((RadioButton) activity.findViewById(R.id.rb_intermediary_fee)).performClick();
        // Only the next Alipay answer is paid, so other tests still get the unpaid one.
        PayTask.answerPaidOnce();
        activity.findViewById(R.id.ali_btn_pay).performClick();
        Net.settle();
        assertEquals("https", StubServer.lastScheme("alipaymove/sign"));
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(ORDER, result.getStringExtra("orderNum"));
        // nurseId, serverType and nurseName come from the order's pay info, which is shown on the
        // screen.
        assertEquals("101", result.getStringExtra("nurseId"));
        assertEquals("1", result.getStringExtra("serverType"));
        assertEquals("张秀英", result.getStringExtra("nurseName"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void weChatPayHandsTheServersPrepayOrderToWeChat() {
        PayActivity activity = open();
        fill(activity, "200", true);
        Object before = WXAPIFactory.getLastRequest();
        activity.findViewById(R.id.wechat_btn_pay).performClick();
        Net.settle();
        // assertNotSame proves this click sent a new request to WeChat, rather than reading one
        // left by an earlier test.
        assertNotSame(before, WXAPIFactory.getLastRequest());
        assertEquals("https", StubServer.lastScheme("wechat/wechat-order"));
        PayReq req = (PayReq) WXAPIFactory.getLastRequest();
        assertTrue(req.prepayId.startsWith("wx"));
        // The assertion message prints extData, so a mismatch shows the whole string.
        assertTrue(req.extData, req.extData.startsWith("orderNum=" + ORDER + "&nurseId=101&serverType=1"));
    }

    @Test
    public void checksTheAmountAndThePurposeBeforePaying() {
        PayActivity activity = open();
        // An empty amount is rejected before any request.
        activity.findViewById(R.id.ali_btn_pay).performClick();
        assertEquals("请输入付款金额", ShadowToast.getTextOfLatestToast());
        fill(activity, "12.345", true);
        activity.findViewById(R.id.ali_btn_pay).performClick();
        // "12.345" has three decimals, one more than the check allows.
        assertEquals("金额格式不正确，最多两位小数", ShadowToast.getTextOfLatestToast());
        Net.settle();

        // A fresh screen has no purpose chosen; the first one still has salary selected from fill.
        PayActivity fresh = open();
        fill(fresh, "100", false);
        fresh.findViewById(R.id.wechat_btn_pay).performClick();
        assertEquals("请选择付款用途", ShadowToast.getTextOfLatestToast());
    }
}
