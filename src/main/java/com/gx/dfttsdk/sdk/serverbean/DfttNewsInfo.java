/*
 * Holds one news item, keeping almost every value, even counts and flags, as a String; colType is
 * the only int outside the image beans. The data field nests another item of the same type. The
 * two nested bean types describe entries of the large and small image lists. toString prints every
 * field, descending into data and into each list element.
 */
package com.gx.dfttsdk.sdk.serverbean;

import java.io.Serializable;
import java.util.List;

public class DfttNewsInfo implements Serializable{

    /**
     * A nested item of the same type. When null, toString prints data=null. It must not lead back
     * to this object, or toString recurses until the stack overflows.
     */
    public DfttNewsInfo data;
    public String endkey;
    public String newkey;
    public String adv_id;
    public String bigpic;
    /**
     * colType is the only int among the flags, so it reads 0 when unset while the String flags
     * read null.
     */
    public int colType;                 //是否是栏目
    public String comment_count;

    public String daoPaiKey;
    public String date;
    public String hiddendate;
    public String hotnews;
    public String isJian;
    public String isadv;
    public String isnxw;
    public String ispicnews;
    public String isrecom;
    public String issptopic;
    public String istuji;
    public String isvideo;
    public String iswkd;
    public String miniimg_size;
    public String newsColName;
    public String newsidx;
    public String pageidx;
    public String picnums;
    public String praisecnt;
    public String preload;

    public String recommendtype;
    public String recommendurl;
    public String rowkey;
    public String source;
    public String subtype;
    public String suptop;
    public String topic;
    public String tramplecnt;
    public String type;
    public String url;
    public String urlfrom;
    public String urlpv;
    public String video_link;
    public String videoalltime;
    public String videonews;
    /**
     * The element type is left open, and toString prints each element with its own toString.
     */
    public List<?> kwds;
    public List<LbimgBean> lbimg;
    public List<MiniimgBean> miniimg;
    public List<String> pushtpid;

    @Override
    public String toString() {
        // Strings are wrapped in single quotes but ints and lists are not. An unset topic prints
        // as topic='null', an unset colType as colType=0 and an unset lbimg as lbimg=null.
        return "DfttNewsInfo{" +
                "data=" + data +
                ", endkey='" + endkey + '\'' +
                ", newkey='" + newkey + '\'' +
                ", adv_id='" + adv_id + '\'' +
                ", bigpic='" + bigpic + '\'' +
                ", colType=" + colType +
                ", comment_count='" + comment_count + '\'' +
                ", daoPaiKey='" + daoPaiKey + '\'' +
                ", date='" + date + '\'' +
                ", hiddendate='" + hiddendate + '\'' +
                ", hotnews='" + hotnews + '\'' +
                ", isJian='" + isJian + '\'' +
                ", isadv='" + isadv + '\'' +
                ", isnxw='" + isnxw + '\'' +
                ", ispicnews='" + ispicnews + '\'' +
                ", isrecom='" + isrecom + '\'' +
                ", issptopic='" + issptopic + '\'' +
                ", istuji='" + istuji + '\'' +
                ", isvideo='" + isvideo + '\'' +
                ", iswkd='" + iswkd + '\'' +
                ", miniimg_size='" + miniimg_size + '\'' +
                ", newsColName='" + newsColName + '\'' +
                ", newsidx='" + newsidx + '\'' +
                ", pageidx='" + pageidx + '\'' +
                ", picnums='" + picnums + '\'' +
                ", praisecnt='" + praisecnt + '\'' +
                ", preload='" + preload + '\'' +
                ", recommendtype='" + recommendtype + '\'' +
                ", recommendurl='" + recommendurl + '\'' +
                ", rowkey='" + rowkey + '\'' +
                ", source='" + source + '\'' +
                ", subtype='" + subtype + '\'' +
                ", suptop='" + suptop + '\'' +
                ", topic='" + topic + '\'' +
                ", tramplecnt='" + tramplecnt + '\'' +
                ", type='" + type + '\'' +
                ", url='" + url + '\'' +
                ", urlfrom='" + urlfrom + '\'' +
                ", urlpv='" + urlpv + '\'' +
                ", video_link='" + video_link + '\'' +
                ", videoalltime='" + videoalltime + '\'' +
                ", videonews='" + videonews + '\'' +
                ", kwds=" + kwds +
                ", lbimg=" + lbimg +
                ", miniimg=" + miniimg +
                ", pushtpid=" + pushtpid +
                '}';
    }

    /**
     * Has the same six fields as LbimgBean but is a separate type, so neither image list can hold
     * the other's entries.
     */
    public static class MiniimgBean implements Serializable{
        public String alt;
        public String describe;
        public int imgheight;
        public String imgname;
        public int imgwidth;
        public String src;

        @Override
        public String toString() {
            // Unset sizes print as 0, for example imgheight=0, and unset strings print as 'null'.
            return "MiniimgBean{" +
                    "alt='" + alt + '\'' +
                    ", describe='" + describe + '\'' +
                    ", imgheight=" + imgheight +
                    ", imgname='" + imgname + '\'' +
                    ", imgwidth=" + imgwidth +
                    ", src='" + src + '\'' +
                    '}';
        }
    }

    /**
     * Describes one entry of lbimg, which the outer toString prints inside the list.
     */
    public static class LbimgBean implements Serializable{
        public String alt;
        public String describe;
        public int imgheight;
        public String imgname;
        public int imgwidth;
        public String src;

        @Override
        public String toString() {
            return "LbimgBean{" +
                    "alt='" + alt + '\'' +
                    ", describe='" + describe + '\'' +
                    ", imgheight=" + imgheight +
                    ", imgname='" + imgname + '\'' +
                    ", imgwidth=" + imgwidth +
                    ", src='" + src + '\'' +
                    '}';
        }
    }
}
