/*
 * Shows one video news item with an inline player sized 16:9 across the screen, plus title,
 * source, comment count, tags, and share and comment buttons. bindData stores the news, position,
 * action listener and display options. refreshLayout then sizes the player container, binds the
 * text, sets up the player with the video's URL and cover, and installs the click handlers. User
 * actions are reported through the listener as a VideoGenericEnum value together with the item
 * position. The SDK-wide comment flag controls whether the share, comment and comment-count views
 * are visible, and their clicks check that flag again.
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
import android.widget.TextView;

import com.gx.dfttsdk.news.core_framework.utils.NullCheckUtils;
import com.gx.dfttsdk.news.core_framework.utils.ScreenUtils;
import com.gx.dfttsdk.sdk.news.R;
import com.gx.dfttsdk.sdk.news.bean.News;
import com.gx.dfttsdk.sdk.news.bean.Video;
import com.gx.dfttsdk.sdk.news.bean.enumparams.VideoGenericEnum;
import com.gx.dfttsdk.sdk.news.business.statics.PlayerStatics;
import com.gx.dfttsdk.sdk.news.common.image.DisplayOptions;
import com.gx.dfttsdk.sdk.news.common.base.listener.ActionListener;
import com.gx.dfttsdk.sdk.news.common.newdisplay.base.NewsLayoutWrapper;
import com.gx.dfttsdk.sdk.news.common.videocache.HttpProxyCacheServer;
import com.gx.dfttsdk.sdk.news.common.widget.videoplayer.JCVideoPlayer;
import com.gx.dfttsdk.sdk.news.common.widget.videoplayer.customview.JCVideoPlayerNormalSimple;
import com.gx.dfttsdk.sdk.news.global.DFTTSdkNews;

/**
 * 视频样式的大图模式
 */
public class VideoNewsBigLayout extends NewsLayoutWrapper {


    private HttpProxyCacheServer proxyServer;
    private JCVideoPlayerNormalSimple videoPlayer;
    private PlayerStatics playerStatics;
    private DisplayOptions displayOptions;

    private ActionListener<VideoGenericEnum> listener;

    /**
     * Taken from the SDK singleton when the instance is created. refreshLayout and the click
     * handlers query its comment flag each time instead of caching it.
     */
    private DFTTSdkNews sdk = DFTTSdkNews.getInstance();

    private News news;
    private int position;
    private TextView titleView;
    private TextView sourceView;
    private LinearLayout otherLayout;
    private View driverLine;
    private LinearLayout hotWordLayout;
    private ImageView shareView;

    //显示视频区域
    private FrameLayout videoContainer;
    private ImageView commentView;
    private TextView commentNumView;

    public VideoNewsBigLayout(Context context) {
        this(context,null);
    }

