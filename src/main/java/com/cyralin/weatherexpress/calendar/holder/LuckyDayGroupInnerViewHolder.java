/*
 * Binds one month's list of LuckyDay. A header shows the year, month and day count of the list's
 * first entry, and a nested vertical RecyclerView shows every day in the list through a new
 * LuckyDayAdapter.
 */
package com.cyralin.weatherexpress.calendar.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyralin.weatherexpress.R;
import com.cyralin.weatherexpress.calendar.adapter.LuckyDayAdapter;
import com.cyralin.weatherexpress.calendar.data.entity.LuckyDay;
import com.selritro.weatherexpress.calendar.base.BaseHolder;

import java.util.List;

public class LuckyDayGroupInnerViewHolder extends BaseHolder<List<LuckyDay>> {

    RecyclerView innerRecycler;
    TextView monthDayText;
    TextView countText;

    public LuckyDayGroupInnerViewHolder(View view) {
        super(view);
        innerRecycler = view.findViewById(R.id.almanac_rc_lucky_inner);
        monthDayText = view.findViewById(R.id.tv_lucky_group_mouth_day);
        countText = view.findViewById(R.id.tv_lucky_group_count);
    }

    @Override
    public final void bindData(List<LuckyDay> data, int position) {
        // A null or empty list sets nothing, because the header reads index 0.
        if(data != null && data.size() > 0){
            // Built only from the first entry, so the header shows that entry's dayCount rather
            // than data.size(). A year X and month Y render as X年Y月.
            monthDayText.setText(data.get(0).year + "年"+data.get(0).month+"月");
            countText.setText("共" + data.get(0).dayCount+"天");
            // A new adapter and layout manager are created on every bind, replacing the ones left
            // from the previous item.
            innerRecycler.setAdapter(new LuckyDayAdapter(data));
            innerRecycler.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        }
    }
}
