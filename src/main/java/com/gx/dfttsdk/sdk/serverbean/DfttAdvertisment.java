/*
 * Holds one advertisement as public fields: pricing, the landing and accurate-ad addresses, a
 * shared report address, display text and image lists. clickrep and showrep hold addresses
 * reported to after a click and after an exposure. The two nested types describe entries of the
 * small and large image lists.
 */
package com.gx.dfttsdk.sdk.serverbean;

import java.io.Serializable;
import java.util.List;

public class DfttAdvertisment implements Serializable{



    public int adtype;
    public int cost_perShow;            //广告收益价格
    public int totalmoney;
    public String adv_id;
    public int templateid;          //广告模板id
    public int isdownload;          //是否启动应用下载
    public String url;              //广告导向地址

    public int money;
    public int isaccurate;          //是否启动精准广告
    public String accurateurl;      //精准广告导向地址

    public int cachetime;
    public String reporturl;        //统一上报地址
    public String date;

    public String type;             //类型
    public String isadv;            //是否是广告
    public String source;           //文章来源
    public String bigpic;           //文章大图
    public int isdsp;               //是不是dsp
    public String appstoreid;       //AppStore的应用id
    public String adidx;            //调取dsp的key
    public String position;         //当前广告在广告组内的位置
    public String topic;            //标题
    public String miniimg_size;

    public List<String> clickrep;   //广告监播地址--点击广告后上报
    public List<String> showrep;    //广告监播地址--曝光后上报

    public List<MiniimgBean> miniimg;
    public List<LbimgBean> lbimg;

    public String video_link;
    public int videoalltime;


    /**
     * The nested image types implement Serializable too. Serializing the ad writes every list
     * element, and a non-serializable element would throw NotSerializableException.
     */
    public static class MiniimgBean implements Serializable {
        public int imgheight;
        public int imgwidth;
        public String src;
    }

    public static class LbimgBean  implements Serializable{
        public String describe;
        public String imgname;
        public String src;
        public String alt;
        public int imgheight;
        public int imgwidth;
    }
}
