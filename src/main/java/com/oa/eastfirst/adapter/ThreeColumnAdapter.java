/*
 * Fills the rank-table row layout for each reading: a subclass's columns turns one
 * CityWeatherDetailInfo into three strings, and getView puts them into the place, time and value
 * cells in that order.
 */
package com.oa.eastfirst.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyralin.weatherexpress.R;
import com.oa.eastfirst.entity.CityWeatherDetailInfo;

import java.util.List;

/** Table rows of readings in three columns. */
abstract class ThreeColumnAdapter extends RowsAdapter<CityWeatherDetailInfo> {
    private final LayoutInflater inflater;

    ThreeColumnAdapter(Context context, List<CityWeatherDetailInfo> list) {
        super(list);
        inflater = LayoutInflater.from(context);
    }

    protected abstract String[] columns(CityWeatherDetailInfo info);

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Rows are recycled: a view handed back by the list is reused, and only its three texts
        // are reset.
        if (view == null) {
            view = inflater.inflate(R.layout.item_weather_rank, parent, false);
        }
        // columns must return at least three entries; any fewer fails on the array index.
        String[] columns = columns(list.get(position));
        ((TextView) view.findViewById(R.id.tv_rank_city)).setText(columns[0]);
        ((TextView) view.findViewById(R.id.tv_rank_time)).setText(columns[1]);
        ((TextView) view.findViewById(R.id.tv_rank_value)).setText(columns[2]);
        return view;
    }
}
