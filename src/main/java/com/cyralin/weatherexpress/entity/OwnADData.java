package com.cyralin.weatherexpress.entity;

import java.io.Serializable;

/**
 * The app's own ad: its picture and link.
 */
public class OwnADData implements Serializable {
    private String img;
    private String url;

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }
}
