package com.oa.eastfirst.entity;

import java.io.Serializable;

/** A weather video or photo item: title, picture, link and id. */
public class QixiangInfo implements Serializable {
    private String title;
    private String img;
    private String url;
    private String id;

    public QixiangInfo(String title, String img, String url, String id) {
        this.title = title;
        this.img = img;
        this.url = url;
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

    public String getId() {
        return id;
    }

    /** Reads the items of a feed (vchtitle, imgs, strurl, id); a bad item ends the list. */
    public static java.util.List<QixiangInfo> parse(org.json.JSONArray array) {
        java.util.List<QixiangInfo> list = new java.util.ArrayList<QixiangInfo>();
        for (int i = 0; array != null && i < array.length(); i++) {
            org.json.JSONObject item = array.optJSONObject(i);
            if (item == null) break;
            list.add(new QixiangInfo(item.optString("vchtitle"), item.optString("imgs"), item.optString("strurl"), item.optString("id")));
        }
        return list;
    }
}
