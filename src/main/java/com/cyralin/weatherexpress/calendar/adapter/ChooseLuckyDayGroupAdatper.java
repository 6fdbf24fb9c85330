/*
 * Lists ChooseLuckyDayGroup entries in the almanac_item_choose_lucky_day_group layout. The
 * selectable flag given to the constructor is handed to every ChooseLuckyDayGroupViewHolder this
 * adapter creates.
 */
package com.cyralin.weatherexpress.calendar.adapter;

import android.view.View;

import com.cyralin.weatherexpress.R;
import com.selritro.weatherexpress.calendar.base.BaseHolder;
import com.selritro.weatherexpress.calendar.base.ChooseLuckyDayGroup;
import com.selritro.weatherexpress.calendar.base.DefaultAdapter;
import com.selritro.weatherexpress.calendar.holder.ChooseLuckyDayGroupViewHolder;

import java.util.List;

public class ChooseLuckyDayGroupAdatper extends DefaultAdapter<ChooseLuckyDayGroup> {

    /**
     * Set only in the constructor and never changed, so all holders of one adapter get the same
     * value.
     */
    private boolean selectable;

    public ChooseLuckyDayGroupAdatper(List<ChooseLuckyDayGroup> infos, boolean selectable) {
        super(infos);
        this.selectable = selectable;
    }

    @Override
    public final BaseHolder<ChooseLuckyDayGroup> createHolder(View v, int viewType) {
        return new ChooseLuckyDayGroupViewHolder(v, selectable);
    }

    @Override
    public final int getItemLayoutId(int viewType) {
        return R.layout.almanac_item_choose_lucky_day_group;
    }
}
