/*
 * Binds one month's list of lucky-day beans to a group row. The first bean supplies the year,
 * month and day-count header, and the whole list feeds a nested vertical list built with
 * LuckyDayAdapter.
 */
package com.selritro.weather.calendar.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selritro.weather.R;
import com.selritro.weather.calendar.adapter.LuckyDayAdapter;
import com.selritro.weather.calendar.base.BaseHolder;
import com.selritro.weather.calendar.data.bean.LuckyDayDataBean;

import java.util.List;

public class LuckyDayGroupInnerViewHolder extends BaseHolder {

    RecyclerView innerRecyclerView;
    TextView groupMonthDayView, groupCountView;


    public LuckyDayGroupInnerViewHolder(View itemView) {
        super(itemView);
        innerRecyclerView = itemView.findViewById(R.id.almanac_rc_lucky_inner);
        groupMonthDayView=itemView.findViewById(R.id.tv_lucky_group_mouth_day);
        groupCountView=itemView.findViewById(R.id.tv_lucky_group_count);
    }

    @Override
    public final void bindData(Object data, final int position) {

        List<LuckyDayDataBean> beans = (List<LuckyDayDataBean>) data;
        // A null or empty list returns without touching any view, so a recycled row keeps the
        // header text and adapter from its previous bind.
        if(null!=beans&&beans.size()>0){
            groupMonthDayView.setText(beans.get(0).getYear()+"年"+beans.get(0).getMouth()+"月");
            groupCountView.setText("共"+beans.get(0).getCurrMouthCount()+"天");
            // A new adapter and a new layout manager are created on every bind rather than reused.
            innerRecyclerView.setAdapter(new LuckyDayAdapter(beans));
            innerRecyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        }

    }
}
