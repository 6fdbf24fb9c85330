/*
 * Holds the single text view of a direction row and shows the bound string in it unchanged.
 */
package com.cyralin.weatherexpress.calendar.holder;

import android.view.View;
import android.widget.TextView;

import com.cyralin.weatherexpress.R;
import com.selritro.weatherexpress.calendar.base.BaseHolder;

public class AlmanacDirectionViewHolder extends BaseHolder<String> {

    TextView directionText;

    public AlmanacDirectionViewHolder(View view) {
        super(view);
        // Looked up once here so that bindData does not search the view tree on every bind.
        directionText = view.findViewById(R.id.tv_modern_direction);
    }

    @Override
    public final void bindData(String data, int position) {
        directionText.setText(data);
    }
}
