/*
 * Shows one LuckyDay row with the date, week, lunar, ganzhi, star and coming-day texts, colored
 * differently on weekends. A dash line separates rows, and tapping a row opens AlmanacActivity for
 * that day's dateKey. All views are looked up once in the constructor and reused on each bind.
 */
package com.cyralin.weatherexpress.calendar.holder;

import android.view.View;
import android.widget.TextView;

import com.bytedance.applog.c.a_2;
import com.cyralin.weatherexpress.R;
import com.cyralin.weatherexpress.calendar.data.entity.LuckyDay;
import com.selritro.weatherexpress.calendar.activity.AlmanacActivity;
import com.selritro.weatherexpress.calendar.base.BaseHolder;

public class LuckyDayViewHolder extends BaseHolder<LuckyDay> {

    TextView monthText;
    TextView dayText;
    TextView weekText;
    TextView ganzhiText;
    TextView starText;
    TextView lunarText;
    TextView comingDayText;
    View dashLine;
    TextView splitText;

    public LuckyDayViewHolder(View view) {
        super(view);
        lunarText = view.findViewById(R.id.tv_lucky_lunar);
        comingDayText = view.findViewById(R.id.tv_lucky_coming_day);
        ganzhiText = view.findViewById(R.id.tv_lucky_gz);
        starText = view.findViewById(R.id.tv_lucky_star);
        monthText = view.findViewById(R.id.tv_lucky_date_mouth);
        dayText = view.findViewById(R.id.tv_lucky_date_day);
        weekText = view.findViewById(R.id.tv_lucky_date_week);
        dashLine = view.findViewById(R.id.lucky_dash_line);
        splitText = view.findViewById(R.id.data_split);
    }

    @Override
    public final void bindData(final LuckyDay data, int position) {
        // position is the index within the enclosing day list. The first row of each list
        // therefore has no dash line, and every later row shows it.
        if (position == 0) {
            dashLine.setVisibility(View.GONE);
        } else {
            dashLine.setVisibility(View.VISIBLE);
        }
        // A row counts as a weekend when its week text contains 周日 or 周六. Weekend rows use the
        // public_color_CE393D resource for the day, month, week and split texts, and all other
        // rows use public_color_333333. Both branches set all four colors, so a reused view never
        // keeps the previous row's color.
        if (data.week.contains("周日") || data.week.contains("周六")) {
            int color = itemView.getContext().getResources().getColor(R.color.public_color_CE393D);
            dayText.setTextColor(color);
            monthText.setTextColor(color);
            weekText.setTextColor(color);
            splitText.setTextColor(color);
        } else {
            int color = itemView.getContext().getResources().getColor(R.color.public_color_333333);
            dayText.setTextColor(color);
            monthText.setTextColor(color);
            weekText.setTextColor(color);
            splitText.setTextColor(color);
        }

        monthText.setText(data.month);
        dayText.setText(data.day);
        lunarText.setText(data.lunar);
        weekText.setText(data.week);
        starText.setText(data.star);
        ganzhiText.setText(data.ganzhi);
        comingDayText.setText(data.comingDay);

        // A new listener replaces the old one on every bind. data is declared final so the
        // listener can capture this row's dateKey.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // a_2.onClick receives the tapped view before the activity is launched.
                a_2.onClick(v);
                AlmanacActivity.launch(data.dateKey);
            }
        });
    }
}
