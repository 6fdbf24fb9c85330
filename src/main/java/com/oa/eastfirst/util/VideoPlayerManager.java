/*
 * Creates one MediaPlayer on first request and shares it with every caller, and each method
 * synchronizes on the class. After release, the next getPlayer builds a new player; start before
 * any getPlayer does nothing.
 */
package com.oa.eastfirst.util;

import android.media.MediaPlayer;

/** The one media player the video lists share. */
public class VideoPlayerManager {
    private static MediaPlayer player;

    public static synchronized MediaPlayer getPlayer() {
        if (player == null) {
            player = new MediaPlayer();
        }
        return player;
    }

    public static synchronized void start() {
        if (player != null) {
            player.start();
        }
    }

    public static synchronized void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
