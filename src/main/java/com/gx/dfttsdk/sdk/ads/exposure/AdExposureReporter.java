/*
 * One shared instance lays out a page's ads and tracks them for exposure. loadAds fills the top
 * and middle FrameLayout slots, splices the remaining ads into the caller's news list and reports
 * the results through AdListener. Afterwards, exposeMiddleAd reports the middle ad and
 * updateVisibleItems collects ad rows on screen as ExposureItems. Since middleAd lives in the
 * singleton, each loadAds call replaces the one set for a previous page.
 */
package com.gx.dfttsdk.sdk.ads.exposure;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gx.dfttsdk.sdk.bean.News;
import com.gx.dfttsdk.sdk.bean.temp.ExposureItem;
import com.gx.dfttsdk.sdk.statistics.StatisticsHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The ads of a news page: the first in the top slot, the second in the middle slot, the rest put
 * into the hot news list after every third item; their exposures are reported.
 */
public class AdExposureReporter {
    private static final AdExposureReporter INSTANCE = new AdExposureReporter();
    private News middleAd;

    public interface AdListener {
        void onDataChanged(News topNews, News middleNews, CopyOnWriteArrayList<News> bannerNews, LinkedList<News> adInsertList);

        void onAdClick(FrameLayout parent, News news);

        void onAdPositionsChanged(ArrayList<Integer> positions);
    }

    public static AdExposureReporter getInstance() {
        return INSTANCE;
    }

    public void loadAds(Context context, LinkedList<News> ads, FrameLayout top, FrameLayout middle, LinkedList<News> list,
                        DisplayImageOptions options, AdListener listener) {
        News topAd = ads.isEmpty() ? null : ads.get(0);
        // With fewer than two ads the middle slot stays empty and exposeMiddleAd does nothing.
        middleAd = ads.size() > 1 ? ads.get(1) : null;
        show(context, top, topAd, options, listener);
        show(context, middle, middleAd, options, listener);
        LinkedList<News> inserted = new LinkedList<>();
        ArrayList<Integer> positions = new ArrayList<>();
        // Ads from index 2 go in at 3, 7, 11 and so on: each insert shifts later items, so three
        // news sit between ads. With 6 news and 5 ads, inserts land at 3 and 7 (the list now has
        // 8), then 11 > 8 stops the loop and the fifth ad is not placed.
        for (int i = 2, at = 3; i < ads.size() && at <= list.size(); i++, at += 4) {
            list.add(at, ads.get(i));
            inserted.add(ads.get(i));
            positions.add(at);
        }
        // The banner list is always empty; inserted holds the spliced ads in order, and positions
        // holds their indices in the changed list.
        listener.onDataChanged(topAd, middleAd, new CopyOnWriteArrayList<News>(), inserted);
        listener.onAdPositionsChanged(positions);
    }

    private void show(Context context, final FrameLayout slot, final News ad, DisplayImageOptions options, final AdListener listener) {
        // Clearing first removes an earlier ad, so a slot with no ad ends up empty.
        slot.removeAllViews();
        if (ad == null) return;
        // Universal Image Loader must be initialised before displayImage, so a default
        // configuration is set up if none exists yet.
        if (!ImageLoader.getInstance().isInited()) ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(context);
        ImageLoader.getInstance().displayImage(ad.getImageUrl(), image, options);
        view.addView(image);
        TextView title = new TextView(context);
        title.setText("广告  " + ad.getTitle());
        view.addView(title);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the slot back along with the ad, so the listener knows where the ad was
                // shown.
                listener.onAdClick(slot, ad);
            }
        });
        slot.addView(view);
    }

    public void exposeMiddleAd() {
        if (middleAd != null) report(middleAd);
    }

    public void report(News ad) {
        StatisticsHelper.reportAdShow(null, ad);
    }

    /** Adds the ad rows at positions that are on screen and not tracked yet. */
    public void updateVisibleItems(ListView listView, List<News> list, CopyOnWriteArrayList<ExposureItem> items, ArrayList<Integer> positions) {
        for (int position : positions) {
            // Subtracting the first visible position turns a list position into a child index;
            // rows off screen give null and are skipped.
            View row = listView.getChildAt(position - listView.getFirstVisiblePosition());
            if (row == null || position >= list.size()) continue;
            boolean tracked = false;
            // Rows are matched by object identity, so the same News instance is never added twice,
            // though an equal copy would be.
            for (ExposureItem item : items) tracked |= item.getAd() == list.get(position);
            if (!tracked) items.add(new ExposureItem(row, list.get(position)));
        }
    }
}
