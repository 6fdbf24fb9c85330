/*
 * Renders each map in the picker list as a plain TextView of its "Name" entry.
 */
package com.oa.eastfirst.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/** The area picker's rows: each area's "Name". */
public class AreaListAdapter extends RowsAdapter<Map<String, Object>> {
    public AreaListAdapter(Context context, List<Map<String, Object>> areas) {
        super(areas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is a TextView; otherwise a new one is made.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        view.setPadding(32, 28, 32, 28);
        // String.valueOf shows "null" for a map that lacks "Name".
        view.setText(String.valueOf(list.get(position).get("Name")));
        return view;
    }
}
