/*
 * A plain holder filled either by the full constructor, as the ad requests do with AD, or from a
 * Parcel. writeToParcel and the Parcel constructor must keep the same field order. The
 * StatisticsLog carried here may itself hold a source News, so parcelling one item can write a
 * nested News.
 */
package com.gx.dfttsdk.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.gx.dfttsdk.sdk.bean.enumparams.NewsLinkUIEnum;

/**
 * A news item of a list: what the item shows and how it opens (linkUI; displayType 7 is the
 * refresh-list item).
 */
public class News implements Parcelable {
    private String title;
    private String url;
    private String type;
    private String source;
    private String date;
    private String imageUrl;
    private int displayType;
    /**
     * Items built without a linkUI open as NORMAL.
     */
    private NewsLinkUIEnum linkUI = NewsLinkUIEnum.NORMAL;
    /**
     * Starts non-null, so callers can set position and source without a null check.
     */
    private StatisticsLog statisticsLog = new StatisticsLog();
    private ColumnTag columnTag;

    public News() {
    }

    /**
     * displayType, statisticsLog and columnTag keep their defaults: 0, a fresh StatisticsLog and
     * null.
     */
    public News(String title, String url, String type, String source, String date, String imageUrl, NewsLinkUIEnum linkUI) {
        this.title = title;
        this.url = url;
        this.type = type;
        this.source = source;
        this.date = date;
        this.imageUrl = imageUrl;
        this.linkUI = linkUI;
    }

    protected News(Parcel in) {
        title = in.readString();
        url = in.readString();
        type = in.readString();
        source = in.readString();
        date = in.readString();
        imageUrl = in.readString();
        displayType = in.readInt();
        // linkUI travels as its enum name; valueOf needs a name NewsLinkUIEnum has, and writing
        // needs linkUI to be non-null.
        linkUI = NewsLinkUIEnum.valueOf(in.readString());
        // The class loader lets readParcelable find the nested CREATOR; a null written there reads
        // back as null.
        statisticsLog = in.readParcelable(StatisticsLog.class.getClassLoader());
        columnTag = in.readParcelable(ColumnTag.class.getClassLoader());
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public String getSource() {
        return source;
    }

    public String getDate() {
        return date;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getDisplayType() {
        return displayType;
    }

    /**
     * Same value as getDisplayType; displayType has no setter and is only set when read from a
     * Parcel.
     */
    public int getNewsType() {
        return displayType;
    }

    public NewsLinkUIEnum getLinkUI() {
        return linkUI;
    }

    public NewsLinkUIEnum getNewsLinkUI() {
        return linkUI;
    }

    public void setLinkUI(NewsLinkUIEnum linkUI) {
        this.linkUI = linkUI;
    }

    public StatisticsLog getStatisticsLog() {
        return statisticsLog;
    }

    public void setStatisticsLog(StatisticsLog statisticsLog) {
        this.statisticsLog = statisticsLog;
    }

    public void setColumnTag(ColumnTag columnTag) {
        this.columnTag = columnTag;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(url);
        dest.writeString(type);
        dest.writeString(source);
        dest.writeString(date);
        dest.writeString(imageUrl);
        dest.writeInt(displayType);
        dest.writeString(linkUI.name());
        dest.writeParcelable(statisticsLog, flags);
        // columnTag is written last, matching the read order.
        dest.writeParcelable(columnTag, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<News> CREATOR = new Creator<News>() {
        @Override
        public News createFromParcel(Parcel in) {
            return new News(in);
        }

        @Override
        public News[] newArray(int size) {
            return new News[size];
        }
    };
}
