/*
 * Renders one gallery-style news item. The constructors inflate the item layout into this wrapper
 * and cache its child views, and setNewsData stores the item and its image options. bindData then
 * copies the topic, read state, source, image count, publish time and cover image into those
 * views. bindData reads only the stored fields, so setNewsData must run before it, and
 * onNewsUpdated just repeats bindData.
 */
package com.gx.dfttsdk.sdk.news.common.newdisplay.widget;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gx.dfttsdk.framework.utils.FormatUtils;
import org.apache.commons.lang3.math.NumberUtils;
import com.gx.dfttsdk.sdk.news.R;
import com.gx.dfttsdk.sdk.news.bean.News;
import com.gx.dfttsdk.sdk.news.common.image.DisplayOptions;
import com.gx.dfttsdk.sdk.news.common.util.NewsTimeFormat;
import com.gx.dfttsdk.sdk.news.common.newdisplay.base.NewsLayoutWrapper;

public class GalleryNewsLayout extends NewsLayoutWrapper {
    private TextView titleView;
    private ImageView thumbView;
    private TextView sourceView;
    private TextView imgSizeView;
    private TextView publishTimeView;

    private News news;
    private DisplayOptions displayConfig;

    public GalleryNewsLayout(Context context) {
        this(context, null);
    }

    public GalleryNewsLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GalleryNewsLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    private void initLayout() {
        // Child views can be found only after the inflated layout is added, so findViews has to
        // follow addView.
        addView(LayoutInflater.from(context).inflate(R.layout.shdsn_item_display_gallery_news, null));
        findViews();
    }

    public void findViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        thumbView = (ImageView) findViewById(R.id.iv_thumb);
        sourceView = (TextView) findViewById(R.id.tv_source);
        imgSizeView = (TextView) findViewById(R.id.tv_img_size);
        publishTimeView = (TextView) findViewById(R.id.tv_publish_time);
    }

    public void setNewsData(News item, DisplayOptions displayConfig) {
        this.news = item;
        this.displayConfig = displayConfig;
    }

    public void bindData() {
        titleView.setText(news.getTopic());
        // The read flag is carried by the title's selected state rather than by its text.
        titleView.setSelected(news.isRead());

        sourceView.setText(this.news.getSource());
        String format = context.getString(R.string.shdsn_news_item_gallery);
        imgSizeView.setText(FormatUtils.format(format, new String[]{news.getImgCount()}));
        // NumberUtils.toInt yields 0 for null or non-numeric text, so the count label shows only
        // for counts of 2 or more: "5" shows it, while "1", "" or "abc" hide it.
        imgSizeView.setVisibility(NumberUtils.toInt(news.getImgCount()) > 1 ? View.VISIBLE : View.GONE);

        publishTimeView.setText(NewsTimeFormat.formatFriendly(NewsTimeFormat.parseTime(this.news.getPublishTime())));
        loadImage(context, news.getCoverImgUrl(), thumbView, displayConfig);
    }

    /**
     * Position, id and the passed item are ignored; the view is redrawn from the news stored by
     * setNewsData.
     */
    public void onNewsUpdated(int position, long newsId, News itemInfo) {
        bindData();
    }

}
