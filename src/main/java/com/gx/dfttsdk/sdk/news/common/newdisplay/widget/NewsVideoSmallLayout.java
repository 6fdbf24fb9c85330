/*
 * Shows one video news item with a smaller cover, sized from two fifths of the screen width at a
 * 16:12 ratio, next to its title, source, time, read count, duration and tags. The constructor
 * inflates the layout and caches the views. setItemConfig, bindData and setDriverLineShow only
 * store values, which refreshLayout applies later. refreshLayout must come after bindData, since
 * it dereferences the stored news and its video directly. It sizes two nested containers: the
 * relative layout around the image and the linear layout that wraps it, which is made slightly
 * taller.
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
import com.gx.dfttsdk.sdk.news.bean.Video;
import com.gx.dfttsdk.sdk.news.common.image.DisplayOptions;
import com.gx.dfttsdk.sdk.news.common.newdisplay.config.NewsItemConfig;
import com.gx.dfttsdk.sdk.news.common.newdisplay.base.NewsLayoutWrapper;

/**
 * 视频小图模式
 */
public class NewsVideoSmallLayout extends NewsLayoutWrapper {

    private News news;
    private DisplayOptions displayOptions;
    private NewsItemConfig itemConfig;

    private TextView titleView;            //标题
    private TextView durationView;        //视频时长
    private ImageView videoImageView;    //视频图片
    private LinearLayout videoLayout; //视频布局
    private RelativeLayout videoRelativeLayout;
    private View driverLine;

    private TextView sourceView;
    private TextView timeView;
    private TextView readNumView;
    private LinearLayout tagLayout;
    /******************************* 不同的Layout设置是否显示底部的分割线 ******************************/
    private boolean driverLineShow = true;

    public NewsVideoSmallLayout(Context context) {
        this(context,null);
    }

    public NewsVideoSmallLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsVideoSmallLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only the three-argument constructor inflates, and the other two delegate to it, so the
        // view tree is built once per instance.
        inflateLayout();
    }

    private void inflateLayout() {
        // With a null parent, the root element's XML layout params are not applied, and the
        // inflated tree takes this container's default params when it is added.
        addView(LayoutInflater.from(context).inflate(R.layout.shdsn_item_display_news_video_small, null));
        findViews();
    }

    public void findViews() {
        titleView = (TextView)findViewById(R.id.dftt_newschild_video_tv_title);
        durationView = (TextView) findViewById(R.id.dftt_newschild_video_tv_news_during);
        videoImageView = (ImageView)findViewById(R.id.dftt_newschild_video_iv_video);
        videoRelativeLayout = (RelativeLayout) findViewById(R.id.dftt_newschild_video_rl_video);
        videoLayout = (LinearLayout)findViewById(R.id.dftt_newschild_video_layout_video);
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
        //计算图片宽度：屏幕宽度的2/5减去两倍的(父布局边距 + 图片边距)
        ViewGroup.LayoutParams layoutParams = videoRelativeLayout.getLayoutParams();
        // This cast requires videoLayout to sit inside a LinearLayout in the inflated XML; any
        // other parent type makes it throw ClassCastException.
        LinearLayout.LayoutParams videoLayoutParams = (LinearLayout.LayoutParams) videoLayout.getLayoutParams();
        // screenWidth * 2 / 5 is integer division, done before the float subtraction. With a 1080
        // px screen, 2160 / 5 = 432. With 30 px root padding and 20 px image padding, 432 - 100 =
        // 332 px.
        layoutParams.width = (int) ((screenWidth * 2 / 5)
                - 2.0F * (context.getResources().getDimension(R.dimen.shdsn_activity_news_item_root_padding_lr)
                + context.getResources().getDimension(R.dimen.shdsn_activity_news_item_img_padding_r))
        );
        // This gives a 16:12 (4:3) frame, rounded down: 332 * 12 / 16 = 3984 / 16 = 249.
        layoutParams.height = (layoutParams.width * 12) / 16;
        // The wrapping layout is 20 px taller than the image frame, 249 + 20 = 269 in the example.
        // The 20 is raw pixels and is not scaled by density.
        videoLayoutParams.height = layoutParams.height + 20;
        Video video = news.getVideo();
        // Without an item config, neither the title style nor the time is bound.
        if (!NullCheckUtils.isNull(itemConfig)) {
            setTitleStyle(titleView, itemConfig.isBoldTitle(),
                    itemConfig.getTitleTextSize(),itemConfig.getTitleLineSpacing());
            bindTime(itemConfig.isShowTime(), timeView, news);
        }
        bindReadNum(readNumView, news);
        // The duration comes from the video, so the news must carry one; a missing video fails
        // here.
        bindDuration(durationView, video.getDuration());
        bindTitle(titleView, news);
        sourceView.setText(news.getSource());
        bindSource(sourceView, news);
        bindTags(context, news, tagLayout);
        loadImage(context, video.getCoverUrl(), videoImageView, displayOptions);
        // Divider visibility follows setDriverLineShow and is true unless changed.
        driverLine.setVisibility(driverLineShow ? View.VISIBLE : View.GONE);
    }
    /******************************************** 布局刷新 **************************************/

}
