/*
 * Fills the header of a lucky-day search result from a LuckyDayGroupDataBean: a title line, the
 * total day count and a date description.
 */
package com.selritro.weather.calendar.holder;

import android.view.View;
import android.widget.TextView;

import com.selritro.weather.R;
import com.selritro.weather.calendar.base.BaseHolder;
import com.selritro.weather.calendar.data.bean.LuckyDayGroupDataBean;

public class LuckyDayGroupTitleViewHolder extends BaseHolder {

    TextView tipsView, descView,countDayView;

    public LuckyDayGroupTitleViewHolder(View itemView) {
        super(itemView);
        tipsView = itemView.findViewById(R.id.tv_search_luck_tips);
        descView = itemView.findViewById(R.id.tv_search_luck_desc);
        countDayView = itemView.findViewById(R.id.tv_count_day);
    }

    @Override
    public final void bindData(Object data, final int position) {

        LuckyDayGroupDataBean bean = (LuckyDayGroupDataBean) data;

        // The title joins the name, the getYiOrJi value and a fixed suffix with no separators.
        String groupTitle = bean.getName() + bean.getYiOrJi() + "的日子共有";
        tipsView.setText(groupTitle);

        // Appending to an empty string turns the int into text. Passing the int straight to
        // setText would be read as a string resource id.
        countDayView.setText(bean.getAllSeveralDays()+"");

        String dateDescFormat = itemView.getContext().getResources().getString(R.string.almanac_date_desc);
        // The name fills the resource format string, and getDateDesc is appended after the
        // formatted result.
        descView.setText(String.format(dateDescFormat, bean.getName()) + bean.getDateDesc());

    }

}
