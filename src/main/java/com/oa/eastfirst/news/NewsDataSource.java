package com.oa.eastfirst.news;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.oa.eastfirst.base.BasePager;
import com.oa.eastfirst.domain.TopNewsInfo;

import org.json.JSONObject;

import java.util.List;

import common.core.library.base.net.RetrofitFactory;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A news channel's pages from its link: the newest ("refresh") or those after a row key ("next");
 * the answer's "data" is the list. Called off the main thread; null when the request fails.
 */
public class NewsDataSource {
    private final String url;
    private final String type;

    public NewsDataSource(BasePager pager, String url, String type, String ime) {
        this.url = url;
        this.type = type;
    }

    public Object getData(String rowkey, String mode, String ime) {
        return getData(rowkey, mode, type, ime);
    }

    public Object getData(String rowkey, String mode, String type, String ime) {
        HttpUrl base = url == null ? null : HttpUrl.parse(url);
        if (base == null) return null;
        HttpUrl request = base.newBuilder().addQueryParameter("type", type).addQueryParameter("startkey", rowkey)
                .addQueryParameter("pgtype", mode).addQueryParameter("ime", ime).build();
        try (Response response = RetrofitFactory.INSTANCE.getOkHttpClient().newCall(new Request.Builder().url(request).build()).execute()) {
            if (!response.isSuccessful()) return null;
            JSONObject json = new JSONObject(response.body().string());
            return new Gson().fromJson(String.valueOf(json.optJSONArray("data")),
                    new TypeToken<List<TopNewsInfo>>() {
                    }.getType());
        } catch (Exception e) {
            return null;
        }
    }
}
