/*
 * Shows each LuckyDay as one almanac_item_lucky_day row bound by LuckyDayViewHolder. It is the
 * innermost list of the lucky-day nesting, built by LuckyDayGroupInnerViewHolder for one month's
 * days.
 */
package com.cyralin.weatherexpress.calendar.adapter;

import android.view.View;

import com.cyralin.weatherexpress.R;
import com.cyralin.weatherexpress.calendar.data.entity.LuckyDay;
import com.cyralin.weatherexpress.calendar.holder.LuckyDayViewHolder;
import com.selritro.weatherexpress.calendar.base.BaseHolder;
import com.selritro.weatherexpress.calendar.base.DefaultAdapter;

import java.util.List;

public class LuckyDayAdapter extends DefaultAdapter<LuckyDay> {

    public LuckyDayAdapter(List<LuckyDay> infos) {
        super(infos);
    }

    @Override
    public final BaseHolder<LuckyDay> createHolder(View v, int viewType) {
        return new LuckyDayViewHolder(v);
    }

    @Override
    public final int getItemLayoutId(int viewType) {
        return R.layout.almanac_item_lucky_day;
    }
}
