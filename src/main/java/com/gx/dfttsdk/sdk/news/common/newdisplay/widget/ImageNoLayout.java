/*
 * Renders a text-only news item: title, source, time, the counts written by showRevNum and
 * showReadNum, tags and an optional divider, with no image loading. The constructors inflate the
 * layout and cache its views. setItemConfig, setNewsData and setDriverLineShow only store values,
 * and bindData applies them in one pass, so it must run after setNewsData.
 */
package com.gx.dfttsdk.sdk.news.common.newdisplay.widget;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gx.dfttsdk.news.core_framework.utils.NullCheckUtils;
import com.gx.dfttsdk.sdk.news.R;
import com.gx.dfttsdk.sdk.news.bean.News;
import com.gx.dfttsdk.sdk.news.common.image.DisplayOptions;
import com.gx.dfttsdk.sdk.news.common.newdisplay.config.NewsItemConfig;
import com.gx.dfttsdk.sdk.news.common.newdisplay.base.NewsLayoutWrapper;

public class ImageNoLayout extends NewsLayoutWrapper {
    private TextView titleView;
    /**
     * This field is optional; when it is null, bindData skips the title and time styling.
     */
    private NewsItemConfig itemConfig;

    private LinearLayout tagLayout;
    private TextView sourceView;
    private TextView timeView;
    private TextView revNumView;
    private TextView readNumView;

    private View driverLine;
    /**
     * Defaults to showing the divider; bindData reads it on every call.
     */
    private boolean driverLineShow = true;
    private News news;
    private DisplayOptions displayConfig;

    public ImageNoLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    public ImageNoLayout(Context context) {
        this(context, null);
    }

    public ImageNoLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initLayout() {
        // The layout is added before findViews because findViewById only finds children already
        // attached to this view.
        addView(LayoutInflater.from(context).inflate(R.layout.shdsn_item_display_news_img_no, null));
        findViews();
    }

    public void findViews() {
        titleView = (TextView) findViewById(R.id.dftt_newschild_noimg_tv_topic);
        driverLine = findViewById(R.id.driverline);
        sourceView = (TextView) findViewById(R.id.dftt_news_item_source);
        timeView = (TextView) findViewById(R.id.dftt_news_item_time);
        revNumView = (TextView) findViewById(R.id.dftt_news_item_revnum);
        readNumView = (TextView) findViewById(R.id.dftt_news_item_readnum);
        tagLayout = (LinearLayout) findViewById(R.id.dftt_news_item_tag);
    }

    @Override
    public void setItemConfig(NewsItemConfig itemConfig) {
        this.itemConfig = itemConfig;
    }

    @Override
    public void setNewsData(News item, DisplayOptions displayConfig) {
        this.news = item;
        this.displayConfig = displayConfig;
    }


    public void setDriverLineShow(boolean driverLineShow) {
        this.driverLineShow = driverLineShow;
    }

    public void bindData() {
        // With no config, the title and time keep the layout's default styling, and all the other
        // fields are still filled.
        if (!NullCheckUtils.isEmpty(itemConfig)) {
            applyTitleStyle(titleView, itemConfig.getTitleSize(), itemConfig.getTitleColor(), itemConfig.getTitleSelectedColor());
            applyTimeStyle(itemConfig.getTimeStyle(), timeView, news);
        }
        showRevNum(revNumView, news);
        showReadNum(readNumView, news);
        showTitle(titleView, news);

        // The source text is set first and then styled by applySourceStyle.
        sourceView.setText(this.news.getSource());
        applySourceStyle(sourceView, news);

        //处理标签
        showTags(context, news, tagLayout);
        // Divider visibility is set both ways on each bind, so a reused view follows the current
        // flag.
        driverLine.setVisibility(driverLineShow ? View.VISIBLE : View.GONE);
    }

}
