package com.oa.eastfirst.news;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.util.DensityUtil;
import com.oa.eastfirst.util.PrefsUtils;

import java.util.ArrayList;
import java.util.List;

/** A channel's news as last loaded, kept in the settings for the next start. */
public class NewsCacheWriter {
    private final String key;

    public NewsCacheWriter(String channel) {
        key = "news_cache_" + channel;
    }

    public List<TopNewsInfo> readNews() {
        String json = PrefsUtils.getString(DensityUtil.getContext(), key, null);
        List<TopNewsInfo> list = json == null ? null : new Gson().<List<TopNewsInfo>>fromJson(json, new TypeToken<List<TopNewsInfo>>() {
        }.getType());
        return list == null ? new ArrayList<TopNewsInfo>() : list;
    }

    public void clear() {
        PrefsUtils.putString(DensityUtil.getContext(), key, null);
    }

    /** Puts the news at the index of the kept list. */
    public void saveNews(List<TopNewsInfo> news, int index) {
        List<TopNewsInfo> list = readNews();
        list.addAll(Math.min(index, list.size()), news);
        PrefsUtils.putString(DensityUtil.getContext(), key, new Gson().toJson(list));
    }

    /** Adds the next page (after the row key) at the end. */
    public void appendNews(List<TopNewsInfo> news, String rowkey) {
        saveNews(news, Integer.MAX_VALUE);
    }
}
