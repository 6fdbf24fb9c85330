/*
 * Shows a LuckyDayItem's name in the row's single text view; no other field of the item is
 * displayed.
 */
package com.cyralin.weatherexpress.calendar.holder;

import android.view.View;
import android.widget.TextView;

import com.cyralin.weatherexpress.R;
import com.selritro.weatherexpress.calendar.base.BaseHolder;
import com.selritro.weatherexpress.calendar.base.LuckyDayItem;

public class ChooseLuckyDayViewHolder extends BaseHolder<LuckyDayItem> {

    TextView textView;

    public ChooseLuckyDayViewHolder(View view) {
        super(view);
        // Looked up once per holder and reused on every rebind.
        textView = view.findViewById(R.id.almanac_tv_cld_name);
    }

    @Override
    public final void bindData(LuckyDayItem data, int position) {
        textView.setText(data.name);
    }
}
