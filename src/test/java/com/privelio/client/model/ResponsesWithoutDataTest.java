/*
 * Checks that response models built from an empty body, or from a reply with a code but no data,
 * give empty lists, zero counts and null fields instead of failing. It also checks that their
 * setters still work afterwards.
 */
package com.privelio.client.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.privelio.common.bean.BaseResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResponsesWithoutDataTest {

    @Test
    public void repliesWithoutDataGiveEmptyValues() {
        // An empty string parses to a reply with nothing in it, and the list comes back empty
        // rather than null.
        OrderNurseListResponse nurses = OrderNurseListResponse.fromJson("");
        assertTrue(nurses.getOrderNurseInfoList().isEmpty());
        assertEquals(0, nurses.getTotalCount());
        // The same holds through BaseResponse.fromJson2 for a reply that carries only code and
        // message.
        StoreListResponse stores = BaseResponse.fromJson2("{\"code\":1,\"message\":\"无数据\"}", StoreListResponse.class);
        assertTrue(stores.getStoreInfoList().isEmpty());
        assertEquals(0, stores.getCount());
        assertNull(QuickOrderResponse.fromJson("{\"code\":1,\"message\":\"失败\"}").getOrderNum());
    }

    @Test
    public void settersKeepTheirValuesWithoutData() {
        OrderNurseListResponse nurses = OrderNurseListResponse.fromJson("");
        nurses.setTotalCount(3);
        assertEquals(3, nurses.getTotalCount());
        QuickOrderResponse order = QuickOrderResponse.fromJson("");
        order.setOrderNum("201601010001");
        assertEquals("201601010001", order.getOrderNum());
        // This one is built with the constructor, not parsed, and the setter keeps the very list
        // object it was given.
        OrderPayHistoryResponse history = new OrderPayHistoryResponse();
        List<OrderPayInfo> payInfoList = new ArrayList<>();
        history.setPayInfoList(payInfoList);
        assertSame(payInfoList, history.getPayInfoList());
    }
}
