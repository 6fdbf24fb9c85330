/*
 * Renders one lucky day as a list row: date parts, lunar month and day, the getGz and
 * getZhi12StarShen texts and the getComeDays text, with weekend dates coloured differently.
 * Tapping the row stores the day's date as the shared selected date and then routes to the almanac
 * screen.
 */
package com.selritro.weather.calendar.holder;

import android.view.View;
import android.widget.TextView;

import com.bytedance.applog.c.a_2;
import com.selritro.weather.R;
import app.router.core.api.launcher.Router;
import appkit.weather.core.common.ext.AdHelper;
import com.selritro.weather.calendar.base.BaseHolder;
import com.selritro.weather.calendar.data.bean.LuckyDayDataBean;

public class LuckyDayViewHolder extends BaseHolder {

    TextView lunarView, comingDayView, gzView, starView,
            dateMonthView, dateDayView, dateWeekView;
    TextView dataSplitView;
    View dashLineView;

    public LuckyDayViewHolder(View itemView) {
        super(itemView);
        lunarView = itemView.findViewById(R.id.tv_lucky_lunar);
        comingDayView = itemView.findViewById(R.id.tv_lucky_coming_day);
        gzView = itemView.findViewById(R.id.tv_lucky_gz);
        starView = itemView.findViewById(R.id.tv_lucky_star);
        dateMonthView = itemView.findViewById(R.id.tv_lucky_date_mouth);
        dateDayView = itemView.findViewById(R.id.tv_lucky_date_day);
        dateWeekView = itemView.findViewById(R.id.tv_lucky_date_week);
        dashLineView = itemView.findViewById(R.id.lucky_dash_line);
        dataSplitView = itemView.findViewById(R.id.data_split);

    }

    @Override
    public final void bindData(Object data, final int position) {

        final LuckyDayDataBean bean = (LuckyDayDataBean) data;

        // The dashed separator is hidden only for the row at position 0, so it shows between rows
        // but not above the first one.
        if (position == 0) {
            dashLineView.setVisibility(View.GONE);
        } else {
            dashLineView.setVisibility(View.VISIBLE);
        }

        // Rows whose week text contains 周日 or 周六 get public_color_CE393D on all four date views,
        // and other rows get public_color_333333. Both branches set every view because a recycled
        // holder keeps the last colour it was given.
        if (bean.getWeek().contains("周日") || bean.getWeek().contains("周六")) {

            int color = itemView.getContext().getResources().getColor(R.color.public_color_CE393D);
            dateDayView.setTextColor(color);
            dateMonthView.setTextColor(color);
            dateWeekView.setTextColor(color);
            dataSplitView.setTextColor(color);
        } else {
            int color = itemView.getContext().getResources().getColor(R.color.public_color_333333);
            dateDayView.setTextColor(color);
            dateMonthView.setTextColor(color);
            dateWeekView.setTextColor(color);
            dataSplitView.setTextColor(color);
        }

        dateMonthView.setText(bean.getMouth());
        dateDayView.setText(bean.getDay());
        lunarView.setText(bean.getLunarMouthDay());
        dateWeekView.setText(bean.getWeek());
        starView.setText(bean.getZhi12StarShen());
        gzView.setText(bean.getGz());
        comingDayView.setText(bean.getComeDays());

        // A new listener is set on each bind and captures this bind's final bean, so a recycled
        // row opens the date it now shows.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                a_2.onClick(v);
                // The selected date is stored before the route to /main/AlmanacActivity is built
                // and navigated.
                AdHelper.getAppViewModelOf().getSelectedDate().setValue(bean.getLocalDate());
                Router.getInstance().build("/main/AlmanacActivity").navigation();
            }
        });

    }
}
