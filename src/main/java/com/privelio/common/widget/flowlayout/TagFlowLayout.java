/*
 * Builds one checkable TagView container per adapter item, wraps the adapter's own view in it, and
 * keeps the checked positions in selectedView. setAdapter and the adapter's change callback both
 * clear that set and rebuild all children, reapplying the adapter's preset positions. Each click
 * then goes through doSelect, which enforces the limit and mustSelect, before the caller's
 * listener is told.
 */
package com.privelio.common.widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.HashSet;
import java.util.Set;

/**
 * 可选中的标签流式布局
 * 
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {

    private TagAdapter tagAdapter;
    /** 最多可选数量，-1 不限，1 为单选 */
    private int selectedMax = -1;
    /** 为 true 时不能取消最后一个选中项 */
    private boolean mustSelect;
    /**
     * Checked positions. They double as child indexes because changeAdapter adds one container per
     * item in order, which doSelect relies on when it unchecks through getChildAt.
     */
    private Set<Integer> selectedView = new HashSet<>();
    private OnTagClickListener onTagClickListener;

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    public void setMaxSelectCount(int count) {
        selectedMax = count;
    }

    public void setMustSelect(boolean mustSelect) {
        this.mustSelect = mustSelect;
    }

    public void setAdapter(TagAdapter adapter) {
        tagAdapter = adapter;
        // Registers this layout so that setSelectedList and notifyDataChanged on the adapter lead
        // to onChanged.
        tagAdapter.setOnDataChangedListener(this);
        selectedView.clear();
        changeAdapter();
    }

    @SuppressWarnings("unchecked")
    private void changeAdapter() {
        removeAllViews();
        Set<Integer> preCheckedList = tagAdapter.getPreCheckedList();
        for (int i = 0; i < tagAdapter.getCount(); i++) {
            View tagView = tagAdapter.getView(this, i, tagAdapter.getItem(i));
            final TagView tagViewContainer = new TagView(getContext());
            // 标签自己的外边距留给容器，标签填满容器
            if (tagView.getLayoutParams() != null) {
                // The container takes the tag's own layout params, so the tag's margins space the
                // containers in the flow while the tag fills its container.
                tagViewContainer.setLayoutParams(tagView.getLayoutParams());
            }
            // Lets the tag view mirror the container's state_checked, so a checked selector on the
            // tag follows the container.
            tagView.setDuplicateParentStateEnabled(true);
            tagViewContainer.addView(tagView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            addView(tagViewContainer);

            if (preCheckedList.contains(i)) {
                tagViewContainer.setChecked(true);
                selectedView.add(i);
            }

            final int position = i;
            tagViewContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selection is updated before the listener runs. The listener is called even
                    // when doSelect refused the change, and its boolean result is ignored.
                    doSelect(tagViewContainer, position);
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(tagViewContainer, position, TagFlowLayout.this);
                    }
                }
            });
        }
    }

    private void doSelect(TagView child, int position) {
        if (!child.isChecked()) {
            // With a limit of one and one item already checked, tapping another swaps them instead
            // of refusing. With a limit of one and nothing checked, the plain branch below checks
            // the item.
            if (selectedMax == 1 && selectedView.size() == 1) {
                // 单选：换掉原来的选中项
                Integer preIndex = selectedView.iterator().next();
                ((TagView) getChildAt(preIndex)).setChecked(false);
                selectedView.remove(preIndex);
                child.setChecked(true);
                selectedView.add(position);
            } else if (selectedMax > 0 && selectedView.size() >= selectedMax) {
                // Any other positive limit that is already reached ignores the tap, e.g. limit 3
                // with 3 checked. A limit of 0 or -1 never reaches here.
                return;
            } else {
                child.setChecked(true);
                selectedView.add(position);
            }
        } else if (!(mustSelect && selectedView.size() == 1)) {
            // Unchecking is refused only when mustSelect is set and this is the last checked item.
            child.setChecked(false);
            selectedView.remove(position);
        }
    }

    public Set<Integer> getSelectedList() {
        // A copy, so callers cannot change the layout's selection.
        return new HashSet<>(selectedView);
    }

    @Override
    public void onChanged() {
        // Any rebuild forgets clicks made so far; only the adapter's preset positions come back
        // checked.
        selectedView.clear();
        changeAdapter();
    }
}
