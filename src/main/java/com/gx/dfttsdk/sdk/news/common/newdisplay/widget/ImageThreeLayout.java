/*
 * Renders a news item with a row of three pictures under the title, plus the source, time,
 * counters, tags and an optional divider. The constructors inflate the layout and cache its views.
 * setItemConfig, setNewsData and setDriverLineShow only store state that bindData later reads, so
 * setNewsData must come first. bindData shows the extra image from getDspPicUrl when there is one
 * and sizes the picture row from the screen width. It then styles and fills the text views and
 * loads the first three entries of the item's picture list.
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
import com.gx.dfttsdk.sdk.bean.Pic;
import com.gx.dfttsdk.sdk.news.common.image.DisplayOptions;
import com.gx.dfttsdk.sdk.news.common.newdisplay.config.NewsItemConfig;
import com.gx.dfttsdk.sdk.news.common.newdisplay.base.NewsLayoutWrapper;

import java.util.ArrayList;

public class ImageThreeLayout extends NewsLayoutWrapper {

    private View driverLine;
    private TextView titleView;
    private ImageView imageOne;
    private ImageView imageTwo;
    private ImageView imageThree;
    private ImageView gdtImageView;
    private LinearLayout imageContainer;
    private RelativeLayout imageRootLayout;

    private TextView sourceView;
    private TextView timeView;
    private TextView revNumView;
    private TextView readNumView;
    private LinearLayout tagLayout;

    private News news;
    private DisplayOptions displayConfig;
    private NewsItemConfig itemConfig;
    private boolean driverLineShow = true;

    public ImageThreeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    public ImageThreeLayout(Context context) {
        this(context, null);
    }

    public ImageThreeLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initLayout() {
        addView(LayoutInflater.from(context).inflate(R.layout.shdsn_item_display_news_img_three, null));
        findViews();
    }

    /**
     * This must run after initLayout adds the layout, since findViewById only searches attached
     * children.
     */
    public void findViews() {
        titleView = (TextView) findViewById(R.id.dftt_newschild_threeimg_tv_topic);
        imageOne = (ImageView) findViewById(R.id.dftt_newschild_threeimg_iv_one);
        imageTwo = (ImageView) findViewById(R.id.dftt_newschild_threeimg_iv_two);
        imageThree = (ImageView) findViewById(R.id.dftt_newschild_threeimg_iv_three);
        gdtImageView = (ImageView) findViewById(R.id.dftt_newschild_item_threeimg_iv_gdt);
        imageContainer = (LinearLayout) findViewById(R.id.dftt_newschild_threeimg_ll_iv);
        imageRootLayout = (RelativeLayout) findViewById(R.id.dftt_newschild_img_three_rl_container);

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
        String dspPicUrl = getDspPicUrl(news);
        // Both branches set visibility, so a reused view drops the extra image of a previous item.
        if (!NullCheckUtils.isEmpty(dspPicUrl)) {
            gdtImageView.setVisibility(View.VISIBLE);
            loadImage(context, dspPicUrl, gdtImageView, displayConfig);
        } else {
            gdtImageView.setVisibility(View.GONE);
        }

        int screenWidth = ScreenUtils.getScreenWidth(context);
        ViewGroup.LayoutParams ivParams = imageRootLayout.getLayoutParams();
        // The width is the screen width minus twice the sum of the root side padding and the image
        // right padding; for example, 1080 px with 15 px and 5 px gives 1040 px.
        int ivWidth = (int) (screenWidth
                - 2.0F * (context.getResources().getDimension(R.dimen.shdsn_activity_news_item_root_padding_lr) + context.getResources().getDimension(R.dimen.shdsn_activity_news_item_img_padding_r)));
        ivParams.width = ivWidth;
        // The height is two thirds of one picture's width, since the row holds three: (1040 / 3) ×
        // 2 / 3 = 346 × 2 / 3 = 230 px. Dividing by 3 first truncates before the multiply.
        ivParams.height = (ivWidth / 3) * 2 / 3;

        // The config is checked twice; when it is null, both the title style and the time style
        // are skipped and the XML defaults remain.
        if (!NullCheckUtils.isEmpty(itemConfig)) {
            applyTitleStyle(titleView, itemConfig.getTitleSize(), itemConfig.getTitleColor(), itemConfig.getTitleSelectedColor());
        }
        showRevNum(revNumView, news);
        showReadNum(readNumView, news);

        if (!NullCheckUtils.isEmpty(itemConfig)) {
            applyTimeStyle(itemConfig.getTimeStyle(), timeView, news);
        }
        showTitle(titleView, news);

        sourceView.setText(this.news.getSource());
        applySourceStyle(sourceView, news);

        //处理标签
        showTags(context, news, tagLayout);

        ArrayList<Pic> pics = news.getPics();

        // Pictures load only when the list has at least three entries. With fewer, none of the
        // three views gets a new image, and entries past the third are ignored.
        if (pics.size() >= 3) {
            loadImage(context, pics.get(0).getUrl(), imageOne, displayConfig);
            loadImage(context, pics.get(1).getUrl(), imageTwo, displayConfig);
            loadImage(context, pics.get(2).getUrl(), imageThree, displayConfig);
        }

        // The divider follows the flag set before bindData, which defaults to visible.
        driverLine.setVisibility(driverLineShow ? View.VISIBLE : View.GONE);
    }
}
