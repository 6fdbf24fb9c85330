package com.gx.dfttsdk.sdk.news.business.statics;

import android.content.Context;

import com.gx.dfttsdk.sdk.news.bean.News;
import com.gx.dfttsdk.sdk.news.common.widget.videoplayer.JCVideoPlayer;

/**
 * Play statistics of one feed video: its player and news, set as the players' user action.
 */
public class PlayerStatics implements JCVideoPlayer.JCUserAction {
    private final Context context;
    private final JCVideoPlayer player;
    private News news;

    public PlayerStatics(Context context, JCVideoPlayer player) {
        this.context = context;
        this.player = player;
    }

    public void setNews(News news) {
        this.news = news;
    }
}
