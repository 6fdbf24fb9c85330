/*
 * Binds the list-holding row of a LuckyDayGroup by giving its RecyclerView a
 * LuckyDayGroupInnerAdapter over data.items, so that each inner list becomes one month block. This
 * is the middle level of the nesting that runs from LuckyDayGroupAdapter down to LuckyDayAdapter.
 */
package com.cyralin.weatherexpress.calendar.holder;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyralin.weatherexpress.R;
import com.cyralin.weatherexpress.calendar.adapter.LuckyDayGroupInnerAdapter;
import com.cyralin.weatherexpress.calendar.data.entity.LuckyDayGroup;
import com.selritro.weatherexpress.calendar.base.BaseHolder;

public class LuckyDayGroupViewHolder extends BaseHolder<LuckyDayGroup> {

    RecyclerView recyclerView;

    public LuckyDayGroupViewHolder(View view) {
        super(view);
        recyclerView = view.findViewById(R.id.almanac_rc_lucky_day);
    }

    @Override
    public final void bindData(LuckyDayGroup data, int position) {
        // The adapter and layout manager are recreated on every bind.
        recyclerView.setAdapter(new LuckyDayGroupInnerAdapter(data.items));
        recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
    }
}
