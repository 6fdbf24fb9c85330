package com.gx.dfttsdk.sdk.news.presenter;

import android.content.Context;
import android.content.Intent;

import com.gx.dfttsdk.sdk.bean.News;
import com.gx.dfttsdk.sdk.bean.enumparams.NewsLinkUIEnum;
import com.gx.dfttsdk.sdk.gallery.ui.NewsDetailsGalleryActivity;
import com.gx.dfttsdk.sdk.news.ui.NewsDetailsH5Activity;
import com.gx.dfttsdk.sdk.news.ui.NewsDetailsNormalActivity;

/**
 * The intent that opens a news item: galleries in the gallery page, web and ad links in the web
 * page, the rest in the native page. Null for an item without url.
 */
public class NewsIntentFactory {

    public static Intent createIntent(Context context, Intent intent, News news) {
        if (news == null || news.getUrl() == null) return null;
        NewsLinkUIEnum link = news.getLinkUI();
        Class<?> target = link == NewsLinkUIEnum.GALLERY ? NewsDetailsGalleryActivity.class
                : link == NewsLinkUIEnum.H5 || link == NewsLinkUIEnum.AD ? NewsDetailsH5Activity.class
                : NewsDetailsNormalActivity.class;
        return intent.setClass(context, target).putExtra(NewsDetailsNormalActivity.EXTRA_NEWS_INFO, news);
    }

    public static Intent createDetailsIntent(Context context, Intent intent, News news) {
        return createIntent(context, intent, news);
    }

    public static Intent buildDetailIntent(Context context, Intent intent, News news) {
        return createIntent(context, intent, news);
    }

    public static void openLink(Context context, String title, String url) {
        News news = new News(title, url, null, null, null, null, NewsLinkUIEnum.H5);
        context.startActivity(createIntent(context, new Intent(), news));
    }
}
