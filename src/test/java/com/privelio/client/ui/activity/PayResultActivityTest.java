/*
 * Checks the payment result screen built from an order's extras. With a nurse id, it offers a
 * comment link that forwards the order number, nurse id and service type to the comment screen, a
 * link to payment history, and an order-list button that closes the screen. With a null nurse id,
 * the comment block is hidden. Each test builds its own activity through open, so the tests share
 * no state.
 */
package com.privelio.client.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.privelio.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PayResultActivityTest {

    /**
     * Builds and fully starts the activity with fixed order, service type and nurse name extras;
     * only the nurse id varies, and passing null stores a null extra.
     */
    private static PayResultActivity open(String nurseId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayResultActivity.class);
        intent.putExtra("orderNum", "20160301100000001");
        intent.putExtra("nurseId", nurseId);
        intent.putExtra("serverType", "1");
        intent.putExtra("nurseName", "张秀英");
        return Robolectric.buildActivity(PayResultActivity.class, intent).setup().get();
    }

    @Test
    public void offersTheCommentThePayHistoryAndTheWayBack() {
        PayResultActivity activity = open("101");
        TextView comment = (TextView) activity.findViewById(R.id.tv_comment);
        assertEquals("去评价张秀英", comment.getText().toString());
        comment.performClick();
        // getNextStartedActivity pops started intents in order, so this reads the comment intent
        // and the later call reads only the payment-history one.
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddCommentActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("101", add.getStringExtra("nurseId"));
        assertEquals("1", add.getStringExtra("serverType"));
        assertEquals("20160301100000001", add.getStringExtra("orderNum"));

        activity.findViewById(R.id.tv_view_pay_history).performClick();
        assertEquals(PayHistoryActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.btn_order_list).performClick();
        // The order-list button is checked only by the activity finishing; no started intent is
        // asserted for it.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutANurseThereIsNothingToComment() {
        assertEquals(View.GONE, open(null).findViewById(R.id.ll_comment).getVisibility());
    }
}
