package com.oa.eastfirst.util;

import android.content.Context;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;

import java.util.Map;

/** Requests of the old screens: a form POST with params, else a GET; the answer goes to the callback. */
public class HttpRequester {
    public static <T> void request(Context context, String url, Map<String, ?> params, Class<T> type, long expire, AjaxCallback<T> callback) {
        new AQuery(context).ajax(url, params, type, callback);
    }

    public static <T> void request(Context context, String url, Map<String, ?> params, Class<T> type, boolean cache, AjaxCallback<T> callback) {
        request(context, url, params, type, 0L, callback);
    }
}
