/*
 * Lists the items of one LuckyDayGroup, where each item is itself a list of LuckyDay. Each inner
 * list becomes one almanac_item_lucky_group_inner row, and LuckyDayGroupInnerViewHolder fills that
 * row with a header and its own day list.
 */
package com.cyralin.weatherexpress.calendar.adapter;

import android.view.View;

import com.cyralin.weatherexpress.R;
import com.cyralin.weatherexpress.calendar.data.entity.LuckyDay;
import com.cyralin.weatherexpress.calendar.holder.LuckyDayGroupInnerViewHolder;
import com.selritro.weatherexpress.calendar.base.BaseHolder;
import com.selritro.weatherexpress.calendar.base.DefaultAdapter;

import java.util.List;

public class LuckyDayGroupInnerAdapter extends DefaultAdapter<List<LuckyDay>> {

    public LuckyDayGroupInnerAdapter(List<List<LuckyDay>> infos) {
        super(infos);
    }

    @Override
    public final BaseHolder<List<LuckyDay>> createHolder(View v, int viewType) {
        return new LuckyDayGroupInnerViewHolder(v);
    }

    @Override
    public final int getItemLayoutId(int viewType) {
        return R.layout.almanac_item_lucky_group_inner;
    }
}
