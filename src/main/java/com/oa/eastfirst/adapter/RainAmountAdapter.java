package com.oa.eastfirst.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyralin.weatherexpress.R;
import com.oa.eastfirst.entity.CityWeatherDetailInfo;

import java.util.List;

/** Rain ranking rows: place and its rain over 1, 3, 6 and 24 hours. */
public class RainAmountAdapter extends BaseAdapter {
    private final List<CityWeatherDetailInfo> list;
    private final LayoutInflater inflater;

    public RainAmountAdapter(Context context, List<CityWeatherDetailInfo> list) {
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.item_weather_rank, parent, false);
        }
        CityWeatherDetailInfo info = list.get(position);
        ((TextView) view.findViewById(R.id.tv_rank_city)).setText(info.getCityName());
        ((TextView) view.findViewById(R.id.tv_rank_time)).setText(info.getOneHRain() + " / " + info.getThreeHRain() + " / " + info.getSixHRain());
        ((TextView) view.findViewById(R.id.tv_rank_value)).setText(info.getTwentyFourHRain());
        return view;
    }
}
