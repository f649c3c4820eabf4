/*
 * Full-width dropdown with two lists, each backed by its own FilterAdapter over the same item
 * type. A click on either list first marks that row as selected, then reports the item and
 * position to that list's own listener. Callers fill the lists with setItems and setSecondItems
 * and reveal the second list with showSubListView.
 */
package com.privelio.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privelio.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选下拉框：左边一级列表，右边二级列表（showSubListView 后显示）。
 * 选项文字取 item.toString()。
 * 
 */
public class FilterPopupWindow<T> extends PopupWindow {

    /**
     * 选项点击回调。两个方法都有默认实现，调用者按需覆盖其一：
     * onItemSelected(T, int) 收到选项和位置，只关心位置的覆盖 onItemSelected(int)。
     */
    public interface OnItemSelectedListener<T> {

        /**
         * The window always calls this two-argument form, and the default forwarding lets a
         * listener override only the position overload.
         */
        default void onItemSelected(T item, int position) {
            onItemSelected(position);
        }

        default void onItemSelected(int position) {
        }
    }

    private final ListView firstListView;
    private final ListView secondListView;
    private final FilterAdapter firstAdapter;
    private final FilterAdapter secondAdapter;

    private OnItemSelectedListener<T> onItemSelectedListener;
    private OnItemSelectedListener<T> onSecondItemSelectedListener;

    public FilterPopupWindow(Context context) {
        super(context);
        // Inflated with a null root, so the layout's root params are dropped; the size comes from
        // the setters below.
        View contentView = LayoutInflater.from(context).inflate(R.layout.common_view_filter_popup, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 点击外部关闭
        setFocusable(true);
        setOutsideTouchable(true);
        // PopupWindow on older Android versions needs a non-null background for outside touches to
        // work; a transparent one keeps that invisible.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        firstAdapter = new FilterAdapter(context);
        secondAdapter = new FilterAdapter(context);
        firstListView = (ListView) contentView.findViewById(R.id.lv_filter_first);
        secondListView = (ListView) contentView.findViewById(R.id.lv_filter_second);
        firstListView.setAdapter(firstAdapter);
        secondListView.setAdapter(secondAdapter);

        firstListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The highlight is set before the listener runs, so a listener that changes it
                // again wins.
                setPositionSelected(position);
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(firstAdapter.getItem(position), position);
                }
            }
        });
        secondListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same order for the second list; a listener can clear the highlight by passing
                // -1.
                setSecondePositionSelected(position);
                if (onSecondItemSelectedListener != null) {
                    onSecondItemSelectedListener.onItemSelected(secondAdapter.getItem(position), position);
                }
            }
        });
    }

    public void setItems(List<T> items) {
        // The list is used as given, not copied, so later edits to it show only after
        // notifyDataSetChanged.
        firstAdapter.setItems(items);
    }

    public void setSecondItems(List<T> items) {
        secondAdapter.setItems(items);
    }

    /**
     * 一级列表选中项
     */
    public void setPositionSelected(int position) {
        firstAdapter.setPositionSelected(position);
    }

    /**
     * 二级列表选中项，-1 为不选
     */
    public void setSecondePositionSelected(int position) {
        secondAdapter.setPositionSelected(position);
    }

    /**
     * The second list keeps its items while hidden, and showing it again redisplays them.
     */
    public void showSubListView() {
        secondListView.setVisibility(View.VISIBLE);
    }

    public void hideSubListView() {
        secondListView.setVisibility(View.GONE);
    }

    /**
     * Needed after a list passed to setItems or setSecondItems is edited in place.
     */
    public void notifyDataSetChanged() {
        firstAdapter.notifyDataSetChanged();
        secondAdapter.notifyDataSetChanged();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener<T> listener) {
        onItemSelectedListener = listener;
    }

    public void setOnSecondItemSelectedListener(OnItemSelectedListener<T> listener) {
        onSecondItemSelectedListener = listener;
    }

    private class FilterAdapter extends BaseAdapter {

        private final LayoutInflater inflater;
        private List<T> items = new ArrayList<>();
        /**
         * -1 matches no row, so nothing is highlighted until a row is chosen.
         */
        private int positionSelected = -1;

        FilterAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        void setItems(List<T> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        void setPositionSelected(int position) {
            positionSelected = position;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public T getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are plain TextViews, so the item layout's root must be a TextView for the cast
            // and view reuse to work.
            TextView textView = (TextView) convertView;
            if (textView == null) {
                textView = (TextView) inflater.inflate(R.layout.common_view_filter_item, parent, false);
            }
            // String.valueOf shows a null item as "null" instead of failing.
            textView.setText(String.valueOf(getItem(position)));
            // Every row sets the flag, so a reused view loses an old highlight and only the row at
            // positionSelected is marked.
            textView.setSelected(position == positionSelected);
            return textView;
        }
    }
}
