/*
 * Shows LuckyDayDataBean entries one per row, each bound by LuckyDayViewHolder into the
 * almanac_item_lucky_day layout. The view type is ignored, so all rows share that holder and
 * layout.
 */
package com.selritro.weather.calendar.adapter;

import android.view.View;

import com.selritro.weather.R;
import com.selritro.weather.calendar.base.BaseHolder;
import com.selritro.weather.calendar.base.DefaultAdapter;
import com.selritro.weather.calendar.data.bean.LuckyDayDataBean;
import com.selritro.weather.calendar.holder.LuckyDayViewHolder;

import java.util.List;

public class LuckyDayAdapter extends DefaultAdapter<LuckyDayDataBean> {

    public LuckyDayAdapter(List<LuckyDayDataBean> infos) {
        super(infos);
    }

    @Override
    public final BaseHolder<LuckyDayDataBean> createHolder(View view, int viewType) {
        return new LuckyDayViewHolder(view);
    }

    @Override
    public final int getLayoutRes(int viewType) {
        return R.layout.almanac_item_lucky_day;
    }


}
