/*
 * Builds ViewPager pages in code: picPage for each index below the picture count, relatedPage for
 * the one extra index after them. Each user action goes to the callback as a position, a
 * GalleryMoreType and a value; the adapter itself changes no Pic or News. setNewsList replaces the
 * related items, and because getItemPosition answers POSITION_NONE every live page is then
 * rebuilt.
 */
package com.gx.dfttsdk.sdk.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.gx.dfttsdk.sdk.bean.News;
import com.gx.dfttsdk.sdk.bean.Pic;
import com.gx.dfttsdk.sdk.common.base.callback.ItemCallback;
import com.gx.dfttsdk.sdk.gallery.presenter.NewsDetailsGalleryPresenter.GalleryMoreType;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per picture (with its caption), then a page of related galleries when there are any.
 * A tap on a picture toggles the save bar, a long press saves it, a related gallery opens.
 */
public class DfttNewsDatilsGalleryAdapter extends PagerAdapter {
    private final Context context;
    private final List<Pic> pics;
    private final ItemCallback<GalleryMoreType> callback;
    /**
     * Related galleries, held as the adapter's own list and filled only by setNewsList.
     */
    private final List<News> newsList = new ArrayList<>();

    public DfttNewsDatilsGalleryAdapter(Context context, List<Pic> pics, ItemCallback<GalleryMoreType> callback) {
        this.context = context;
        this.pics = pics;
        this.callback = callback;
    }

    public void setNewsList(List<News> news) {
        newsList.clear();
        newsList.addAll(news);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Only a non-empty related list adds a page: 5 pictures and 3 related items give 6 pages,
        // index 5 being the list.
        return pics.size() + (newsList.isEmpty() ? 0 : 1);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and re-instantiate each page after
        // notifyDataSetChanged, so new related items appear on the last page.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The page is both added to the container and returned as its key, which isViewFromObject
        // matches by identity.
        View page = position < pics.size() ? picPage(position) : relatedPage();
        container.addView(page);
        return page;
    }

    private View picPage(final int position) {
        final Pic pic = pics.get(position);
        FrameLayout page = new FrameLayout(context);
        ImageView image = new ImageView(context);
        Glide.with(context).load(pic.getUrl()).into(image);
        page.addView(image);
        TextView caption = new TextView(context);
        caption.setText(pic.getDescription());
        page.addView(caption, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the opposite of the picture's current flag; the receiver must store it
                // with setSaveVisible for the next tap to flip it back.
                callback.onItemAction(position, GalleryMoreType.CHANGE_SAVE_STATUS, !pic.isSaveVisible());
            }
        });
        image.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                callback.onItemAction(position, GalleryMoreType.SAVE_PIC, pic.getUrl());
                // Returning true consumes the long press, so the tap listener does not also fire.
                return true;
            }
        });
        return page;
    }

    private View relatedPage() {
        List<String> titles = new ArrayList<>();
        for (News news : newsList) titles.add(news.getTitle());
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes newsList directly, since titles was built from it in
                // the same order.
                callback.onItemAction(position, GalleryMoreType.GALLERY_INFO, newsList.get(position));
            }
        });
        return list;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
