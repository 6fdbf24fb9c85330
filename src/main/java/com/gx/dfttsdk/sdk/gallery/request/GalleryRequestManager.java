/*
 * A stateless singleton that makes two DfttApi GET requests: one for the picture columns and one
 * for the galleries related to a gallery. Each call gives DfttApi a path, a Gson type for the raw
 * response, a converter from the raw list to the display list, and the caller's callback. The
 * result reaches the caller only through that callback. The column list is converted by
 * NewsRequestManager.toColumns, and related galleries become News items.
 */
package com.gx.dfttsdk.sdk.gallery.request;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.gx.dfttsdk.sdk.bean.ColumnTag;
import com.gx.dfttsdk.sdk.bean.News;
import com.gx.dfttsdk.sdk.bean.enumparams.NewsLinkUIEnum;
import com.gx.dfttsdk.sdk.common.net.DfttApi;
import com.gx.dfttsdk.sdk.common.net.callback.ResponseCallback;
import com.gx.dfttsdk.sdk.news.request.NewsRequestManager;
import com.gx.dfttsdk.sdk.serverbean.DfttColumn;
import com.gx.dfttsdk.sdk.serverbean.DfttPictureInfo;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * The picture channels and the galleries related to a gallery.
 */
public class GalleryRequestManager {
    /**
     * Created when the class loads; it holds no fields, so every caller shares it freely.
     */
    private static final GalleryRequestManager INSTANCE = new GalleryRequestManager();

    public static GalleryRequestManager getInstance() {
        return INSTANCE;
    }

    public void requestColumns(Context context, ResponseCallback<ArrayList<DfttColumn>, LinkedList<ColumnTag>> callback) {
        // The anonymous TypeToken subclass keeps the generic type ArrayList<DfttColumn> at
        // runtime, so Gson can parse into it.
        DfttApi.get("gallery/columns", new TypeToken<ArrayList<DfttColumn>>() {
        }.getType(), new DfttApi.Converter<ArrayList<DfttColumn>, LinkedList<ColumnTag>>() {
            @Override
            public LinkedList<ColumnTag> convert(ArrayList<DfttColumn> raw) {
                return NewsRequestManager.toColumns(raw);
            }
        }, callback);
    }

    public void requestRelatedNews(Context context, Object tag, String type, String url, int size,
                                   ResponseCallback<ArrayList<DfttPictureInfo>, LinkedList<News>> callback) {
        DfttApi.get("gallery/related", new TypeToken<ArrayList<DfttPictureInfo>>() {
        }.getType(), new DfttApi.Converter<ArrayList<DfttPictureInfo>, LinkedList<News>>() {
            @Override
            public LinkedList<News> convert(ArrayList<DfttPictureInfo> raw) {
                LinkedList<News> list = new LinkedList<>();
                // A null raw list gives an empty list rather than null.
                if (raw != null) for (DfttPictureInfo info : raw) {
                    // Each picture info becomes a News opened with the GALLERY link UI, with
                    // bigpic used as its picture.
                    list.add(new News(info.topic, info.url, info.type, info.source, info.date, info.bigpic, NewsLinkUIEnum.GALLERY));
                }
                return list;
            }
        }, callback, "type", type, "url", url, "num", "" + size);
    }
}
