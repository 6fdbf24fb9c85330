/*
 * Binds a list of strings to rows through DefaultAdapter, each row drawn by
 * AlmanacDirectionViewHolder inside the almanac_modern_direction layout.
 */
package com.selritro.weather.calendar.adapter;

import android.view.View;

import com.selritro.weather.R;
import com.selritro.weather.calendar.base.BaseHolder;
import com.selritro.weather.calendar.base.DefaultAdapter;
import com.selritro.weather.calendar.holder.AlmanacDirectionViewHolder;

import java.util.List;

public class AlmanacDirectionAdapter extends DefaultAdapter<String> {
    public AlmanacDirectionAdapter(List<String> infos) {
        super(infos);
    }

    @Override
    public final BaseHolder<String> createHolder(View view, int viewType) {
        // The viewType is ignored here and in getLayoutRes, so every row uses the same holder and
        // layout and rows differ only in their string.
        return new AlmanacDirectionViewHolder(view);
    }

    @Override
    public final int getLayoutRes(int viewType) {
        return R.layout.almanac_modern_direction;
    }
}
