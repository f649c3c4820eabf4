/*
 * Checks two widgets under Robolectric by measuring, laying out and clicking real views.
 * FlowLayout gets five fixed-size children and is checked for where each row wrap puts them.
 * TagFlowLayout gets an anonymous adapter of three text tags and is checked for which positions
 * clicks leave selected, once with one required choice and once with default settings.
 */
package com.privelio.common.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privelio.common.widget.flowlayout.TagAdapter;
import com.privelio.common.widget.flowlayout.TagFlowLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class FlowLayoutTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a blank view sized only by its MarginLayoutParams, with the same margin on every
     * side, so each child takes its width plus twice the margin.
     */
    private View child(int width, int height, int margin) {
        View view = new View(context);
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(width, height);
        lp.setMargins(margin, margin, margin, margin);
        view.setLayoutParams(lp);
        return view;
    }

    @Test
    public void wrapsChildrenIntoRows() {
        FlowLayout layout = new FlowLayout(context);
        // 每个子视图占 40 + 2 * 5 = 50 宽、30 + 10 = 40 高；宽 120 的布局一行放两个
        for (int i = 0; i < 5; i++) {
            layout.addView(child(40, 30, 5));
        }
        // An exact width of 120 forces the wrap, and an unspecified height lets the layout report
        // the height its rows need.
        layout.measure(View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Positions are assigned only by layout(), so the getLeft and getTop checks below need
        // this call after measure.
        layout.layout(0, 0, 120, layout.getMeasuredHeight());

        // Five children at two per row make three rows of 40, hence 120. The second child starts
        // at 50 + 5 = 55, and rows two and three start at 40 + 5 = 45 and 80 + 5 = 85.
        assertEquals(120, layout.getMeasuredHeight());
        assertEquals(5, layout.getChildAt(0).getLeft());
        assertEquals(55, layout.getChildAt(1).getLeft());
        assertEquals(5, layout.getChildAt(1).getTop());
        assertEquals(5, layout.getChildAt(2).getLeft());
        assertEquals(45, layout.getChildAt(2).getTop());
        assertEquals(85, layout.getChildAt(4).getTop());
    }

    @Test
    public void singleMustSelectTagsSwapButNeverClear() {
        TagFlowLayout layout = new TagFlowLayout(context);
        layout.setMaxSelectCount(1);
        layout.setMustSelect(true);
        TagAdapter<String> adapter = textTags();
        layout.setAdapter(adapter);
        adapter.setSelectedList(1);
        assertEquals(Collections.singleton(1), layout.getSelectedList());

        layout.getChildAt(2).performClick();
        assertEquals(Collections.singleton(2), layout.getSelectedList());
        // Swapping must also drop the checked drawable state from the tag that lost its selection.
        assertFalse(contains(layout.getChildAt(1).getDrawableState(), android.R.attr.state_checked));
        // 再点已选中的一项：必选，不取消
        layout.getChildAt(2).performClick();
        assertEquals(Collections.singleton(2), layout.getSelectedList());
        assertTrue(contains(layout.getChildAt(2).getDrawableState(), android.R.attr.state_checked));

        // With default settings, clicking 0, 2 and then 0 again is expected to leave only 2: a
        // second click clears a tag, and choosing 2 does not clear 0.
        TagFlowLayout multi = new TagFlowLayout(context);
        multi.setAdapter(textTags());
        multi.getChildAt(0).performClick();
        multi.getChildAt(2).performClick();
        multi.getChildAt(0).performClick();
        assertEquals(Collections.singleton(2), multi.getSelectedList());
    }

    private TagAdapter<String> textTags() {
        return new TagAdapter<String>(Arrays.asList("a", "b", "c")) {
            @Override
            public View getView(com.privelio.common.widget.flowlayout.FlowLayout parent, int position, String s) {
                TextView textView = new TextView(context);
                textView.setText(s);
                return textView;
            }
        };
    }

    private static boolean contains(int[] states, int state) {
        for (int s : states) {
            if (s == state) {
                return true;
            }
        }
        return false;
    }
}
