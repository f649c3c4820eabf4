package com.privelio.client.home.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.privelio.client.R;
import com.privelio.client.testsupport.Net;
import com.privelio.client.ui.activity.OrderSuccessActivity;
import com.privelio.client.util.storage.UserManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/** 其他版本的快捷下单：城市写死，下单成功后打开 OrderSuccessActivity。 */
@RunWith(RobolectricTestRunner.class)
public class NewQuickOrderActivityTest {

    @Before
    public void setUp() {
        Net.start();
    }

    @Test
    public void booksARepairOrder() throws Exception {
        UserManager.saveLoginInfo(RuntimeEnvironment.getApplication(), "10001", "王女士", "13800000000", "123456");
        Intent intent = new Intent().putExtra("cId", "74").putExtra("serverType", "8");
        NewQuickOrderActivity activity = Robolectric.buildActivity(NewQuickOrderActivity.class, intent).setup().get();
        Net.settle();

        assertEquals("南京市", ((TextView) activity.findViewById(R.id.tv_city)).getText().toString());
        assertEquals("13800000000", ((EditText) activity.findViewById(R.id.et_mobile_number)).getText().toString());
        ListView items = (ListView) activity.findViewById(R.id.lv_universal_repair);
        items.performItemClick(null, 1, 1);
        ((EditText) activity.findViewById(R.id.et_other_needs)).setText("顺便看看热水器");
        activity.findViewById(R.id.btn_book).performClick();
        Net.settle();

        Intent success = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderSuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals("8", success.getStringExtra("serverType"));
        assertFalse(success.hasExtra("mobileNumber"));
        String orderNum = success.getStringExtra("orderNum");
        try (InputStream in = new URL("http://api.example/NurseWebPhp/public/Api/user/order/order-info?orderNum=" + orderNum)
                .openStream(); Scanner s = new Scanner(in, "UTF-8")) {
            JSONObject order = new JSONObject(s.useDelimiter("\\A").next()).getJSONObject("data");
            assertTrue(order.getString("content"), order.getString("content").contains("顺便看看热水器"));
        }
    }
}
