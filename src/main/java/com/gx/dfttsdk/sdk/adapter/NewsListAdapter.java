package com.gx.dfttsdk.sdk.adapter;

import android.content.Context;

import com.gx.dfttsdk.sdk.bean.News;

import java.util.List;

/**
 * The news rows of a channel's list.
 */
public class NewsListAdapter extends NewsAdapter {
    public NewsListAdapter(Context context, List<News> newsList) {
        super(context, newsList);
    }
}
