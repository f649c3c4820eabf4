/*
 * Supplies tag data and views to TagFlowLayout and holds the positions to show checked the next
 * time the layout is built. Both setSelectedList and notifyDataChanged reach the attached layout
 * through OnDataChangedListener, which rebuilds every tag.
 */
package com.privelio.common.widget.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * TagFlowLayout 的适配器
 * 
 */
public abstract class TagAdapter<T> {

    private List<T> tagDatas;
    private OnDataChangedListener onDataChangedListener;
    /**
     * Positions to check on the next rebuild; being a set, repeated positions collapse into one.
     */
    private Set<Integer> checkedPosList = new HashSet<>();

    public TagAdapter(List<T> datas) {
        tagDatas = datas;
    }

    interface OnDataChangedListener {
        void onChanged();
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        onDataChangedListener = listener;
    }

    /**
     * 设置选中项，已设置到 TagFlowLayout 时立即刷新
     * 
     * @param positions
     */
    public void setSelectedList(int... positions) {
        checkedPosList.clear();
        for (int position : positions) {
            checkedPosList.add(position);
        }
        // Does nothing until a layout has attached itself through setAdapter.
        notifyDataChanged();
    }

    Set<Integer> getPreCheckedList() {
        // Returns the live set, not a copy.
        return checkedPosList;
    }

    public int getCount() {
        return tagDatas == null ? 0 : tagDatas.size();
    }

    public void notifyDataChanged() {
        if (onDataChangedListener != null) {
            onDataChangedListener.onChanged();
        }
    }

    public T getItem(int position) {
        return tagDatas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
