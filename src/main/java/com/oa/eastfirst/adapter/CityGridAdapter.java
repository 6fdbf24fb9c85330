package com.oa.eastfirst.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oa.eastfirst.CityManageActivity;
import com.oa.orientWeather.weathersearch.CityInfo;

import java.util.List;

/**
 * A grid of city names (chosen ones highlighted); on the city list screen a last "+" cell adds a city.
 */
public class CityGridAdapter extends RowsAdapter<CityInfo> {
    private final boolean withAddCell;

    public CityGridAdapter(Context context, List<CityInfo> cities) {
        super(cities);
        withAddCell = context instanceof CityManageActivity;
    }

    public void setCities(List<CityInfo> cities) {
        list = cities;
        notifyDataSetChanged();
    }

    /** Moves a city from one cell to another (a drag on the grid). */
    public void move(int from, int to) {
        if (from < list.size() && to < list.size()) {
            list.add(to, list.remove(from));
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return super.getCount() + (withAddCell ? 1 : 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        view.setGravity(Gravity.CENTER);
        view.setPadding(16, 24, 16, 24);
        CityInfo city = (CityInfo) getItem(position);
        view.setText(city == null ? "+" : city.getName());
        view.setTextColor(city != null && city.isSelected() ? Color.WHITE : 0xFF333333);
        return view;
    }
}
