/*
 * Creates one shared MediaPlayer on the first getInstance call, under the class lock, and sets
 * isAvailable at that moment. stop halts playback only while the player is playing.
 */
package com.cyralin.weatherexpress.business.weatherdetail.view.widget.media;

import android.media.MediaPlayer;

/**
 * The player of the weather pages' videos; isAvailable while one exists.
 */
public class MediaPlayerManager {
    public static boolean isAvailable;
    private static MediaPlayerManager instance;
    private MediaPlayer player;

    public static synchronized MediaPlayerManager getInstance() {
        if (instance == null) {
            instance = new MediaPlayerManager();
            instance.player = new MediaPlayer();
            isAvailable = true;
        }
        return instance;
    }

    public void stop() {
        if (player != null && player.isPlaying()) {
            player.stop();
        }
    }
}
