/*
 * Renders a news item with a single thumbnail beside the title, followed by the source, time, two
 * counters, tags and an optional divider. The constructors inflate the layout and look up its
 * views, and the setters only store the style config, the news with its image options and the
 * divider flag for bindData to read. bindData shows the extra image from getDspPicUrl when there
 * is one. It splits the usable width between the title column and the thumbnail in a 110 : 57
 * ratio and loads the cover image into the thumbnail.
 */
package com.gx.dfttsdk.sdk.news.common.newdisplay.widget;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gx.dfttsdk.news.core_framework.utils.NullCheckUtils;
import com.gx.dfttsdk.news.core_framework.utils.ScreenUtils;
import com.gx.dfttsdk.sdk.news.R;
import com.gx.dfttsdk.sdk.news.bean.News;
import com.gx.dfttsdk.sdk.news.common.image.DisplayOptions;
import com.gx.dfttsdk.sdk.news.common.newdisplay.config.NewsItemConfig;
import com.gx.dfttsdk.sdk.news.common.newdisplay.base.NewsLayoutWrapper;

public class ImageOneLayout extends NewsLayoutWrapper {

    private View driverLine;
    TextView titleView;
    RelativeLayout topicImageLayout;
    LinearLayout topicLayout;
    LinearLayout tagLayout;
    TextView sourceView;
    TextView timeView;
    TextView revNumView;
    TextView readNumView;
    ImageView imageView;
    ImageView gdtImageView;
    FrameLayout imageFrame;

    private boolean driverLineShow = true;
    private News news;
    private NewsItemConfig itemConfig;
    private DisplayOptions displayConfig;

    public ImageOneLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    public ImageOneLayout(Context context) {
        this(context, null);
    }

    public ImageOneLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initLayout() {
        addView(LayoutInflater.from(context).inflate(R.layout.shdsn_item_display_news_img_one, null));
        findViews();
    }

    public void findViews() {
        driverLine = findViewById(R.id.driverline);
        titleView = (TextView) findViewById(R.id.dftt_newschild_oneimg_tv_topic);

        imageView = (ImageView) findViewById(R.id.dftt_newschild_item_oneimg_iv_img);
        gdtImageView = (ImageView) findViewById(R.id.dftt_newschild_item_oneimg_iv_gdt);
        imageFrame = (FrameLayout) findViewById(R.id.dftt_newschild_item_oneimg_fl_image);
        topicImageLayout = (RelativeLayout) findViewById(R.id.dftt_newschild_oneimg_rl_topic_img);
        topicLayout = (LinearLayout) findViewById(R.id.dftt_newschild_oneimg_ll_topic);

        // Source, time, counters and tags use this layout's *_center ids, not the plain ids used
        // by the other item layouts.
        sourceView = (TextView) findViewById(R.id.dftt_news_item_source_center);
        timeView = (TextView) findViewById(R.id.dftt_news_item_time_center);
        revNumView = (TextView) findViewById(R.id.dftt_news_item_revnum_center);
        readNumView = (TextView) findViewById(R.id.dftt_news_item_readnum_center);
        tagLayout = (LinearLayout) findViewById(R.id.dftt_news_item_tag_center);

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
        String dspPicUrl = getDspPicUrl(news);
        // Visibility is set both ways, so a reused view does not keep an earlier item's extra
        // image.
        if (!NullCheckUtils.isEmpty(dspPicUrl)) {
            gdtImageView.setVisibility(View.VISIBLE);
            loadImage(context, dspPicUrl, gdtImageView, displayConfig);
        } else {
            gdtImageView.setVisibility(View.GONE);
        }

        int screenWidth = ScreenUtils.getScreenWidth(context);
        // The usable width is the screen width minus the root padding on both sides; for example,
        // 1080 px with 15 px padding gives 1050 px.
        int width = screenWidth - (int) (context.getResources().getDimension(R.dimen.shdsn_activity_news_item_root_padding_lr) * 2);
        topicImageLayout.getLayoutParams().width = width;
        // 110 and 57 add up to 167, so the title column and the image frame share the width: 1050
        // × 110 / 167 = 691 and 1050 × 57 / 167 = 358 after integer division.
        topicLayout.getLayoutParams().width = width * 110 / 167;

        // The cast needs the frame's parent in the layout to be a RelativeLayout; any other parent
        // throws a ClassCastException here.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageFrame.getLayoutParams();
        params.width = width * 57 / 167;
        // The height is two thirds of the frame width, for example 358 × 2 / 3 = 238 px.
        params.height = params.width * 2 / 3;

        if (!NullCheckUtils.isEmpty(itemConfig)) {
            applyTitleStyle(titleView, itemConfig.getTitleSize(), itemConfig.getTitleColor(), itemConfig.getTitleSelectedColor());
            applyTimeStyle(itemConfig.getTimeStyle(), timeView, news);
        }
        // The title text and read state are set directly here rather than through showTitle, and
        // the source below is set without applySourceStyle.
        titleView.setText(news.getTopic());
        titleView.setSelected(news.isRead());

        driverLine.setVisibility(driverLineShow ? View.VISIBLE : View.GONE);
        showRevNum(revNumView, news);
        showReadNum(readNumView,news);
        sourceView.setText(this.news.getSource());
        showTags(context, news, tagLayout);
        loadImage(context, news.getCoverImgUrl(), imageView, displayConfig);
    }
}
