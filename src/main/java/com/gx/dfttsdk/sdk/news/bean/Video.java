package com.gx.dfttsdk.sdk.news.bean;

import java.io.Serializable;

/**
 * The video of a video news item: its address, cover, length in seconds and where playing
 * stopped (ms).
 */
public class Video implements Serializable {
    private String url;
    private String coverUrl;
    private int duration;
    private int playPosition;

    public String getUrl() {
        return url;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getDuration() {
        return duration;
    }

    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }
}
