package com.oa.eastfirst.fragemnt;

import com.oa.eastfirst.news.NewsCacheWriter;

/** Reads the channel's kept news, shown first while the newest loads. */
class InitialLoadTask implements Runnable {
    private final NewsFragment fragment;

    InitialLoadTask(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.newsCache = new NewsCacheWriter(fragment.titleType);
        fragment.cachedTopNews = fragment.newsCache.readNews();
        fragment.useCachedData = !fragment.cachedTopNews.isEmpty();
    }
}
