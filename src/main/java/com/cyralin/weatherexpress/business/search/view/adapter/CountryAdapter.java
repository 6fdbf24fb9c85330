/*
 * Shows one row per initial. letters and groups are parallel lists: row i shows letters[i]
 * upper-cased over the names in groups[i]. Each row is a vertical LinearLayout rebuilt on every
 * bind, held in TownAdapter's Holder. A tap calls onPick, which here opens SelectForigenCity for
 * the country; subclasses replace onPick.
 */
package com.cyralin.weatherexpress.business.search.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyralin.weatherexpress.business.search.bean.DistrictBO;
import com.cyralin.weatherexpress.business.search.view.activity.SelectForigenCity;

import java.util.List;

/**
 * Places grouped under their pinyin initial; a country opens its cities.
 */
public class CountryAdapter extends RecyclerView.Adapter<TownAdapter.Holder> {
    protected final Activity activity;
    protected final boolean forSearch;
    protected final boolean locating;
    private final List<String> letters;
    /**
     * Must be at least as long as letters, because the count comes from letters and a shorter
     * groups list fails in groups.get.
     */
    private final List<List<DistrictBO>> groups;

    public CountryAdapter(Activity activity, List<String> letters, List<List<DistrictBO>> groups,
                          boolean forSearch, boolean locating) {
        this.activity = activity;
        this.letters = letters;
        this.groups = groups;
        this.forSearch = forSearch;
        this.locating = locating;
    }

    @Override
    public TownAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout group = new LinearLayout(parent.getContext());
        group.setOrientation(LinearLayout.VERTICAL);
        return new TownAdapter.Holder(group);
    }

    @Override
    public void onBindViewHolder(TownAdapter.Holder holder, int position) {
        LinearLayout group = (LinearLayout) holder.itemView;
        // A recycled row still holds the previous group's views, so it is emptied before
        // refilling.
        group.removeAllViews();
        TextView letter = new TextView(activity);
        letter.setTypeface(Typeface.DEFAULT_BOLD);
        // Upper-cased in the default locale.
        letter.setText(letters.get(position).toUpperCase());
        group.addView(letter);
        for (final DistrictBO district : groups.get(position)) {
            TextView name = new TextView(activity);
            name.setPadding(24, 16, 24, 16);
            name.setText(district.getArea_name());
            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPick(district);
                }
            });
            group.addView(name);
        }
    }

    protected void onPick(DistrictBO country) {
        // The flags go on as isSearch and isLocating, so the next screen keeps the same mode. The
        // continent is passed on from this activity's own intent, and is null when absent.
        activity.startActivity(new Intent(activity, SelectForigenCity.class).putExtra("country", country.getArea_name())
                .putExtra("continent", activity.getIntent().getStringExtra("continent"))
                .putExtra("isSearch", forSearch).putExtra("isLocating", locating));
    }

    @Override
    public int getItemCount() {
        return letters.size();
    }
}
