/*
 * Holds one picture item in public fields, with values, counts and flags kept as Strings and two
 * nested types for the large and small image lists. Neither the class nor its nested beans
 * override toString, so printing one shows only the class name and hash code.
 */
package com.gx.dfttsdk.sdk.serverbean;

import java.io.Serializable;
import java.util.List;

public class DfttPictureInfo implements Serializable{

    public String endkey;
    public String newkey;
    public String bigpic;
    public String subtype;
    public String hiddendate;
    public String isrecom;
    public String url;
    public String comment_count;
    public String isvideo;
    public String topic;
    public String newsidx;
    public String praisecnt;
    public String ispicnews;
    public String source;
    public String date;
    public String recommendtype;
    public String videonews;
    public String pageidx;
    public String preload;
    public String type;
    public String istuji;
    public String picnums;
    public String rowkey;
    public String recommendurl;
    public String urlfrom;
    public String urlpv;

    public String hotnews;
    public String isJian;
    public String tramplecnt;
    public List<LbimgBean> lbimg;

    public String miniimg_size;
    public List<MiniimgBean> miniimg;


    private List<DfttPictureInfo> data;

    /**
     * Has the same fields as LbimgBean, but the two types stay distinct and cannot be swapped in
     * the typed lists.
     */
    public static class MiniimgBean implements Serializable{
        public String alt;
        public String describe;
        public int imgheight;
        public String imgname;
        public int imgwidth;
        public String src;
    }

    public static class LbimgBean implements Serializable{


        public String alt;
        public String describe;
        public int imgheight;
        public String imgname;
        public int imgwidth;
        public String src;

    }
}
