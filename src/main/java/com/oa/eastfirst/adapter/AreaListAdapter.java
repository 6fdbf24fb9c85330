package com.oa.eastfirst.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/** The area picker's rows: each area's "Name". */
public class AreaListAdapter extends BaseAdapter {
    private final List<Map<String, Object>> areas;

    public AreaListAdapter(Context context, List<Map<String, Object>> areas) {
        this.areas = areas;
    }

    @Override
    public int getCount() {
        return areas.size();
    }

    @Override
    public Object getItem(int position) {
        return areas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        view.setPadding(32, 28, 32, 28);
        view.setText(String.valueOf(areas.get(position).get("Name")));
        return view;
    }
}
