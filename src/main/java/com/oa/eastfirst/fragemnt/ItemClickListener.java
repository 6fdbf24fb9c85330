/*
 * Opens the tapped news in NotifyNewsDetailActivity, passing its url inside a Bundle extra. It
 * first adds the url to the read list kept in the settings, then redraws the adapter.
 */
package com.oa.eastfirst.fragemnt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.oa.eastfirst.NotifyNewsDetailActivity;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.util.DensityUtil;
import com.oa.eastfirst.util.PrefsUtils;
import com.oa.eastfirst.util.SharedPrefsReader;

/** A news row opens the article; it is marked read (its title greys). */
class ItemClickListener implements AdapterView.OnItemClickListener {
    private final NewsFragment fragment;

    ItemClickListener(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        // Rows whose object is not a TopNewsInfo, and news with no link, do nothing.
        if (!(item instanceof TopNewsInfo) || ((TopNewsInfo) item).getUrl() == null) return;
        String url = ((TopNewsInfo) item).getUrl();
        // The read list is one comma-ended string of urls, so "" becomes "u1," and then "u1,u2,".
        // A url read twice is appended twice.
        String read = SharedPrefsReader.getString(DensityUtil.getContext(), "news_ids_cache", "");
        PrefsUtils.putString(DensityUtil.getContext(), "news_ids_cache", read + url + ",");
        Bundle extras = new Bundle();
        extras.putString("url", url);
        fragment.startActivity(new Intent(fragment.getActivity(), NotifyNewsDetailActivity.class).putExtra("topnewsinfo", extras));
        // The redraw lets the adapter show the news just added to the read list.
        if (fragment.adapter != null) fragment.adapter.notifyDataSetChanged();
    }
}
