/*
 * Robolectric test of the order detail screen opened by order number. A repair order shows its
 * remark text, and an order without one hides the remark view.
 */
package com.privelio.client.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.privelio.client.R;
import com.privelio.client.testsupport.Net;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 其他版本的订单详情：备注只读显示，没有备注就不显示。 */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {

    @Before
    public void setUp() {
        Net.start();
    }

    private static OrderDetailActivity open(String orderNum) {
        Intent intent = new Intent().putExtra("orderNum", orderNum);
        // Runs the full lifecycle and then waits with Net.settle, so the views already hold the
        // loaded order.
        OrderDetailActivity activity = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        Net.settle();
        return activity;
    }

    @Test
    public void showsTheOrderWithItsRemarkReadOnly() {
        OrderDetailActivity repair = open("20160310100000002");
        // The order number only needs to appear inside the label, not match it exactly.
        assertTrue(((TextView) repair.findViewById(R.id.tv_order_num)).getText().toString().contains("20160310100000002"));
        TextView content = (TextView) repair.findViewById(R.id.tv_order_content);
        assertEquals("更换水龙头", content.getText().toString());
        assertEquals(View.VISIBLE, content.getVisibility());

        OrderDetailActivity nurse = open("20160301100000001");
        // This order has no remark, so the view is GONE, not just empty.
        assertEquals(View.GONE, nurse.findViewById(R.id.tv_order_content).getVisibility());
    }
}
