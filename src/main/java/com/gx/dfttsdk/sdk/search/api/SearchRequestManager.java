/*
 * Singleton for search requests through DfttApi. Hot words convert into a new string list. A
 * search sends the stored nextKey as "stkey"; the converter replaces nextKey with the response's
 * stkey_zixun and maps the results through NewsRequestManager.toNews, so search items follow the
 * same link rules as feed news. A refresh clears the key first, and one key is shared by all
 * searches whatever their keyword.
 */
package com.gx.dfttsdk.sdk.search.api;

import android.content.Context;

import com.gx.dfttsdk.sdk.bean.News;
import com.gx.dfttsdk.sdk.common.net.DfttApi;
import com.gx.dfttsdk.sdk.common.net.callback.ResponseCallback;
import com.gx.dfttsdk.sdk.news.request.NewsRequestManager;
import com.gx.dfttsdk.sdk.serverbean.DfttSearchHotWords;
import com.gx.dfttsdk.sdk.serverbean.DfttSearchResult;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Hot search words and news search; a search that is no refresh goes on from the key of the last
 * page.
 */
public class SearchRequestManager {
    private static final SearchRequestManager INSTANCE = new SearchRequestManager();
    private String nextKey = "";

    public static SearchRequestManager getInstance() {
        return INSTANCE;
    }

    public void requestHotWords(Context context, String type, ResponseCallback<DfttSearchHotWords, ArrayList<String>> callback) {
        DfttApi.get("search/hotwords", DfttSearchHotWords.class, new DfttApi.Converter<DfttSearchHotWords, ArrayList<String>>() {
            @Override
            public ArrayList<String> convert(DfttSearchHotWords raw) {
                // A null body or null word list gives an empty list; otherwise the words are
                // copied into a new list.
                return raw == null || raw.ret == null ? new ArrayList<String>() : new ArrayList<>(raw.ret);
            }
        }, callback, "type", type);
    }

    public void requestSearch(Context context, boolean isRefresh, String keyword, String source,
                              ResponseCallback<DfttSearchResult, LinkedList<News>> callback) {
        // Cleared before the request is built, so a refresh sends the empty key.
        if (isRefresh) nextKey = "";
        DfttApi.get("search", DfttSearchResult.class, new DfttApi.Converter<DfttSearchResult, LinkedList<News>>() {
            @Override
            public LinkedList<News> convert(DfttSearchResult raw) {
                if (raw == null) return new LinkedList<>();
                // The key changes only when a response is converted, so a second search sent
                // before the first answers still carries the older key.
                nextKey = raw.stkey_zixun;
                return NewsRequestManager.toNews(raw.data);
            }
        }, callback, "keywords", keyword, "source", source, "stkey", nextKey);
    }
}
