/*
 * Adapts a list of plain strings into rows of the almanac_modern_direction layout. Each row is
 * bound by an AlmanacDirectionViewHolder, which puts its string into a single text view.
 */
package com.cyralin.weatherexpress.calendar.adapter;

import android.view.View;

import com.cyralin.weatherexpress.R;
import com.cyralin.weatherexpress.calendar.holder.AlmanacDirectionViewHolder;
import com.selritro.weatherexpress.calendar.base.BaseHolder;
import com.selritro.weatherexpress.calendar.base.DefaultAdapter;

import java.util.List;

public class AlmanacDirectionAdapter extends DefaultAdapter<String> {

    public AlmanacDirectionAdapter(List<String> infos) {
        super(infos);
    }

    /**
     * Every view type gets the same holder class, so this list has only one kind of row.
     */
    @Override
    public final BaseHolder<String> createHolder(View v, int viewType) {
        return new AlmanacDirectionViewHolder(v);
    }

    @Override
    public final int getItemLayoutId(int viewType) {
        return R.layout.almanac_modern_direction;
    }
}
