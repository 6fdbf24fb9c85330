package com.cyralin.weatherexpress.business.news.view;

import android.content.Context;
import android.util.AttributeSet;

import com.cyralin.weatherexpress.widget.XListView;

/**
 * The weather pages' list, which can start a refresh by itself.
 */
public class NewsXListViewForSDK extends XListView {
    public NewsXListViewForSDK(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void autoRefresh() {
        startRefreshing();
    }
}
