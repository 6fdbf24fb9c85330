/*
 * Binds a LuckyDayGroupDataBean by handing its getLists() result to a nested vertical RecyclerView
 * driven by LuckyDayGroupInnerAdapter.
 */
package com.selritro.weather.calendar.holder;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selritro.weather.R;
import com.selritro.weather.calendar.adapter.LuckyDayGroupInnerAdapter;
import com.selritro.weather.calendar.base.BaseHolder;
import com.selritro.weather.calendar.data.bean.LuckyDayGroupDataBean;

public class LuckyDayGroupViewHolder extends BaseHolder {

    RecyclerView recyclerView;

    public LuckyDayGroupViewHolder(View itemView) {
        super(itemView);
        recyclerView = itemView.findViewById(R.id.almanac_rc_lucky_day);
    }

    @Override
    public final void bindData(Object data, final int position) {
        LuckyDayGroupDataBean bean = (LuckyDayGroupDataBean) data;
        // Each bind builds a fresh adapter and layout manager, replacing whatever the recycled row
        // held before. A null bean makes the getLists() call throw.
        recyclerView.setAdapter(new LuckyDayGroupInnerAdapter(bean.getLists()));
        recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
    }

}
