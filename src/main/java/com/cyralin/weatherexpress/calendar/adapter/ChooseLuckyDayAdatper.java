/*
 * Lists lucky-day choices as name rows. While collapsed it shows only the first nine items, and
 * once opened it shows all of them; setOpen switches between the two states.
 */
package com.cyralin.weatherexpress.calendar.adapter;

import android.view.View;

import com.cyralin.weatherexpress.R;
import com.cyralin.weatherexpress.calendar.holder.ChooseLuckyDayViewHolder;
import com.selritro.weatherexpress.calendar.base.BaseHolder;
import com.selritro.weatherexpress.calendar.base.DefaultAdapter;
import com.selritro.weatherexpress.calendar.base.LuckyDayItem;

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
    public final BaseHolder<LuckyDayItem> createHolder(View v, int viewType) {
        return new ChooseLuckyDayViewHolder(v);
    }

    /**
     * Caps the count only when collapsed. With 12 items it returns 9 when closed and 12 when open;
     * with 5 items it returns 5 either way.
     */
    @Override
    public int getItemCount() {
        if(isOpen){
            return super.getItemCount();
        }else{
            if (this.infos.size() >= 9) {
                return 9;
            } else {
                return super.getItemCount();
            }
        }

    }

    /**
     * Only stores the flag; the new count takes effect the next time getItemCount is read.
     */
    public final void setOpen(boolean open){
        this.isOpen = open;
    }

    @Override
    public final int getItemLayoutId(int viewType) {
        return R.layout.almanac_item_choose_lucky_day;
    }
}
