/*
 * A FrameLayout holding a SurfaceView. loadAndPlay takes a MediaPlayer owned by the caller, resets
 * it to the link, and attaches it to the surface now or once the surface exists. When the player
 * is prepared, it seeks to the given position and starts. Events go to one OnPlayListener: a tap
 * means full screen, completion means ended, and a setup failure means stopped. PlayCallback is
 * adapted onto OnPlayListener.
 */
package com.oa.eastfirst.ui.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A list row's video player on a surface: plays a link on the shared player; a tap asks for full
 * screen and the end of the video is reported.
 */
public class VideoSuperPlayer extends FrameLayout {
    public interface OnPlayListener {
        void onPlayEnded();

        void onFullScreenClick();

        void onPlayStopped();
    }

    public interface PlayCallback {
        void onPlayFinish();

        void onFullScreen();

        void onClose();
    }

    private final SurfaceView surfaceView;
    /**
     * This is the player last given to loadAndPlay, or null before any call and after close;
     * getCurrentPosition reads it.
     */
    private MediaPlayer player;
    /**
     * Only one listener is kept; setting another replaces it, including one set through the
     * PlayCallback overload.
     */
    private OnPlayListener listener;

    public VideoSuperPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onFullScreenClick();
            }
        });
    }

    public void setVideoPlayCallback(OnPlayListener listener) {
        this.listener = listener;
    }

    public void setVideoPlayCallback(final PlayCallback callback) {
        setVideoPlayCallback(new OnPlayListener() {
            public void onPlayEnded() {
                callback.onPlayFinish();
            }

            public void onFullScreenClick() {
                callback.onFullScreen();
            }

            public void onPlayStopped() {
                callback.onClose();
            }
        });
    }

    /** Plays the link from the position (ms) on the player. */
    public void loadAndPlay(final MediaPlayer mediaPlayer, String url, final int position, boolean fullScreen) {
        player = mediaPlayer;
        try {
            // reset returns the shared player to its idle state, which setDataSource requires
            // whatever state the player was in.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            SurfaceHolder holder = surfaceView.getHolder();
            // If the surface already exists, the player is attached now. Otherwise attachment
            // waits for surfaceCreated.
            if (holder.getSurface() != null && holder.getSurface().isValid()) mediaPlayer.setDisplay(holder);
            else holder.addCallback(new SurfaceHolder.Callback() {
                public void surfaceCreated(SurfaceHolder h) {
                    // This callback runs once and then removes itself.
                    h.removeCallback(this);
                    // If close ran, or another player was loaded, before the surface appeared,
                    // player no longer matches. That player is then not attached to this surface.
                    if (player == mediaPlayer) mediaPlayer.setDisplay(h);
                }

                public void surfaceChanged(SurfaceHolder h, int format, int width, int height) {
                }

                public void surfaceDestroyed(SurfaceHolder h) {
                }
            });
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {
                    // The player seeks to the saved position and then starts; a position of 0
                    // plays from the beginning.
                    mp.seekTo(position);
                    mp.start();
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    if (listener != null) listener.onPlayEnded();
                }
            });
            // prepareAsync returns at once; playback begins in onPrepared.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // A failure anywhere in setup, such as a bad link or an illegal player state, is
            // reported as stopped, and no preparation is started.
            if (listener != null) listener.onPlayStopped();
        }
    }

    public int getCurrentPosition() {
        try {
            return player == null ? 0 : player.getCurrentPosition();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    /** Stops showing the video; the shared player is released by its owner. */
    public void close() {
        player = null;
    }
}
