/*
 * Robolectric tests of the home screen, with the located city pinned through a system property.
 * The first test waits for the network with Net.settle and checks the city name, counts and slide
 * pager. It then taps each entry and the search box and reads the intent each one started. The
 * second test destroys the screen before the location arrives and checks that the city text stays
 * as it was.
 */
package com.privelio.client.home.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.privelio.client.R;
import com.privelio.client.nurse.NurseListActivity;
import com.privelio.client.testsupport.Net;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** 其他版本的首页：城市写死（73 上海、74 南京），各服务入口显示人数，轮播图取 slide_type=6。 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        Net.start();
        // The name the located city is expected to show as; it is cleared in tearDown so later
        // tests are unaffected.
        System.setProperty("stub.location.city", "南京市");
    }

    @After
    public void tearDown() {
        System.clearProperty("stub.location.city");
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTileCountsAndSlidesAndOpensListsForTheLocatedCity() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Net.settle();

        assertEquals("南京市", text(activity, R.id.tv_city));
        assertTrue(text(activity, R.id.tv_confinement_nurse).matches("已有\\d+人"));
        assertTrue(text(activity, R.id.tv_universal_repair).matches("已有\\d+人"));
        // slide_type=6 只有一张图：显示图，不显示指示点
        assertEquals(View.VISIBLE, activity.findViewById(R.id.vp_slide).getVisibility());
        assertTrue(((ViewPager) activity.findViewById(R.id.vp_slide)).getAdapter().getCount() > 0);
        // With a single slide the pager shows but the dots are hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.slide_indicator).getVisibility());

        activity.findViewById(R.id.ll_confinement_nurse).performClick();
        // getNextStartedActivity takes intents off a queue, so each tap below is read back in
        // order.
        Intent nurses = shadowOf(activity).getNextStartedActivity();
        assertEquals(NurseListActivity.class.getName(), nurses.getComponent().getClassName());
        // The pinned city maps to cId "74", and the nurse entry sends serverType "1".
        assertEquals("74", nurses.getStringExtra("cId"));
        assertEquals("1", nurses.getStringExtra("serverType"));

        activity.findViewById(R.id.ll_universal_repair).performClick();
        Intent repair = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewQuickOrderActivity.class.getName(), repair.getComponent().getClassName());
        assertEquals("8", repair.getStringExtra("serverType"));

        EditText search = (EditText) activity.findViewById(R.id.et_search);
        search.setText("王");
        // Drives the search keyboard action directly; the resulting intent must carry the typed
        // keyword and the same city id.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent found = shadowOf(activity).getNextStartedActivity();
        assertEquals(NurseListActivity.class.getName(), found.getComponent().getClassName());
        assertEquals("王", found.getStringExtra("keyword"));
        assertEquals("74", found.getStringExtra("cId"));
    }

    @Test
    public void leavingBeforeTheLocationArrivesStopsLocating() {
        // Only create() runs, so the screen goes away while its location request can still be
        // pending.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        String city = text(controller.get(), R.id.tv_city);
        controller.destroy();
        Net.settle();
        // Whatever arrives after destroy must leave the city text unchanged.
        assertEquals(city, text(controller.get(), R.id.tv_city));
    }
}
