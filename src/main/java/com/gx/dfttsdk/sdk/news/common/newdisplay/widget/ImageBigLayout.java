/*
 * Renders a news item with one large cover image, a source, time, read count and tags row, and an
 * extra image shown when getDspPicUrl returns one. The setters store the style config, the news
 * with its image options and a divider flag, and bindData reads all of them in one pass, so they
 * must be set before it runs. On each bind the cover container is resized to a 16:9 box spanning
 * the screen width minus fixed side paddings.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gx.dfttsdk.news.core_framework.utils.NullCheckUtils;
import com.gx.dfttsdk.news.core_framework.utils.ScreenUtils;
import com.gx.dfttsdk.sdk.news.R;
import com.gx.dfttsdk.sdk.news.bean.News;
import com.gx.dfttsdk.sdk.news.common.image.DisplayOptions;
import com.gx.dfttsdk.sdk.news.common.newdisplay.config.NewsItemConfig;
import com.gx.dfttsdk.sdk.news.common.newdisplay.base.NewsLayoutWrapper;

public class ImageBigLayout extends NewsLayoutWrapper {

    private TextView titleView;
    private ImageView dspImageView;
    private RelativeLayout topImageContainer;
    private ImageView topImageView;
    private View driverLine;

    private LinearLayout tagLayout;
    private TextView sourceView;
    private TextView timeView;
    private TextView readNumView;

    private News news;
    private NewsItemConfig itemConfig;

    private DisplayOptions displayConfig;
    /**
     * The divider under the item is shown unless a caller turns it off before bindData.
     */
    private boolean driverLineShow = true;

    public ImageBigLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    public ImageBigLayout(Context context) {
        this(context, null);
    }

    public ImageBigLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initLayout() {
        addView(LayoutInflater.from(context).inflate(R.layout.shdsn_item_display_news_img_big, null));
        findViews();
    }

    /**
     * Ids are looked up in the layout added by initLayout; an id the layout lacks leaves its field
     * null, and bindData then fails when it uses that field.
     */
    private void findViews() {
        titleView = (TextView) findViewById(R.id.dftt_newschild_bigimg_tv_title);
        topImageView = (ImageView) findViewById(R.id.dftt_newschild_bigimg_img_topnews);
        dspImageView = (ImageView) findViewById(R.id.dftt_newschild_item_bigimg_iv_dsp);
        topImageContainer = (RelativeLayout) findViewById(R.id.dftt_newschild_bigimg_rl_img_topnews);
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
        String dspPicUrl = getDspPicUrl(news);
        // Visibility is set on both branches, so a reused view never keeps the extra image of a
        // previous item.
        if (!NullCheckUtils.isEmpty(dspPicUrl)) {
            dspImageView.setVisibility(View.VISIBLE);
            loadImage(context, dspPicUrl, dspImageView, displayConfig);
        } else {
            dspImageView.setVisibility(View.GONE);
        }

        int screenWidth = ScreenUtils.getScreenWidth(context);
        ViewGroup.LayoutParams ivParams = topImageContainer.getLayoutParams();
        // The width subtracts the root's side padding and the image's right padding, each counted
        // twice. For example, a 1080 px screen with 15 px and 5 px gives 1080 - 2 × 20 = 1040 px,
        // and the height below becomes 1040 × 9 / 16 = 585 px.
        int ivWdith = (int) (screenWidth
                - 2.0F * (context.getResources().getDimension(R.dimen.shdsn_activity_news_item_root_padding_lr) + context.getResources().getDimension(R.dimen.shdsn_activity_news_item_img_padding_r)));
        ivParams.width = ivWdith;
        ivParams.height = ivWdith * 9 / 16;


        // Without a config, the title and time keep the styling from the layout XML, and showTitle
        // still sets the text.
        if (!NullCheckUtils.isEmpty(itemConfig)) {
            applyTitleStyle(titleView, itemConfig.getTitleSize(), itemConfig.getTitleColor(), itemConfig.getTitleSelectedColor());
            applyTimeStyle(itemConfig.getTimeStyle(), timeView, news);
        }
        showTitle(titleView, news);

        sourceView.setText(this.news.getSource());
        applySourceStyle(sourceView, news);

        showReadNum(readNumView, news);

        //处理标签
        showTags(context, news, tagLayout);
        loadImage(context, news.getCoverImgUrl(), topImageView, displayConfig);

        driverLine.setVisibility(driverLineShow ? View.VISIBLE : View.GONE);
    }

}
