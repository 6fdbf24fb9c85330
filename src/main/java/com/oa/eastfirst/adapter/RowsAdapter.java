/*
 * Base for list adapters: rows come from a list held by reference, so the caller's own changes to
 * that list show once it notifies the adapter.
 */
package com.oa.eastfirst.adapter;

import android.widget.BaseAdapter;

import java.util.List;

/** An adapter over a list the caller keeps (and notifies about). */
public abstract class RowsAdapter<T> extends BaseAdapter {
    protected List<T> list;

    protected RowsAdapter(List<T> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // A position past the end gives null rather than throwing.
        return list != null && position < list.size() ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
