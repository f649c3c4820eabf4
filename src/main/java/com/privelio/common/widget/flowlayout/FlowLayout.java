/*
 * Adds nothing to the wrapping layout it extends; it gives the tag classes a FlowLayout type in
 * their own package, used as the parent argument of TagAdapter.getView and the click listener.
 */
package com.privelio.common.widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 标签流式布局的基类，换行排列沿用 common.widget.FlowLayout
 * 
 */
public class FlowLayout extends com.privelio.common.widget.FlowLayout {

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
