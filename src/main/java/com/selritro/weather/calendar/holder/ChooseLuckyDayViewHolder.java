/*
 * Binds a LuckyDayItem's name to the row's single text view, which is resolved once when the
 * holder is built.
 */
package com.selritro.weather.calendar.holder;

import android.view.View;
import android.widget.TextView;

import com.selritro.weather.R;
import com.selritro.weather.calendar.base.BaseHolder;
import com.selritro.weather.calendar.base.LuckyDayItem;

public class ChooseLuckyDayViewHolder extends BaseHolder {

    TextView textView;

    public ChooseLuckyDayViewHolder(View itemView) {
        super(itemView);
        textView=itemView.findViewById(R.id.almanac_tv_cld_name);
    }

    @Override
    public final void bindData(Object data, final int position) {

        // The adapter must pass a LuckyDayItem, or this cast throws. The position argument is not
        // used.
        LuckyDayItem item= (LuckyDayItem) data;
        textView.setText(item.name);

    }

}
