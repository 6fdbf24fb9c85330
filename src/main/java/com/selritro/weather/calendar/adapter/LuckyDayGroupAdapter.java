/*
 * Mixes two kinds of rows in one list of LuckyDayGroupDataBean. The view type of each position is
 * that bean's type, and createHolder and getLayoutRes both map type 1 to a group row and every
 * other value to a title row.
 */
package com.selritro.weather.calendar.adapter;

import android.view.View;

import com.selritro.weather.R;
import com.selritro.weather.calendar.base.BaseHolder;
import com.selritro.weather.calendar.base.DefaultAdapter;
import com.selritro.weather.calendar.data.bean.LuckyDayGroupDataBean;
import com.selritro.weather.calendar.holder.LuckyDayGroupTitleViewHolder;
import com.selritro.weather.calendar.holder.LuckyDayGroupViewHolder;

import java.util.List;

public class LuckyDayGroupAdapter extends DefaultAdapter<LuckyDayGroupDataBean> {

    public LuckyDayGroupAdapter(List<LuckyDayGroupDataBean> infos) {
        super(infos);
    }

    @Override
    public final BaseHolder<LuckyDayGroupDataBean> createHolder(View view, int viewType) {
        // This test must match the one in getLayoutRes, so that each holder receives the layout it
        // expects.
        if (viewType!=1){
            return new LuckyDayGroupTitleViewHolder(view);
        }else{
            return new LuckyDayGroupViewHolder(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: a bean built with new LuckyDayGroupDataBean(1) yields a group row, while type 0
        // or 2 yields a title row.
        return infos.get(position).getType();
    }

    @Override
    public final int getLayoutRes(int viewType) {
        if (viewType!=1){
            return R.layout.almanac_item_lucky_group_title;
        }else{
            return R.layout.almanac_item_lucky_group;
        }
    }


}
