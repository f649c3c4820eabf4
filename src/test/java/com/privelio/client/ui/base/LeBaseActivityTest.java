/*
 * Shows the loading and error layouts, hides the window's decor view as happens in the background,
 * and dismisses both. It then makes the window visible again and checks both layouts are gone, so
 * a dismiss made while the screen is hidden still takes effect.
 */
package com.privelio.client.ui.base;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.privelio.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LeBaseActivityTest {

    @Test
    public void loadingAndErrorDismissedWhileTheScreenIsHiddenStayGone() {
        LeBaseActivity activity = Robolectric.buildActivity(LeBaseActivity.class).setup().get();
        activity.setContentView(R.layout.view_loading_error);
        activity.showLoadingLayout();
        activity.showErrorLayout("加载失败", null);

        View decor = activity.getWindow().getDecorView();
        // Hiding the decor view stands in for a background window; the dismiss calls below must
        // act even though the views are not on screen.
        decor.setVisibility(View.INVISIBLE); // 切到后台时窗口不可见
        activity.dismissLoadingLayout();
        activity.dismissErrorLayout();
        decor.setVisibility(View.VISIBLE);

        assertEquals(View.GONE, activity.findViewById(R.id.ll_loading).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_error).getVisibility());
    }
}
