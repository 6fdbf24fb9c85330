/*
 * Eager singleton that issues three GET requests through DfttApi. Each request pairs a Gson type
 * for the raw server list with a Converter that maps that list to SDK beans, and the caller's
 * callback receives both. Channels convert through toColumns. News pages and hot news share
 * NEWS_TYPE and the NEWS converter, both ending in toNews, which SearchRequestManager also uses
 * for search results.
 */
package com.gx.dfttsdk.sdk.news.request;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.gx.dfttsdk.sdk.bean.ColumnTag;
import com.gx.dfttsdk.sdk.bean.News;
import com.gx.dfttsdk.sdk.bean.enumparams.NewsLinkUIEnum;
import com.gx.dfttsdk.sdk.common.net.DfttApi;
import com.gx.dfttsdk.sdk.common.net.callback.ResponseCallback;
import com.gx.dfttsdk.sdk.serverbean.DfttColumn;
import com.gx.dfttsdk.sdk.serverbean.DfttNewsInfo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The news channels, a channel's news pages and the hot news under a news page.
 */
public class NewsRequestManager {
    private static final NewsRequestManager INSTANCE = new NewsRequestManager();

    public static NewsRequestManager getInstance() {
        return INSTANCE;
    }

    public void requestColumns(Context context, ResponseCallback<ArrayList<DfttColumn>, LinkedList<ColumnTag>> callback) {
        DfttApi.get("columns", new TypeToken<ArrayList<DfttColumn>>() {
        }.getType(), new DfttApi.Converter<ArrayList<DfttColumn>, LinkedList<ColumnTag>>() {
            @Override
            public LinkedList<ColumnTag> convert(ArrayList<DfttColumn> raw) {
                return toColumns(raw);
            }
        }, callback);
    }

    public void requestNews(Context context, Object tag, String type, int index, int pageNum,
                            ResponseCallback<ArrayList<DfttNewsInfo>, LinkedList<News>> callback) {
        // Paging values go as strings: index 2 with pageNum 20 sends page "2" and num "20".
        DfttApi.get("news", NEWS_TYPE, NEWS, callback, "type", type, "page", "" + index, "num", "" + pageNum);
    }

    public void requestHotNews(Context context, Object tag, String type, String url,
                               ResponseCallback<ArrayList<DfttNewsInfo>, LinkedList<News>> callback) {
        DfttApi.get("hotnews", NEWS_TYPE, NEWS, callback, "type", type, "url", url);
    }

    /**
     * The anonymous TypeToken subclass keeps the generic element type, so Gson can build
     * DfttNewsInfo items rather than plain maps.
     */
    private static final java.lang.reflect.Type NEWS_TYPE = new TypeToken<ArrayList<DfttNewsInfo>>() {
    }.getType();

    /**
     * Holds no state, so one converter serves every news and hot-news request.
     */
    private static final DfttApi.Converter<ArrayList<DfttNewsInfo>, LinkedList<News>> NEWS =
            new DfttApi.Converter<ArrayList<DfttNewsInfo>, LinkedList<News>>() {
                @Override
                public LinkedList<News> convert(ArrayList<DfttNewsInfo> raw) {
                    return toNews(raw);
                }
            };

    public static LinkedList<ColumnTag> toColumns(List<DfttColumn> columns) {
        LinkedList<ColumnTag> tags = new LinkedList<>();
        // A null server list gives an empty list, never null.
        if (columns != null) for (DfttColumn column : columns) tags.add(new ColumnTag(column));
        return tags;
    }

    /** Ads (isadv 1) open as ads, picture and gallery news in the gallery, the rest natively. */
    public static LinkedList<News> toNews(List<DfttNewsInfo> infos) {
        LinkedList<News> list = new LinkedList<>();
        if (infos == null) return list;
        for (DfttNewsInfo info : infos) {
            // The ad flag is checked first, so an item marked both ad and gallery opens as an ad.
            // Flags count only when exactly "1"; null, "0" or any other value leaves them unset.
            NewsLinkUIEnum link = "1".equals(info.isadv) ? NewsLinkUIEnum.AD
                    : "1".equals(info.istuji) || "1".equals(info.ispicnews) ? NewsLinkUIEnum.GALLERY : NewsLinkUIEnum.NORMAL;
            // Only the first mini image's src is used. A missing or empty image list gives a null
            // picture.
            String image = info.miniimg == null || info.miniimg.isEmpty() ? null : info.miniimg.get(0).src;
            list.add(new News(info.topic, info.url, info.type, info.source, info.date, image, link));
        }
        return list;
    }
}