    public VideoNewsBigLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoNewsBigLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The constructors chain into this one, so the layout is inflated and looked up once.
        inflateLayout();
    }

    private void inflateLayout() {
        // With a null parent, the root element's XML layout params are dropped, and this
        // container's defaults apply when the tree is added.
        addView(LayoutInflater.from(context).inflate(R.layout.shdsn_item_video_big, null));
        findViews();
    }

    private void findViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        videoPlayer = (JCVideoPlayerNormalSimple) findViewById(R.id.jcvp_video);
        sourceView = (TextView) findViewById(R.id.tv_source);
        videoContainer = (FrameLayout) findViewById(R.id.fl_video);
        otherLayout = (LinearLayout) findViewById(R.id.ll_other);
        driverLine = findViewById(R.id.driverline);
        hotWordLayout = (LinearLayout) findViewById(R.id.layout_hot_word);
        shareView = (ImageView) findViewById(R.id.iv_video_share);
        commentView = (ImageView) findViewById(R.id.iv_video_comment);
        commentNumView = (TextView) findViewById(R.id.tv_comment_number);
    }

    public void bindData(final News news, final int position, ActionListener<VideoGenericEnum> listener,
                         DisplayOptions displayOptions) {
        this.news = news;
        this.position = position;
        this.listener = listener;
        this.displayOptions = displayOptions;
        proxyServer = sdk.getProxy();

    }

    public void refreshLayout() {

        // The cast requires the video container's parent in the XML to be a LinearLayout.
        LinearLayout.LayoutParams videoLp = (LinearLayout.LayoutParams) videoContainer.getLayoutParams();
        int screenWidth = ScreenUtils.getScreenWidth(context);
        // root_padding_lr is subtracted once per side, so width = screenWidth - 2 * padding. For
        // example, 1080 - 2 * 15 = 1050.
        videoLp.width = (int) (screenWidth - 2 * context.getResources().getDimension(R.dimen.shdsn_activity_video_item_root_padding_lr));
        // Height is 9/16 of the container width.
        videoLp.height = videoLp.width * 9 / 16;
        // setLayoutParams pushes the new size and requests a layout pass.
        videoContainer.setLayoutParams(videoLp);
        // The divider is always shown in this layout; no flag hides it.
        driverLine.setVisibility(View.VISIBLE);
        bindTitle(titleView, news);
        sourceView.setText(news.getSource());
        commentNumView.setText(news.getCommentNum());
        //评论区域是否显示
        shareView.setVisibility(sdk.isShowCommentReplyView() ? VISIBLE:INVISIBLE);
        commentView.setVisibility(sdk.isShowCommentReplyView() ? VISIBLE:INVISIBLE);
        commentNumView.setVisibility(sdk.isShowCommentReplyView() ? VISIBLE:INVISIBLE);
        bindTags(context,news,hotWordLayout);
        Video video = news.getVideo();
        //加载视频缩略图并设置播放器
        if(!NullCheckUtils.isNull(video)){
            loadImage(context, video.getCoverUrl(), videoPlayer.thumbImageView, displayOptions);
            videoPlayer.setUp(video.getUrl(), 1, news.getTitle());
            // A new statistics object is built on each refresh for this player and news. It is
            // handed to JCVideoPlayer's static setter, so the registration is made on the class,
            // not on this player instance.
            playerStatics = new PlayerStatics(context,videoPlayer);
            playerStatics.setNews(news);
            JCVideoPlayer.setJcUserAction(playerStatics);
        }

        // The handler reads the listener and position fields when it fires. It forwards the
        // boolean it receives unchanged with ORIENTATION_CHANGED.
        videoPlayer.setOnFullScreenBtnListener(new JCVideoPlayer.b() {
            @Override
            public void a(boolean isFullScreen) {
                //横竖屏切换
                listener.onAction(position, VideoGenericEnum.ORIENTATION_CHANGED,isFullScreen);
            }
        });
        otherLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!NullCheckUtils.isNull(listener)){
                    // Saves the current play position into the news so the details target receives
                    // it, when the news has a video.
                    if(!NullCheckUtils.isNull(news.getVideo())){
                        news.getVideo().setPlayPosition(videoPlayer.getCurrentPositionWhenPlaying());
                    }
                    listener.onAction(position, VideoGenericEnum.VIDEO_DETAILS, news);
                }
            }
        });
        // The comment button sends the same VIDEO_DETAILS action as the item body, but it does not
        // save the play position first.
        commentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!NullCheckUtils.isNull(listener) && sdk.isShowCommentReplyView()){
                    listener.onAction(position, VideoGenericEnum.VIDEO_DETAILS, news);
                }
            }
        });
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!NullCheckUtils.isNull(listener) && sdk.isShowCommentReplyView()){
                    listener.onAction(position, VideoGenericEnum.VIDEO_SHARE, news);
                }
            }
        });
    }
    /**
     * The selected state mirrors the read flag of the passed news. The null check covers a layout
     * that lacks the title id.
     */
    public void setTitleSelected(int lastPosition, long clickTime, News news) {
        if (!NullCheckUtils.isNull(titleView)){
            titleView.setSelected(news.isRead());
        }
    }

}
