/*
 * Backs a list with the public items list and draws each place as one padded TextView, reusing a
 * recycled TextView when one is given. Subclasses change only label. Whoever changes items must
 * notify the adapter afterwards.
 */
package com.cyralin.weatherexpress.business.search.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyralin.weatherexpress.business.search.bean.DistrictBO;

import java.util.ArrayList;
import java.util.List;

/**
 * Places by name, with their city and province when known.
 */
public class SearchResultAdapter extends BaseAdapter {
    public List<DistrictBO> items = new ArrayList<>();

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        // Padding is in raw pixels and is set again on each call, including on recycled views.
        view.setPadding(24, 24, 24, 24);
        view.setText(label(items.get(position)));
        return view;
    }

    protected String label(DistrictBO district) {
        String city = district.getCity(), province = district.getProvince();
        // City and province are appended only when known and different. ("西湖", "杭州", "浙江") reads
        // "西湖 - 杭州 - 浙江", and ("北京", "北京", "北京") reads "北京". The province is compared with the
        // city, not with the name.
        return district.getArea_name() + (city != null && !city.equals(district.getArea_name()) ? " - " + city : "")
                + (province != null && !province.equals(city) ? " - " + province : "");
    }
}
