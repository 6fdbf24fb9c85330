/*
 * Feed video player that adds one center-cropped ImageView filling the player, kept in a public
 * field so other code can set the cover picture on it.
 */
package com.gx.dfttsdk.sdk.news.common.widget.videoplayer.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.gx.dfttsdk.sdk.news.common.widget.videoplayer.JCVideoPlayer;

/**
 * The feed's video player: the video's cover over the player.
 */
public class JCVideoPlayerNormalSimple extends JCVideoPlayer {
    public ImageView thumbImageView;

    public JCVideoPlayerNormalSimple(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
