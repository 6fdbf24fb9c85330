/*
 * Mixes two row kinds in one list of LuckyDayGroup, where each entry's type field chooses between
 * a title row and a row holding a nested list of months. getItemViewType reads that field, and
 * createHolder and getItemLayoutId map the same number to a holder and a layout.
 */
package com.cyralin.weatherexpress.calendar.adapter;

import android.view.View;

import com.cyralin.weatherexpress.R;
import com.cyralin.weatherexpress.calendar.data.entity.LuckyDayGroup;
import com.cyralin.weatherexpress.calendar.holder.LuckyDayGroupTitleViewHolder;
import com.cyralin.weatherexpress.calendar.holder.LuckyDayGroupViewHolder;
import com.selritro.weatherexpress.calendar.base.BaseHolder;
import com.selritro.weatherexpress.calendar.base.DefaultAdapter;

import java.util.List;

public class LuckyDayGroupAdapter extends DefaultAdapter<LuckyDayGroup> {

    public LuckyDayGroupAdapter(List<LuckyDayGroup> infos) {
        super(infos);
    }

    /**
     * Type 1 builds a LuckyDayGroupViewHolder. Type 0 and any other value fall back to the title
     * holder, which matches the layout that getItemLayoutId picks.
     */
    @Override
    public final BaseHolder<LuckyDayGroup> createHolder(View v, int viewType) {
        switch (viewType) {
            case 1:
                return new LuckyDayGroupViewHolder(v);

            case 0:
            default:
                return new LuckyDayGroupTitleViewHolder(v);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return infos.get(position).type;
    }

    @Override
    public final int getItemLayoutId(int viewType) {
        // Any type other than 0 or 1, for example 2, is shown with the title layout, in step with
        // createHolder.
        switch (viewType) {
            case 0:
                return R.layout.almanac_item_lucky_group_title;
            case 1:
                return R.layout.almanac_item_lucky_group;
            default:
                return R.layout.almanac_item_lucky_group_title;
        }
    }

}
