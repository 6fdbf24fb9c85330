/*
 * Binds a plain string to one text view in a list row, looking the view up once at construction
 * and rewriting it on every bind.
 */
package com.selritro.weather.calendar.holder;

import android.view.View;
import android.widget.TextView;

import com.selritro.weather.R;
import com.selritro.weather.calendar.base.BaseHolder;

public class AlmanacDirectionViewHolder extends BaseHolder {

    TextView directionView;

    public AlmanacDirectionViewHolder(View itemView) {
        super(itemView);
        directionView = itemView.findViewById(R.id.tv_modern_direction);

    }

    @Override
    public final void bindData(Object data, final int position) {

        // Any data that is not a String throws ClassCastException here.
        String direction = (String) data;

        directionView.setText(direction);

    }
}
