/*
 * Binds a list of lists, where each row receives a whole List of LuckyDayDataBean through
 * LuckyDayGroupInnerViewHolder. Its element type matches what LuckyDayGroupDataBean.getLists
 * returns.
 */
package com.selritro.weather.calendar.adapter;

import android.view.View;

import com.selritro.weather.R;
import com.selritro.weather.calendar.base.BaseHolder;
import com.selritro.weather.calendar.base.DefaultAdapter;
import com.selritro.weather.calendar.data.bean.LuckyDayDataBean;
import com.selritro.weather.calendar.holder.LuckyDayGroupInnerViewHolder;

import java.util.List;

public class LuckyDayGroupInnerAdapter extends DefaultAdapter<List<LuckyDayDataBean>> {

    public LuckyDayGroupInnerAdapter(List<List<LuckyDayDataBean>> infos) {
        super(infos);
    }

    @Override
    public final BaseHolder<List<LuckyDayDataBean>> createHolder(View view, int viewType) {
        return new LuckyDayGroupInnerViewHolder(view);
    }


    @Override
    public final int getLayoutRes(int viewType) {
        return R.layout.almanac_item_lucky_group_inner;
    }
}
