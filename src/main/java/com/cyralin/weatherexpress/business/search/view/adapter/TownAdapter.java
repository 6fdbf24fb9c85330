/*
 * Lists a city's districts, one padded TextView each, in the Holder that CountryAdapter also uses.
 * Each tap passes the district, this adapter's activity and both flags to CityManager.pick.
 */
package com.cyralin.weatherexpress.business.search.view.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyralin.weatherexpress.business.search.bean.DistrictBO;
import com.cyralin.weatherexpress.manager.CityManager;

import java.util.List;

/**
 * A city's districts; a tap adds the district, or previews it when searching.
 */
public class TownAdapter extends RecyclerView.Adapter<TownAdapter.Holder> {
    private final Activity activity;
    private final List<DistrictBO> districts;
    private final boolean forSearch;
    private final boolean locating;

    public TownAdapter(Activity activity, List<DistrictBO> districts, boolean forSearch, boolean locating) {
        this.activity = activity;
        this.districts = districts;
        this.forSearch = forSearch;
        this.locating = locating;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        // Padding is in raw pixels and is set once, when the view is created.
        view.setPadding(24, 24, 24, 24);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final DistrictBO district = districts.get(position);
        ((TextView) holder.itemView).setText(district.getArea_name());
        // The listener is set again on every bind, so a recycled view picks the district now at
        // its position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CityManager.getInstance().pick(activity, district, forSearch, locating);
            }
        });
    }

    @Override
    public int getItemCount() {
        return districts.size();
    }

    /**
     * A bare holder with no view lookups. Its itemView is whatever the adapter made: a TextView
     * here, a LinearLayout in CountryAdapter.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }
    }
}
