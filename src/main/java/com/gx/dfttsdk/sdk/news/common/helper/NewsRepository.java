/*
 * A process-wide map of loaded news items, keyed by id. put fills it and getNewsById reads it; a
 * later item with the same id replaces the earlier one.
 */
package com.gx.dfttsdk.sdk.news.common.helper;

import com.gx.dfttsdk.sdk.news.bean.News;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The news items loaded so far, by id.
 */
public class NewsRepository {
    private static final Map<String, News> NEWS = new ConcurrentHashMap<>();

    public static void put(Collection<News> list) {
        // Items without an id are skipped, since ConcurrentHashMap rejects null keys.
        for (News news : list) if (news.getId() != null) NEWS.put(news.getId(), news);
    }

    public static News getNewsById(String id) {
        // A null id returns null instead of reaching ConcurrentHashMap.get, which throws on null.
        return id == null ? null : NEWS.get(id);
    }
}
