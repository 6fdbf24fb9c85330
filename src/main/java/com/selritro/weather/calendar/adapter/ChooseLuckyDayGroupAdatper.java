/*
 * Lists LuckyDayGroup entries with ChooseLuckyDayGroupViewHolder, handing every holder the
 * expanded flag fixed at construction.
 */
package com.selritro.weather.calendar.adapter;

import android.view.View;

import com.selritro.weather.R;
import com.selritro.weather.calendar.base.BaseHolder;
import com.selritro.weather.calendar.base.DefaultAdapter;
import com.selritro.weather.calendar.base.LuckyDayGroup;
import com.selritro.weather.calendar.holder.ChooseLuckyDayGroupViewHolder;

import java.util.List;

public class ChooseLuckyDayGroupAdatper extends DefaultAdapter<LuckyDayGroup> {
    /**
     * Read only when a holder is created, so each row gets the value given to the constructor; no
     * setter changes it later.
     */
    private boolean expanded;

    public ChooseLuckyDayGroupAdatper(List<LuckyDayGroup> infos, boolean expanded) {
        super(infos);
        this.expanded = expanded;
    }

    @Override
    public final BaseHolder<LuckyDayGroup> createHolder(View view, int viewType) {
        return new ChooseLuckyDayGroupViewHolder(view, expanded);
    }

    @Override
    public final int getLayoutRes(int viewType) {
        return R.layout.almanac_item_choose_lucky_day_group;
    }
}
