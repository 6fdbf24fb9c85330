package com.gx.dfttsdk.sdk.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Adapter over a list its screen keeps and changes; an item's id is its position.
 */
public abstract class ListItemAdapter<T> extends BaseAdapter {
    protected final Context context;
    protected final List<T> items;

    protected ListItemAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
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
}
