package com.oa.eastfirst.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cyralin.weatherexpress.R;
import com.oa.eastfirst.entity.CityWeatherDetailInfo;
import com.oa.eastfirst.fragemnt.WindDetailFragment;

import java.util.List;

/** Ranking rows: place, time and temperature (wind strength in the wind ranking). */
public class WeatherAdapter extends BaseAdapter {
    private final List<CityWeatherDetailInfo> list;
    private final LayoutInflater inflater;
    private final boolean wind;

    public WeatherAdapter(Context context, List<CityWeatherDetailInfo> list) {
        this(context, list, null);
    }

    public WeatherAdapter(Context context, List<CityWeatherDetailInfo> list, Fragment fragment) {
        this.list = list;
        inflater = LayoutInflater.from(context);
        wind = fragment instanceof WindDetailFragment;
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
        ((TextView) view.findViewById(R.id.tv_rank_city)).setText(info.getCityName() != null ? info.getCityName() : info.getRainAmount());
        ((TextView) view.findViewById(R.id.tv_rank_time)).setText(info.getDate());
        ((TextView) view.findViewById(R.id.tv_rank_value)).setText(wind ? info.getWind_strength() : info.getTemp());
        return view;
    }
}
