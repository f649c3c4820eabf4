/*
 * Exercises the home screen against the stub server, with the located city forced to 南京 through a
 * system property. tearDown clears that property and the WeChat installed flag. start() builds the
 * activity and settles network work, so the city, price, store and comment sections are filled
 * before any assertion. Time-based behaviour, such as slide paging, dialog responses and drawer
 * animation, is advanced by idling the main looper for set seconds. Drawers also need their decor
 * view drawn. Tests cover search, the right-hand city drawer, service tiles and the bottom bar,
 * the left drawer logged in and out, the refresh broadcast, a failed home load, and cleanup on
 * destroy.
 */
package com.privelio.client.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.privelio.client.R;
import com.privelio.client.testsupport.Net;
import com.privelio.client.util.GlobalUtil;
import com.privelio.client.util.storage.UserManager;
import com.privelio.common.activity.CommonWebActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        Net.start();
        // Set before any activity is built, so the located city is 南京 and its city id 74 appears
        // in the intents below. It is cleared in tearDown so it cannot leak into other classes.
        System.setProperty("stub.location.city", "南京");
    }

    @After
    public void tearDown() {
        System.clearProperty("stub.location.city");
        // Reset here because loggedOutDrawerOpensLoginAndShowsTheShortMenu sets it without a
        // finally of its own.
        WXAPIFactory.setWXAppInstalled(false);
    }

    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Net.settle();
        return activity;
    }

    /**
     * Concatenates the text of every TextView in the tree, depth-first, each followed by '|', so
     * one contains() can search a whole page. For a layout holding TextViews "A" and "B" it
     * returns "A|B|". Views that are neither a TextView nor a ViewGroup add nothing.
     */
    private static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Advances the main looper's clock by the given seconds and runs every task that falls due.
     * idle(0) runs only the tasks already due.
     */
    private static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS);
    }

    /** Lets a drawer's slide finish: DrawerLayout moves its drawers while it is drawn. */
    private static void settleDrawers(MainActivity activity) {
        View decor = activity.getWindow().getDecorView();
        // Three rounds of one second of idling plus a full software draw. The decor view must
        // already be laid out, because Bitmap.createBitmap rejects a zero width or height.
        for (int i = 0; i < 3; i++) {
            idle(1);
            decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        }
    }

    /**
     * Assumes the latest dialog is an AppCompat AlertDialog, otherwise the cast throws.
     */
    private static void clickPositive() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the button click before the caller checks its effect.
        idle(0);
    }

    @Test
    public void startFillsTheHomeScreenForTheLocatedCity() {
        MainActivity activity = start();

        // The located 南京 is shown with the 市 suffix, and the price line below starts with the same
        // name.
        assertEquals("南京市", text(activity, R.id.tv_city));
        assertTrue(text(activity, R.id.tv_server_count).matches("已为\\d+个家庭提供服务"));
        assertTrue(text(activity, R.id.tv_price_data).startsWith("南京市近30天"));
        // The average-price and store-district containers must have rows added for the city, not
        // just headers filled.
        assertTrue(((LinearLayout) activity.findViewById(R.id.ll_avg_price)).getChildCount() > 0);
        assertTrue(text(activity, R.id.tv_store_count).startsWith("南京门店"));
        assertTrue(((LinearLayout) activity.findViewById(R.id.ll_store_district)).getChildCount() > 0);

        // 评价：按钮上的条数就是轮播的页数，切到中评换成中评的列表（其他测试可能已加了评价）
        ViewPager commentPager = (ViewPager) ((ConvenientBanner<?>) activity.findViewById(R.id.comment_banner)).getChildAt(0);
        assertEquals("好评(" + commentPager.getAdapter().getCount() + ")", text(activity, R.id.rb_good_comment));
        activity.findViewById(R.id.rb_middle_comment).performClick();
        // Lets the tab switch's posted work run before the pager's count is read again.
        idle(0);
        assertEquals("中评(" + commentPager.getAdapter().getCount() + ")", text(activity, R.id.rb_middle_comment));
        assertTrue(texts(commentPager).contains("还可以，有时不太准时。"));

        // 轮播图 5 秒翻一页
        ViewPager slides = (ViewPager) activity.findViewById(R.id.vp_slide);
        // The adapter reports 4000 pages, so the test works relative to the current item rather
        // than from page 0.
        assertEquals(4000, slides.getAdapter().getCount());
        int page = slides.getCurrentItem();
        // Five seconds of looper time must move the pager exactly one page forward.
        idle(5);
        assertEquals(page + 1, slides.getCurrentItem());
        // 第二张是维修，预约所在的城市
        ((View) slides.getAdapter().instantiateItem(slides, page + 1)).performClick();
        // instantiateItem returns the view for page + 1. Clicking it must open the quick-order
        // screen with the located city's id, 74.
        Intent repair = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewQuickOrderActivity.class.getName(), repair.getComponent().getClassName());
        assertEquals("74", repair.getStringExtra("cId"));
    }

    @Test
    public void searchOpensTheNurseListInSearchModeAndAnEmptyKeywordOnlyWarns() {
        MainActivity activity = start();
        EditText etSearch = (EditText) activity.findViewById(R.id.et_search);

        // An empty field with the search action gives a toast and starts nothing.
        etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        etSearch.setText("张");
        etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(NurseListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("张", intent.getStringExtra("keyword"));
        assertEquals("74", intent.getStringExtra("cId"));
        assertTrue(intent.getBooleanExtra("isSearch", false));
        // The field is cleared once the search screen is launched.
        assertEquals("", etSearch.getText().toString());
    }

    @Test
    public void cityDrawerListsTheServerCitiesAndAnotherCityReloadsHomeInfo() {
        MainActivity activity = start();
        DrawerLayout dlMain = (DrawerLayout) activity.findViewById(R.id.dl_main);

        activity.findViewById(R.id.tv_city).performClick();
        // isDrawerOpen only reports true after settleDrawers has let the slide complete.
        settleDrawers(activity);
        assertTrue(dlMain.isDrawerOpen(Gravity.RIGHT));
        ListView lvCity = (ListView) activity.findViewById(R.id.lv_city);
        // The drawer lists the two cities the server returns, with 上海市 at position 0.
        assertEquals(2, lvCity.getAdapter().getCount());
        assertEquals("上海市", lvCity.getAdapter().getItem(0));

        // A null view is enough for the list's item listener. Net.settle loads the new city's data
        // and settleDrawers lets the drawer close.
        lvCity.performItemClick(null, 0, 0);
        Net.settle();
        settleDrawers(activity);
        assertEquals("上海市", text(activity, R.id.tv_city));
        assertTrue(text(activity, R.id.tv_price_data).startsWith("上海市近30天"));
        assertTrue(text(activity, R.id.tv_store_count).startsWith("上海门店"));
        assertFalse(dlMain.isDrawerOpen(Gravity.RIGHT));
    }

    @Test
    public void tilesAndBottomBarOpenTheirScreens() {
        MainActivity activity = start();
        int[] nurseTiles = {R.id.ll_confinement_nurse, R.id.ll_infant_nurse, R.id.ll_nanny, R.id.ll_hourly_worker};
        // Each tile must send serverType i + 1, so the array order fixes the mapping: the first
        // tile sends 1 and the fourth sends 4. Every tile must also carry the city id and both
        // coordinates.
        for (int i = 0; i < nurseTiles.length; i++) {
            activity.findViewById(nurseTiles[i]).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(NurseListActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(String.valueOf(i + 1), intent.getStringExtra("serverType"));
            assertEquals("74", intent.getStringExtra("cId"));
            assertTrue(intent.hasExtra("longitude") && intent.hasExtra("latitude"));
        }
        activity.findViewById(R.id.ll_cleaning).performClick();
        // Cleaning goes to the same nurse list with 5, while universal repair opens the
        // quick-order screen with 8.
        assertEquals("5", shadowOf(activity).getNextStartedActivity().getStringExtra("serverType"));
        activity.findViewById(R.id.ll_universal_repair).performClick();
        Intent repair = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewQuickOrderActivity.class.getName(), repair.getComponent().getClassName());
        assertEquals("8", repair.getStringExtra("serverType"));

        activity.findViewById(R.id.tv_my_order).performClick();
        assertEquals(OrderListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.tv_quick_order).performClick();
        Intent quick = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewQuickOrderActivity.class.getName(), quick.getComponent().getClassName());
        // The bottom-bar quick order carries no serverType at all, unlike the repair tile.
        assertFalse(quick.hasExtra("serverType"));

        // 联系客服：确认后拨打南京的客服电话
        activity.findViewById(R.id.tv_contact_custom_service).performClick();
        // The contact click only shows a confirmation. The dial intent appears after the positive
        // button is pressed.
        clickPositive();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dialed number comes from the phone string resource whose name ends with the city id,
        // 74.
        assertEquals("tel:" + activity.getString(R.string.model_service_phone_74), dial.getDataString());
    }

    @Test
    public void loggedOutDrawerOpensLoginAndShowsTheShortMenu() {
        MainActivity activity = start();
        NavigationView nav = (NavigationView) activity.findViewById(R.id.nv_left_drawer);

        assertEquals("未登录", text(activity, R.id.tv_account));
        // Logged out, the order item is absent from the menu while about us remains.
        assertNull(nav.getMenu().findItem(R.id.nav_order));
        assertNotNull(nav.getMenu().findItem(R.id.nav_about_us));
        activity.findViewById(R.id.ll_account).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // 检查更新：进度框，然后是更新服务的回答
        nav.getMenu().performIdentifierAction(R.id.nav_check_update, 0);
        // The progress dialog must be showing right after the action and gone once idle(0)
        // delivers the update reply.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        idle(0);
        assertFalse(progress.isShowing());
        assertEquals("您当前已是最新版本", ShadowToast.getTextOfLatestToast());

        // 分享交给微信
        WXAPIFactory.setWXAppInstalled(true);
        // Captured so the share is proven by a new request object, compared by reference.
        Object before = WXAPIFactory.getLastRequest();
        nav.getMenu().performIdentifierAction(R.id.nav_share, 0);
        assertNotSame(before, WXAPIFactory.getLastRequest());
    }

    @Test
    public void loggedInDrawerShowsAccountOrderCountMenuAndLogsOut() {
        // Saved before the activity starts, so the header and menu are built in the logged-in
        // state.
        UserManager.saveLoginInfo(RuntimeEnvironment.getApplication(), "10001", "王女士", "13800000000", "123456");
        MainActivity activity = start();
        DrawerLayout dlMain = (DrawerLayout) activity.findViewById(R.id.dl_main);
        NavigationView nav = (NavigationView) activity.findViewById(R.id.nv_left_drawer);
        Menu menu = nav.getMenu();

        assertEquals("账号：王女士", text(activity, R.id.tv_account));
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        // Every ImageButton in the toolbar is clicked. The test expects this to open the left
        // drawer.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        settleDrawers(activity);
        // Settled after the drawer opens and before the title is checked, which must then show a
        // number of unfinished orders.
        Net.settle();
        assertTrue(dlMain.isDrawerOpen(Gravity.LEFT));
        assertTrue(menu.findItem(R.id.nav_order).getTitle().toString().matches("我的订单（\\d+个未完成）"));

        Object[][] items = {
                {R.id.nav_order, OrderListActivity.class},
                {R.id.nav_pay_log, PayHistoryActivity.class},
                {R.id.nav_charg_mine, CommonWebActivity.class},
                {R.id.nav_set_password, InputMobileNumberActivity.class},
                {R.id.nav_about_us, AboutUsActivity.class}};
        // getNextStartedActivity consumes one intent per call, so each menu action is checked
        // against exactly the activity paired with it.
        for (Object[] item : items) {
            menu.performIdentifierAction((Integer) item[0], 0);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(((Class<?>) item[1]).getName(), intent.getComponent().getClassName());
        }
        // Set password is triggered a second time only to read its type extra, which must be 3.
        menu.performIdentifierAction(R.id.nav_set_password, 0);
        assertEquals(3, shadowOf(activity).getNextStartedActivity().getIntExtra("type", 0));

        // 返回键先关抽屉
        activity.onBackPressed();
        // Back with the left drawer open must close it and leave the activity running.
        settleDrawers(activity);
        assertFalse(dlMain.isDrawerOpen(Gravity.LEFT));
        assertFalse(activity.isFinishing());

        menu.performIdentifierAction(R.id.nav_log_out, 0);
        // Logging out needs the confirmation's positive button. Afterwards the header and the
        // short menu return.
        clickPositive();
        assertFalse(UserManager.isLogin(activity));
        assertEquals("未登录", text(activity, R.id.tv_account));
        assertNull(nav.getMenu().findItem(R.id.nav_order));
    }

    @Test
    public void refreshBroadcastAfterLoginRefreshesHeaderAndMenu() {
        MainActivity activity = start();
        UserManager.saveLoginInfo(activity, "10002", "李先生", "13900000000", "654321");

        // The login was saved after start, so only this broadcast can make the header and menu
        // show it.
        GlobalUtil.sendRefreshHomeBroadcast(activity);
        // Delivers the broadcast and runs what the receiver posts.
        idle(0);

        assertEquals("账号：李先生", text(activity, R.id.tv_account));
        NavigationView nav = (NavigationView) activity.findViewById(R.id.nv_left_drawer);
        assertNotNull(nav.getMenu().findItem(R.id.nav_log_out));
    }

    @Test
    public void aFailedHomeLoadHidesPricesAndStoresOnlyUntilTheNextCityLoads() {
        MainActivity activity = start();
        ListView lvCity = (ListView) activity.findViewById(R.id.lv_city);
        // The current port is saved and restored in finally, so the next request and later tests
        // reach the stub server again.
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1"); // 断网
        try {
            lvCity.performItemClick(null, 0, 0);
            Net.settle();
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        // With the load failed, the price report section is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_price_report).getVisibility());

        // Position 1 is 南京 in the two-city list. With the network back, both the price and store
        // sections must be visible again.
        lvCity.performItemClick(null, 1, 1);
        Net.settle();
        assertEquals("南京市", text(activity, R.id.tv_city));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_price_report).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_store).getVisibility());
    }

    @Test
    public void leavingStopsTheSlidesAndALocationNotYetDelivered() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Net.settle();
        ViewPager slides = (ViewPager) controller.get().findViewById(R.id.vp_slide);
        // Torn down after one settle. The page is captured after destroy, and ten seconds, two
        // slide intervals, must leave it unchanged.
        controller.pause().stop().destroy();
        int page = slides.getCurrentItem();
        idle(10);
        assertEquals(page, slides.getCurrentItem());

        // 定位结果到来之前离开：不再定位，也不再去查城市
        MainActivity early = Robolectric.buildActivity(MainActivity.class).create().destroy().get();
        Net.settle();
        assertEquals(early.getString(R.string.home_city_default), text(early, R.id.tv_city));
    }
}
