/*
 * Each test renders one item into a view, then reuses that view for a second item, as a list does
 * on scroll, and checks that state set for the first item does not remain. A comment tap and an
 * avatar tap must not carry over to rows whose item should not react. The comment carousel page
 * must show the photo again once an item with an avatar follows one without. Items are built from
 * small JSON strings with Gson, leaving their other fields at defaults.
 */
package com.privelio.client.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.privelio.client.R;
import com.privelio.client.model.NurseCommentInfo;
import com.privelio.client.model.OrderNurseInfo;
import com.privelio.client.model.OrderPayInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * 复用的行（或评论轮播页）换上另一项后，不留上一项的点击和显隐。
 */
@RunWith(RobolectricTestRunner.class)
public class RecycledRowsTest {

    private static final String AVATAR = "http://img.homecare.example/img/nurse101.png";
    private Activity activity;
    private FrameLayout parent;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A bare FrameLayout in the started activity is the parent passed to every getView call.
        parent = new FrameLayout(activity);
    }

    private static <T> T item(String json, Class<T> type) {
        return new Gson().fromJson(json, type);
    }

    @Test
    public void aCommentedNurseTakesNoCommentTapFromTheRowBefore() {
        OrderNurseListAdapter adapter = new OrderNurseListAdapter(activity, Arrays.asList(
                item("{\"nurseId\":\"101\",\"isComment\":\"0\"}", OrderNurseInfo.class),
                item("{\"nurseId\":\"102\",\"isComment\":\"1\"}", OrderNurseInfo.class)), "20160301100000001", true);
        // Row 0 is built fresh and handed back as convertView for row 1, so row 1 reuses row 0's
        // views; row 0 has isComment 0 and row 1 has 1.
        View row = adapter.getView(1, adapter.getView(0, null, parent), parent);
        // A tap on the reused comment view must start nothing, since nurse 102 is already
        // commented.
        row.findViewById(R.id.tv_comment).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void anAvatarWithoutNurseIdTakesNoTapFromTheRowBefore() {
        PaymentHistoryAdapter adapter = new PaymentHistoryAdapter(activity, Arrays.asList(
                item("{\"orderNum\":\"1\",\"nurseInfo\":{\"id\":\"101\",\"avatar\":\"" + AVATAR + "\"}}", OrderPayInfo.class),
                item("{\"orderNum\":\"2\",\"nurseInfo\":{\"id\":\"\",\"avatar\":\"" + AVATAR + "\"}}", OrderPayInfo.class)));
        // The second item has an empty nurse id, so after it reuses the first row's views its
        // avatar tap must open nothing.
        View row = adapter.getView(1, adapter.getView(0, null, parent), parent);
        row.findViewById(R.id.iv_nurse_avatar).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aCommentPageShowsTheNursePhotoAfterOneWithout() {
        HomeCommentAdapter page = new HomeCommentAdapter();
        // createView builds one page view and UpdateUI refills it, so both items land on the same
        // view in turn, the first without an avatar.
        View view = page.createView(activity);
        page.UpdateUI(activity, 0, item("{\"contents\":\"好\"}", NurseCommentInfo.class));
        page.UpdateUI(activity, 1, item("{\"contents\":\"好\",\"avatar\":\"" + AVATAR + "\"}", NurseCommentInfo.class));
        assertEquals(View.VISIBLE, view.findViewById(R.id.iv_nurse_photo).getVisibility());
    }
}
