/*
 * Fills the title row for a LuckyDayGroup with three texts. The first is a tip sentence built from
 * name and subtitle, the second is the count as a number, and the third is a description formatted
 * from a string resource.
 */
package com.cyralin.weatherexpress.calendar.holder;

import android.view.View;
import android.widget.TextView;

import com.cyralin.weatherexpress.R;
import com.cyralin.weatherexpress.calendar.data.entity.LuckyDayGroup;
import com.selritro.weatherexpress.calendar.base.BaseHolder;

public class LuckyDayGroupTitleViewHolder extends BaseHolder<LuckyDayGroup> {

    TextView tipsText;
    TextView countText;
    TextView descText;

    public LuckyDayGroupTitleViewHolder(View view) {
        super(view);
        tipsText = view.findViewById(R.id.tv_search_luck_tips);
        descText = view.findViewById(R.id.tv_search_luck_desc);
        countText = view.findViewById(R.id.tv_count_day);
    }

    @Override
    public final void bindData(LuckyDayGroup data, int position) {
        // name, subtitle and the fixed suffix are joined with no separators between them.
        String tip = data.name + data.subtitle + "的日子共有";
        tipsText.setText(tip);
        countText.setText(String.valueOf(data.count));
        // The almanac_date_desc resource is used as a format string with name as its only
        // argument, and descSuffix is appended after formatting.
        String descPre = itemView.getContext().getResources().getString(R.string.almanac_date_desc);
        descText.setText(String.format(descPre, data.name) + data.descSuffix);
    }
}
