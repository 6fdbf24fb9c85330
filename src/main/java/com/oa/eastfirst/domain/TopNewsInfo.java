/*
 * A read-only news record with getters only. Both picture lists are guarded, so callers always get
 * a list back.
 */
package com.oa.eastfirst.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A news item: title (topic), source, date, link, row key (for the next page), pictures (lbimg for
 * the top item, miniimg for rows) and its tags.
 */
public class TopNewsInfo implements Serializable {
    private String topic;
    private String source;
    private String date;
    private String url;
    private String rowkey;
    /**
     * The lists start empty, but whatever fills the fields can set them to null; the getters cover
     * that case.
     */
    private List<Image> lbimg = new ArrayList<Image>();
    private List<Image> miniimg = new ArrayList<Image>();
    /**
     * The tag flags are false unless the loaded data sets them.
     */
    private boolean tuiguang;
    private boolean re;
    private boolean shiping;
    private boolean zhuanti;
    private boolean tu;
    private boolean jian;
    private boolean nuan;

    public String getTopic() {
        return topic;
    }

    public String getSource() {
        return source;
    }

    public String getDate() {
        return date;
    }

    public String getUrl() {
        return url;
    }

    public String getRowkey() {
        return rowkey;
    }

    public List<Image> getLbimg() {
        // A null list becomes a fresh empty list on each call, so anything added to it is not
        // kept.
        return lbimg == null ? new ArrayList<Image>() : lbimg;
    }

    public List<Image> getMiniimg() {
        return miniimg == null ? new ArrayList<Image>() : miniimg;
    }

    /**
     * Counts the guarded list, so a null miniimg gives 0.
     */
    public int getMiniimg_size() {
        return getMiniimg().size();
    }

    public boolean isTuiguang() {
        return tuiguang;
    }

    public boolean isRe() {
        return re;
    }

    public boolean isShiping() {
        return shiping;
    }

    public boolean isZhuanti() {
        return zhuanti;
    }

    public boolean isTu() {
        return tu;
    }

    public boolean isJian() {
        return jian;
    }

    public boolean isNuan() {
        return nuan;
    }
}
