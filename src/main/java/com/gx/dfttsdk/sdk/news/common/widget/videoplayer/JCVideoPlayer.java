package com.gx.dfttsdk.sdk.news.common.widget.videoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The SDK's video player view: the video set up (address, screen, title), the full-screen button
 * listener and the user action shared by all players. Nothing starts playback here, so no play
 * position is reached.
 */
public abstract class JCVideoPlayer extends FrameLayout {
    public interface JCUserAction {
    }

    /** Full-screen button listener (the callers' names). */
    public interface b {
        void a(boolean isFullScreen);
    }

    private static JCUserAction jcUserAction;
    protected String url;
    protected int currentScreen;
    protected Object[] objects;
    private b fullScreenListener;

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setJcUserAction(JCUserAction action) {
        jcUserAction = action;
    }

    public void setUp(String url, int screen, Object... objects) {
        this.url = url;
        this.currentScreen = screen;
        this.objects = objects;
    }

    public void setOnFullScreenBtnListener(b listener) {
        fullScreenListener = listener;
    }

    public int getCurrentPositionWhenPlaying() {
        return 0;
    }
}
