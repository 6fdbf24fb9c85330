package com.oa.eastfirst.domain;

import java.io.Serializable;

/** A news picture: its link and size. */
public class Image implements Serializable {
    private String src;
    private int imgwidth;
    private int imgheight;

    public String getSrc() {
        return src;
    }
}
