/*
 * Draws one row of dots centred in the view and fills the dot for the current page. It listens to
 * the ViewPager it is given, and only onPageSelected affects the drawing. The dot count comes from
 * setIndicatorSize and the page number is wrapped onto it, so a pager with far more pages than
 * dots still maps each page to a dot.
 */
package com.privelio.common.widget.vpi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 轮播图下方的圆点指示器。
 * 轮播适配器的页数远大于图片数（循环滑动），所以圆点个数由 setIndicatorSize 给出，当前点为 当前页 % 个数。
 * 
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint pageFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;

    private ViewPager viewPager;
    private int indicatorSize;
    private int currentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Radius of 3 dp in pixels; e.g. density 2 gives 6 px.
        radius = 3 * getResources().getDisplayMetrics().density;
        pageFillPaint.setStyle(Paint.Style.FILL);
        pageFillPaint.setColor(0x88FFFFFF);
        selectedFillPaint.setStyle(Paint.Style.FILL);
        selectedFillPaint.setColor(Color.WHITE);
    }

    public void setViewPager(ViewPager view) {
        // Unregisters from the previous pager so that only one pager drives the dots.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        invalidate();
    }

    public void setIndicatorSize(int count) {
        indicatorSize = count;
        // The dot count changes the measured width, so a layout pass is requested as well as a
        // redraw.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Also keeps the modulo below from dividing by zero.
        if (indicatorSize == 0) {
            return;
        }
        // Dot centres are three radii apart, which leaves one radius of space between neighbouring
        // dots.
        float spacing = radius * 3;
        float totalWidth = spacing * (indicatorSize - 1);
        // cx is the first dot's centre, chosen so the span from first to last centre sits in the
        // middle of the content box. E.g. width 100, no padding and 4 dots of radius 6 span 54, so
        // cx is 23.
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - totalWidth) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // E.g. page 1003 with 4 dots selects dot 3.
        int selected = currentPage % indicatorSize;
        for (int i = 0; i < indicatorSize; i++) {
            canvas.drawCircle(cx + i * spacing, cy, radius, i == selected ? selectedFillPaint : pageFillPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Matches the drawn span: n dots need (3n - 1) radii, e.g. 4 dots of radius 6 need 66 px.
        // The extra pixel covers the float-to-int truncation.
        int width = (int) (getPaddingLeft() + getPaddingRight() + indicatorSize * 2 * radius
                + Math.max(0, indicatorSize - 1) * radius + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
