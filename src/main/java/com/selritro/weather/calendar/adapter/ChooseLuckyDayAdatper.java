/*
 * Lists LuckyDayItem rows through ChooseLuckyDayViewHolder. Depending on a flag set by setOpen, it
 * shows either a collapsed view capped at nine rows or every row.
 */
package com.selritro.weather.calendar.adapter;

import android.view.View;

import com.selritro.weather.R;
import com.selritro.weather.calendar.base.BaseHolder;
import com.selritro.weather.calendar.base.DefaultAdapter;
import com.selritro.weather.calendar.base.LuckyDayItem;
import com.selritro.weather.calendar.holder.ChooseLuckyDayViewHolder;

import java.util.List;

public class ChooseLuckyDayAdatper extends DefaultAdapter<LuckyDayItem> {
    /**
     * False by default, so the list starts collapsed.
     */
    private boolean isOpen;

    public ChooseLuckyDayAdatper(List<LuckyDayItem> infos) {
        super(infos);
    }

    @Override
    public final BaseHolder<LuckyDayItem> createHolder(View view, int viewType) {
        return new ChooseLuckyDayViewHolder(view);
    }

    @Override
    public final int getLayoutRes(int viewType) {
        return R.layout.almanac_item_choose_lucky_day;
    }


    @Override
    public int getItemCount() {
        if(isOpen){
           return super.getItemCount();
        }else{
            // Example: with 14 items the list shows 9 when closed and 14 when open; with 5 items
            // it shows 5 either way.
            if(infos.size()>=9){
                return 9;
            }else{
                return super.getItemCount();
            }
        }
    }

    /**
     * Only assigns the flag; the list shows the new count once the adapter is told to refresh.
     */
    public final void setOpen(boolean open){
        this.isOpen = open;
    }
}
