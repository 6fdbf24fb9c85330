/*
 * Shows one video news item as a wide cover image in a 16:9 frame, with title, source, time, read
 * count, duration and tags. The constructor inflates the item layout and caches its child views.
 * setItemConfig, bindData and setDriverLineShow only store values, and nothing on screen changes
 * until refreshLayout reads them. refreshLayout must therefore run after bindData, because it
 * dereferences the stored news and its video without a check. Title style and time display come
 * from the optional item config, and everything else comes from the news.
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

import com.gx.dfttsdk.news.core_framework.utils.NullCheckUtils;
import com.gx.dfttsdk.news.core_framework.utils.ScreenUtils;
import com.gx.dfttsdk.sdk.news.R;
import com.gx.dfttsdk.sdk.news.bean.News;
import com.gx.dfttsdk.sdk.news.bean.Video;
import com.gx.dfttsdk.sdk.news.common.image.DisplayOptions;
import com.gx.dfttsdk.sdk.news.common.newdisplay.config.NewsItemConfig;
import com.gx.dfttsdk.sdk.news.common.newdisplay.base.NewsLayoutWrapper;

/**
 * 视频大图模式
 */
public class NewsVideoBigLayout extends NewsLayoutWrapper {

    private News news;
    private DisplayOptions displayOptions;
    private NewsItemConfig itemConfig;

    private TextView titleView;            //标题
    private TextView durationView;        //视频时长
    private ImageView videoImageView;    //视频图片
    private LinearLayout videoLayout; //视频布局
    private View driverLine;

    private TextView sourceView;
    private TextView timeView;
    private TextView readNumView;
    private LinearLayout tagLayout;
    /******************************* 不同的Layout设置是否显示底部的分割线 ******************************/
    private boolean driverLineShow = true;

    public NewsVideoBigLayout(Context context) {
        // Every constructor funnels into the three-argument one with defStyleAttr 0, so inflation
        // happens once per instance.
        this(context,null);
    }

    public NewsVideoBigLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsVideoBigLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }

    private void inflateLayout() {
        // Inflating with a null parent drops the root element's XML layout params, so the inflated
        // tree takes this container's default params when added. findViews must follow, because
        // its lookups search the views just added.
        addView(LayoutInflater.from(context).inflate(R.layout.shdsn_item_display_news_video_big, null));
        findViews();
    }

    public void findViews() {
        titleView = (TextView)findViewById(R.id.dftt_newschild_video_tv_title);
        durationView = (TextView) findViewById(R.id.dftt_newschild_video_tv_news_during);
        videoImageView = (ImageView)findViewById(R.id.dftt_newschild_video_iv_video);
        videoLayout = (LinearLayout)findViewById(R.id.dftt_newschild_video_ll_video);
        driverLine = findViewById(R.id.driverline);
        sourceView = (TextView) findViewById(R.id.dftt_news_item_source);
        timeView = (TextView) findViewById(R.id.dftt_news_item_time);
        readNumView = (TextView) findViewById(R.id.dftt_news_item_readnum);
        tagLayout = (LinearLayout) findViewById(R.id.dftt_news_item_tag);

    }

    public void setItemConfig(NewsItemConfig itemConfig) {
        this.itemConfig = itemConfig;
    }

    /********************************************* 数据刷新 **************************************/
    public void bindData(News news, DisplayOptions displayOptions){
        this.news = news;
        this.displayOptions = displayOptions;
    }
    /********************************************* 数据刷新 **************************************/

    /********************************************* 设置是否显示分割线 **************************************/
    public void setDriverLineShow(boolean driverLineShow) {
        this.driverLineShow = driverLineShow;
    }
    /********************************************* 设置是否显示分割线 **************************************/

    /******************************************** 布局刷新 **************************************/
    public void refreshLayout(){
        int screenWidth = ScreenUtils.getScreenWidth(context);//获取屏幕宽度
        //计算图片宽度：屏幕宽度减去两倍的(父布局边距 + 图片边距)
        ViewGroup.LayoutParams videoLayoutParams = videoLayout.getLayoutParams();
        // Worked example with a 1080 px screen, 30 px root padding and 20 px image padding: 1080 -
        // 2 * (30 + 20) = 980 px wide. The float result is truncated by the int cast.
        videoLayoutParams.width = (int) (screenWidth
                - 2.0F * (context.getResources().getDimension(R.dimen.shdsn_activity_news_item_root_padding_lr)
                + context.getResources().getDimension(R.dimen.shdsn_activity_news_item_img_padding_r))
        );
        // Integer arithmetic keeps a 16:9 frame and rounds down: 980 * 9 / 16 = 8820 / 16 = 551.
        videoLayoutParams.height = (videoLayoutParams.width * 9) / 16;
        // The news must carry a video, because getDuration and getCoverUrl are called on it below
        // without a null check.
        Video video = news.getVideo();
        //设置标题样式与时间
        if (!NullCheckUtils.isNull(itemConfig)) {
            setTitleStyle(titleView, itemConfig.isBoldTitle(),
                    itemConfig.getTitleTextSize(), itemConfig.getTitleLineSpacing());
            bindTime(itemConfig.isShowTime(), timeView, news);
        }
        bindTitle(titleView, news);
        titleView.setText(news.getTitle());
        sourceView.setText(news.getSource());
        bindSource(sourceView, news);
        bindReadNum(readNumView, news);
        bindDuration(durationView, video.getDuration());
        bindTags(context, news, tagLayout);
        loadImage(context, video.getCoverUrl(), videoImageView, displayOptions);
        // The divider follows the flag from setDriverLineShow, which defaults to true; GONE also
        // removes the space the divider takes.
        driverLine.setVisibility(driverLineShow ? View.VISIBLE : View.GONE);
    }
    /******************************************** 布局刷新 **************************************/

}
