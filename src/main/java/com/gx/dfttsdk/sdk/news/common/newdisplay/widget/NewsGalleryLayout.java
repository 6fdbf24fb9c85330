/*
 * Renders a gallery news item as a large 16:9 cover with an image-count label, title, source,
 * time, read count, tags and an optional divider. The constructors inflate the layout and look up
 * its views. setItemConfig, setNewsData and setDriverLineShow store what bindData later applies in
 * one pass. Each bind also resets the root's layout params and resizes the cover container from
 * the screen width.
 */
package com.gx.dfttsdk.sdk.news.common.newdisplay.widget;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gx.dfttsdk.framework.utils.FormatUtils;
import com.gx.dfttsdk.news.core_framework.utils.NullCheckUtils;
import com.gx.dfttsdk.news.core_framework.utils.ScreenUtils;
import org.apache.commons.lang3.StringUtils;
import com.gx.dfttsdk.sdk.news.R;
import com.gx.dfttsdk.sdk.news.bean.News;
import com.gx.dfttsdk.sdk.news.common.image.DisplayOptions;
import com.gx.dfttsdk.sdk.news.common.newdisplay.config.NewsItemConfig;
import com.gx.dfttsdk.sdk.news.common.newdisplay.base.NewsLayoutWrapper;

public class NewsGalleryLayout extends NewsLayoutWrapper {

    private LinearLayout rootLayout;
    private LinearLayout topLayout;

    private View driverLine;
    private TextView titleView;
    private TextView sizeView;
    private ImageView topImageView;

    private LinearLayout tagLayout;
    private TextView sourceView;
    private TextView timeView;
    private TextView readNumView;

    private News news;
    private DisplayOptions displayConfig;

    private NewsItemConfig itemConfig;

    /**
     * Visible by default; setDriverLineShow changes it for the next bindData.
     */
    private boolean driverLineShow = true;

    public NewsGalleryLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    public NewsGalleryLayout(Context context) {
        this(context, null);
    }

    public NewsGalleryLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initLayout() {
        // findViews must run after addView because findViewById only searches attached children.
        addView(LayoutInflater.from(context).inflate(R.layout.shdsn_item_display_news_gallery, null));
        findViews();
    }

    public void findViews() {
        rootLayout = (LinearLayout) findViewById(R.id.news_gallery_root);
        titleView = (TextView) findViewById(R.id.dftt_newschild_bigimg_tv_title);
        sizeView = (TextView) findViewById(R.id.dftt_newschild_bigimg_tv_size);
        topImageView = (ImageView) findViewById(R.id.dftt_newschild_bigimg_img_topnews);
        topLayout = (LinearLayout) findViewById(R.id.dftt_newschild_bigimg_ll_topnews);
        driverLine = findViewById(R.id.driverline);
        sourceView = (TextView) findViewById(R.id.dftt_news_item_source);
        timeView = (TextView) findViewById(R.id.dftt_news_item_time);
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
        int screenWidth = ScreenUtils.getScreenWidth(context);

        // On every bind the root gets fresh match-parent params in both directions, replacing
        // whatever params it had before.
        LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(rootParams);

        ViewGroup.LayoutParams ivParams = topLayout.getLayoutParams();
        // This uses the same width rule as the other large-image items. For example, a 1080 px
        // screen, 15 px root padding and 5 px image padding give 1080 - 2 × 20 = 1040 px, and the
        // height is 1040 × 9 / 16 = 585 px.
        int ivWidth = (int) (screenWidth - 2.0F * (context.getResources().getDimension(R.dimen.shdsn_activity_news_item_root_padding_lr) + context.getResources().getDimension(R.dimen.shdsn_activity_news_item_img_padding_r)));
        ivParams.width = ivWidth;
        ivParams.height = ivWidth * 9 / 16;

        // A null config leaves the title and time with their XML styling, and the rest is still
        // bound.
        if (!NullCheckUtils.isEmpty(itemConfig)) {
            applyTitleStyle(titleView, itemConfig.getTitleSize(), itemConfig.getTitleColor(), itemConfig.getTitleSelectedColor());
            applyTimeStyle(itemConfig.getTimeStyle(), timeView, news);
        }
        showReadNum(readNumView, news);
        showTitle(titleView, news);

        titleView.setText(news.getTopic());

        String format = context.getString(R.string.shdsn_news_item_gallery);
        // The image count is passed as the only format argument to the gallery string resource.
        sizeView.setText(FormatUtils.format(format, new String[]{news.getImgCount()}));
        // Unlike GalleryNewsLayout, the label shows for any non-empty count string, including "1"
        // or non-numeric text; only null or "" hides it.
        sizeView.setVisibility(StringUtils.isEmpty(news.getImgCount()) ? View.GONE : View.VISIBLE);

        sourceView.setText(this.news.getSource());
        applySourceStyle(sourceView, news);

        //处理标签
        showTags(context, news, tagLayout);
        loadImage(context, news.getCoverImgUrl(), topImageView, displayConfig);

        // Visibility is set on each bind, so a reused view follows the current flag.
        driverLine.setVisibility(driverLineShow ? View.VISIBLE : View.GONE);
    }

}
