/*
 * Both public methods run the same GET through DfttApi and differ only in the path, "ads" or
 * "ads/related". The page, type, url and index go as parameters named page, type, url and idx. The
 * Converter turns the server's DfttAdvertisment list into News items marked AD, the type the
 * callback is declared to receive.
 */
package com.gx.dfttsdk.sdk.ads.request;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.gx.dfttsdk.sdk.bean.News;
import com.gx.dfttsdk.sdk.bean.enumparams.NewsLinkUIEnum;
import com.gx.dfttsdk.sdk.common.net.DfttApi;
import com.gx.dfttsdk.sdk.common.net.callback.ResponseCallback;
import com.gx.dfttsdk.sdk.serverbean.DfttAdvertisment;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * The ads of a page ("list" or "detail"), as news items that open as ads.
 */
public class AdRequestManager {
    private static final AdRequestManager INSTANCE = new AdRequestManager();

    public static AdRequestManager getInstance() {
        return INSTANCE;
    }

    public void requestAds(Context context, String page, Object tag, String type, String url, String index,
                           ResponseCallback<ArrayList<DfttAdvertisment>, LinkedList<News>> callback) {
        request("ads", page, type, url, index, callback);
    }

    public void requestRelatedAds(Context context, String page, Object tag, String type, String url, String index,
                                  ResponseCallback<ArrayList<DfttAdvertisment>, LinkedList<News>> callback) {
        request("ads/related", page, type, url, index, callback);
    }

    private void request(String path, String page, String type, String url, String index,
                         ResponseCallback<ArrayList<DfttAdvertisment>, LinkedList<News>> callback) {
        // The anonymous TypeToken subclass keeps the full generic type, so Gson can build an
        // ArrayList of DfttAdvertisment.
        DfttApi.get(path, new TypeToken<ArrayList<DfttAdvertisment>>() {
        }.getType(), new DfttApi.Converter<ArrayList<DfttAdvertisment>, LinkedList<News>>() {
            @Override
            public LinkedList<News> convert(ArrayList<DfttAdvertisment> raw) {
                LinkedList<News> list = new LinkedList<>();
                // A null body gives an empty list rather than null.
                if (raw != null) for (DfttAdvertisment ad : raw) {
                    // topic becomes the title and bigpic the image URL; the other fields keep
                    // their names, in the order the News constructor takes them.
                    list.add(new News(ad.topic, ad.url, ad.type, ad.source, ad.date, ad.bigpic, NewsLinkUIEnum.AD));
                }
                return list;
            }
        }, callback, "page", page, "type", type, "url", url, "idx", index);
    }
}
