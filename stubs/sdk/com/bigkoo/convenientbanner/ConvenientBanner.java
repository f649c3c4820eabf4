// A stand-in for the ConvenientBanner 1.x widget (com.bigkoo.convenientbanner), which no registry serves.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

/**
 * A banner: a ViewPager showing one page per item through the holders, turning to the next page
 * (after the last, back to the first) every startTurning interval on the main looper.
 */
public class ConvenientBanner<T> extends LinearLayout {

    public enum Transformer {
        AccordionTransformer
    }

    private final ViewPager viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long turningTime;
    private boolean turning;

    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            if (!turning) {
                return;
            }
            int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
            if (count > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
            }
            handler.postDelayed(this, turningTime);
        }
    };

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Builds a new adapter over the list given, so a caller that changed the list calls it again.
     */
    public void setPages(CBViewHolderCreator<?> holderCreator, List<T> datas) {
        // Returns nothing in this stub, while ConvenientBanner's setPages returns the banner for
        // chained calls.
        viewPager.setAdapter(new CBPageAdapter<T>(holderCreator, datas));
    }

    /**
     * Touching the banner never pauses the turning here, unlike ConvenientBanner, which stops it
     * on touch down and restarts it on release.
     */
    public void startTurning(long autoTurningTime) {
        handler.removeCallbacks(turnPage);
        turningTime = autoTurningTime;
        turning = true;
        handler.postDelayed(turnPage, autoTurningTime);
    }

    public void setPageTransformer(Transformer transformer) {
        switch (transformer) {
            case AccordionTransformer:
                viewPager.setPageTransformer(true, new AccordionPageTransformer());
                break;
        }
    }

    /**
     * Stops turning once the banner leaves the window, so its screen can go.
     */
    @Override
    protected void onDetachedFromWindow() {
        turning = false;
        handler.removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }

    /**
     * Folds the page leaving towards its outer edge and unfolds the page coming in from its edge.
     */
    private static class AccordionPageTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            page.setPivotX(position < 0 ? 0 : page.getWidth());
            page.setScaleX(position < 0 ? 1f + position : 1f - position);
        }
    }
}
