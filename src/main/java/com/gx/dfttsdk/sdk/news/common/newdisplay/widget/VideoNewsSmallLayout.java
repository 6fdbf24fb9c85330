/*
 * Shows one video news item in the compact video style, with a cover sized from two fifths of the
 * screen at 16:12, plus title, source, time, read count, duration and tags. Unlike the
 * config-driven layouts, bindData receives the title style and time flag as plain values, along
 * with the news, position, listener and display options. refreshLayout applies them without any
 * condition. refreshLayout must follow bindData, since it reads the stored news and its video
 * without checks.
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
import com.gx.dfttsdk.sdk.news.bean.enumparams.VideoGenericEnum;
import com.gx.dfttsdk.sdk.news.common.image.DisplayOptions;
import com.gx.dfttsdk.sdk.news.common.base.listener.ActionListener;
import com.gx.dfttsdk.sdk.news.common.newdisplay.base.NewsLayoutWrapper;
import com.gx.dfttsdk.sdk.news.common.videocache.HttpProxyCacheServer;
import com.gx.dfttsdk.sdk.news.global.DFTTSdkNews;

/**
 * 视频样式的小图模式
 */
public class VideoNewsSmallLayout extends NewsLayoutWrapper {

    private News news;
    private DisplayOptions displayOptions;
    private ActionListener<VideoGenericEnum> listener;
    private HttpProxyCacheServer proxyServer;
    private int position;
    private boolean boldTitle;
    private float titleTextSize;
    private float titleLineSpacing;
    private boolean showTime;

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

    /**
     * The SDK singleton is captured at construction, and bindData reads its proxy from it.
     */
    private DFTTSdkNews sdk = DFTTSdkNews.getInstance();
    /******************************* 是否显示底部的分割线 ******************************/
    private boolean driverLineShow = true;

    public VideoNewsSmallLayout(Context context) {
        this(context,null);
    }

    public VideoNewsSmallLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors reach this one, so inflation and lookup happen once per instance.
     */
    public VideoNewsSmallLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }

    private void inflateLayout() {
        // With a null parent, the XML root layout params are dropped, and the inflated tree gets
        // this container's default params.
        addView(LayoutInflater.from(context).inflate(R.layout.shdsn_item_video_small, null));
        findViews();
    }

    private void findViews() {
        titleView = (TextView) findViewById(R.id.dftt_newschild_video_tv_title);
        durationView = (TextView) findViewById(R.id.dftt_newschild_video_tv_news_during);
        videoImageView = (ImageView) findViewById(R.id.dftt_newschild_video_iv_video);
        videoRelativeLayout = (RelativeLayout) findViewById(R.id.dftt_newschild_video_rl_video);
        videoLayout = (LinearLayout) findViewById(R.id.dftt_newschild_video_layout_video);
        driverLine = findViewById(R.id.driverline);
        sourceView = (TextView) findViewById(R.id.dftt_news_item_source);
        timeView = (TextView) findViewById(R.id.dftt_news_item_time);
        readNumView = (TextView) findViewById(R.id.dftt_news_item_readnum);
        tagLayout = (LinearLayout) findViewById(R.id.dftt_news_item_tag);
    }


    /********************************************* 数据刷新 **************************************/
    public void bindData(final News news, final int position, ActionListener<VideoGenericEnum> listener,
                         boolean boldTitle, float titleTextSize, float titleLineSpacing, boolean showTime,
                         DisplayOptions displayOptions
    ){
        // All values are only stored here; nothing on screen changes until refreshLayout runs.
        this.news = news;
        this.position = position;
        this.listener = listener;
        this.displayOptions = displayOptions;
        proxyServer = sdk.getProxy();
        this.boldTitle = boldTitle;
        this.titleTextSize = titleTextSize;
        this.titleLineSpacing = titleLineSpacing;
        this.showTime = showTime;
    }


    public void refreshLayout(){
        int screenWidth = ScreenUtils.getScreenWidth(context);//获取屏幕宽度
        //计算图片宽度：屏幕宽度的2/5减去两倍的(父布局边距 + 图片边距)
        ViewGroup.LayoutParams layoutParams = videoRelativeLayout.getLayoutParams();
        // This requires videoLayout's parent in the XML to be a LinearLayout; otherwise the cast
        // throws.
        LinearLayout.LayoutParams videoLayoutParams = (LinearLayout.LayoutParams) videoLayout.getLayoutParams();
        // Example: a 1081 px screen gives 1081 * 2 / 5 = 2162 / 5 = 432 after integer truncation.
        // Subtracting 2 * (30 + 20) px of padding leaves 332 px.
        layoutParams.width = (int) ((screenWidth * 2 / 5)
                - 2.0F * (context.getResources().getDimension(R.dimen.shdsn_activity_news_item_root_padding_lr)
                + context.getResources().getDimension(R.dimen.shdsn_activity_news_item_img_padding_r))
        );
        // The height is three quarters of the width, rounded down: 332 * 12 / 16 = 249.
        layoutParams.height = (layoutParams.width * 12) / 16;
        // The wrapper is 20 raw pixels taller than the frame, 269 in the example.
        videoLayoutParams.height = layoutParams.height + 20;
        Video video = news.getVideo();
        // The title style and time use the plain values from bindData on every refresh.
        setTitleStyle(titleView, boldTitle, titleTextSize, titleLineSpacing);
        bindTime(showTime, timeView, news);
        bindReadNum(readNumView, news);
        // The duration and the cover URL come from the video, so the news must carry one.
        bindDuration(durationView, video.getDuration());
        bindTitle(titleView, news);
        sourceView.setText(news.getSource());
        bindSource(sourceView, news);
        bindTags(context, news, tagLayout);
        loadImage(context, video.getCoverUrl(), videoImageView, displayOptions);
        // The divider follows driverLineShow, which starts true.
        driverLine.setVisibility(driverLineShow ? View.VISIBLE : View.GONE);
    }

    /**
     * The selected state tracks the read flag of the given news. The check skips this when the
     * title id is missing from the layout.
     */
    public void setTitleSelected(int lastPosition, long clickTime, News news) {
        if (!NullCheckUtils.isNull(titleView)){
            titleView.setSelected(news.isRead());
        }
    }
}
