/*
 * Shows ModernPerDescBean rows with ModernPerDescHolder, handing each new holder the current
 * showDesc flag.
 */
package com.selritro.weather.calendar.adapter;

import android.view.View;

import com.selritro.weather.R;
import com.selritro.weather.calendar.base.BaseHolder;
import com.selritro.weather.calendar.base.DefaultAdapter;
import com.selritro.weather.calendar.data.bean.ModernPerDescBean;
import com.selritro.weather.calendar.holder.ModernPerDescHolder;

import java.util.List;

public class ModernPerDescAdapter extends DefaultAdapter<ModernPerDescBean> {
    /**
     * False by default, so holders are built without the description unless setShowDesc(true) runs
     * first.
     */
    private boolean showDesc = false;

    /**
     * Only holders created after this call see the new value, and existing holders keep the flag
     * they were built with, so set it before rows are first laid out.
     */
    public final void setShowDesc(boolean showDesc) {
        this.showDesc = showDesc;
    }

    public ModernPerDescAdapter(List<ModernPerDescBean> infos) {
        super(infos);
    }

    @Override
    public final BaseHolder<ModernPerDescBean> createHolder(View view, int viewType) {
        return new ModernPerDescHolder(view, showDesc);
    }

    @Override
    public final int getLayoutRes(int viewType) {
        return R.layout.almanac_modern_per_desc;
    }
}
