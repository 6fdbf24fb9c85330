/*
 * Shows each FanpaiBO as a TextView with its name and an icon above it.
 */
package com.oa.eastfirst.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oa.eastfirst.entity.FanpaiBO;

import java.util.List;

/** Choice cards: each one's picture (chosen or not) over its name. */
public class FanpaiAdapter extends RowsAdapter<FanpaiBO> {
    public FanpaiAdapter(Context context, List<FanpaiBO> list) {
        super(list);
    }

    /**
     * Returns the adapter's list field itself, so callers read the same items the grid shows.
     */
    public List<FanpaiBO> getList() {
        return list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        FanpaiBO bo = list.get(position);
        view.setText(bo.getName());
        // Only the top drawable is set; 0 leaves the other sides without one.
        view.setCompoundDrawablesWithIntrinsicBounds(0, bo.getIconRes(), 0, 0);
        return view;
    }
}
