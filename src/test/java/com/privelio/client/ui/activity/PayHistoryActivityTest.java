/*
 * Tests the payment history screen for the seeded user "10002". The first test makes a WeChat
 * request that is never paid and an Alipay salary payment answered as paid. It then checks that
 * only the paid one is listed, with the latest payment first, and that the row's view-order text
 * and avatar open the order and the nurse. The second test makes a refresh fail by pointing
 * http.proxyPort at a port that does not speak HTTP, and checks that the rows already shown stay.
 */
package com.privelio.client.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.privelio.client.R;
import com.privelio.client.testsupport.Net;
import com.privelio.client.util.storage.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PayHistoryActivityTest {

    @Before
    public void setUp() {
        Net.start();
        UserManager.saveLoginInfo(RuntimeEnvironment.getApplication(), "10002", "李先生", "13900000000", "654321");
    }

    @Test
    public void listsOnlyPaidPaymentsAndOpensTheOrderAndTheNurse() {
        // 微信的支付请求这里没人付，不进支付记录；支付宝付过一笔工资，服务端收到通知后记下
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class);
        intent.putExtra("orderNum", "20160301100000001");
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        Net.settle();
        ((EditText) pay.findViewById(R.id.et_pay_amount)).setText("500");
        ((RadioButton) pay.findViewById(R.id.rb_salary)).performClick();
        pay.findViewById(R.id.wechat_btn_pay).performClick();
        Net.settle();
        ((EditText) pay.findViewById(R.id.et_pay_amount)).setText("321");
        PayTask.answerPaidOnce();
        pay.findViewById(R.id.ali_btn_pay).performClick();
        Net.settle();

        PayHistoryActivity activity = Robolectric.buildActivity(PayHistoryActivity.class).setup().get();
        Net.settle();
        ListView list = OrderListActivityTest.laidOut(
                ((PullToRefreshListView) activity.findViewById(R.id.lv_payment_history)).getRefreshableView());
        // Checks every laid-out data row, skipping the header and footer children, so that no
        // WeChat entry appears anywhere.
        for (int i = list.getHeaderViewsCount(); i < list.getChildCount() - list.getFooterViewsCount(); i++) {
            String fee = ((TextView) list.getChildAt(i).findViewById(R.id.tv_total_fee)).getText().toString();
            assertFalse(fee, fee.startsWith("微信"));
        }
        // The first data row is the newest payment, the 321 Alipay salary just made.
        View row = list.getChildAt(list.getHeaderViewsCount());
        assertEquals("支付宝支付工资：￥321", ((TextView) row.findViewById(R.id.tv_total_fee)).getText().toString());
        assertEquals("阿姨：张秀英", ((TextView) row.findViewById(R.id.tv_nurse_name)).getText().toString());

        // The view-order text opens OrderDetailActivity for the payment's order.
        row.findViewById(R.id.tv_view_order).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("20160301100000001", detail.getStringExtra("orderNum"));

        // Tapping the avatar opens NurseDetailActivity for the nurse on the order, here nurse
        // "101".
        row.findViewById(R.id.iv_nurse_avatar).performClick();
        Intent nurse = shadowOf(activity).getNextStartedActivity();
        assertEquals(NurseDetailActivity.class.getName(), nurse.getComponent().getClassName());
        assertEquals("101", nurse.getStringExtra("nurseId"));
    }

    @Test
    public void aFailedRefreshKeepsThePaymentsShown() {
        // Switches to user "10001", whose history already has payments before the refresh is
        // attempted.
        UserManager.saveLoginInfo(RuntimeEnvironment.getApplication(), "10001", "王女士", "13800000000", "123456");
        PayHistoryActivity activity = Robolectric.buildActivity(PayHistoryActivity.class).setup().get();
        Net.settle();
        PullToRefreshListView lv = (PullToRefreshListView) activity.findViewById(R.id.lv_payment_history);
        // Header and footer views are counted on both sides, so the before and after values
        // compare like with like.
        int shown = OrderListActivityTest.laidOut(lv.getRefreshableView()).getAdapter().getCount();

        // 请求发往不说 HTTP 的端口 (服务器替身的 TLS 端口): 刷新失败
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", System.getProperty("stub.tlsProxyPort"));
        try {
            OrderListActivityTest.pull(lv, false);
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        ListView list = OrderListActivityTest.laidOut(lv.getRefreshableView());
        // A failed refresh must neither empty the adapter nor change its row count.
        assertEquals(shown, list.getAdapter().getCount());
        assertTrue(list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.tv_total_fee) != null);
    }
}
