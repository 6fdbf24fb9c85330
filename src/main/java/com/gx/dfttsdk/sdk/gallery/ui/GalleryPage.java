/*
 * A NewsPage for a picture column that overrides open. A tapped item goes to the owning
 * GalleryFragment's presenter, which starts the gallery details activity with that News.
 */
package com.gx.dfttsdk.sdk.gallery.ui;

import android.app.Activity;

import com.gx.dfttsdk.sdk.bean.ColumnTag;
import com.gx.dfttsdk.sdk.bean.News;
import com.gx.dfttsdk.sdk.gallery.presenter.GalleryFragmentPresenter;
import com.gx.dfttsdk.sdk.news.ui.NewsPage;

/**
 * A picture channel's page; a gallery opens in the gallery details screen.
 */
public class GalleryPage extends NewsPage {
    private final GalleryFragment fragment;

    public GalleryPage(Activity activity, GalleryFragment fragment, ColumnTag column) {
        super(activity, column);
        this.fragment = fragment;
    }

    @Override
    protected void open(News news) {
        fragment.getPresenter().startActivityForType(GalleryFragmentPresenter.ActivityType.ACTIVITY_NEWS_GALLERY_DETAILS, news);
    }
}
