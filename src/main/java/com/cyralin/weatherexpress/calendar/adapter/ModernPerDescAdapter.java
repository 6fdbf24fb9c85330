/*
 * Lists AlmanacItem title and content pairs in the almanac_modern_per_desc layout through
 * ModernPerDescHolder, which colors each title according to this adapter's highlighted flag.
 */
package com.cyralin.weatherexpress.calendar.adapter;

import android.view.View;

import com.cyralin.weatherexpress.R;
import com.cyralin.weatherexpress.calendar.data.entity.AlmanacItem;
import com.cyralin.weatherexpress.calendar.holder.ModernPerDescHolder;
import com.selritro.weatherexpress.calendar.base.BaseHolder;
import com.selritro.weatherexpress.calendar.base.DefaultAdapter;

import java.util.List;

public class ModernPerDescAdapter extends DefaultAdapter<AlmanacItem> {

    private boolean highlighted;

    /**
     * The flag is copied into each holder when the holder is created, so changing it later affects
     * only holders created afterwards.
     */
    public final void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public ModernPerDescAdapter(List<AlmanacItem> infos) {
        super(infos);
    }

    @Override
    public final BaseHolder<AlmanacItem> createHolder(View v, int viewType) {
        return new ModernPerDescHolder(v,highlighted);
    }

    @Override
    public final int getItemLayoutId(int viewType) {
        return R.layout.almanac_modern_per_desc;
    }
}
