/*
 * Base list adapter that holds a context, an inflater and the data list, and answers count, item
 * and id from that list, leaving getView to subclasses.
 */
package com.privelio.common.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用列表适配器，子类只需实现 getView
 * 
 */
public abstract class CommonBaseAdapter<T> extends BaseAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    protected List<T> dataList;

    public CommonBaseAdapter(Context context, List<T> dataList) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list instead of failing.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow positions when the data changes.
        return position;
    }
}
