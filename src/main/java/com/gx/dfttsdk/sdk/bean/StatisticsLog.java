/*
 * Carried inside a News and parcelled with it. Its values are set through the setters; sourceType
 * has no getter here and leaves only through the Parcel.
 */
package com.gx.dfttsdk.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Where a news item was opened from: its 1-based position, the source type and the news page it
 * was opened on.
 */
public class StatisticsLog implements Parcelable {
    private int position;
    private int sourceType;
    private News sourceNews;

    public StatisticsLog() {
    }

    /**
     * Reads position, sourceType, then sourceNews, the order writeToParcel uses.
     */
    protected StatisticsLog(Parcel in) {
        position = in.readInt();
        sourceType = in.readInt();
        sourceNews = in.readParcelable(News.class.getClassLoader());
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public News getSourceNews() {
        return sourceNews;
    }

    public void setSourceNews(News sourceNews) {
        this.sourceNews = sourceNews;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(position);
        dest.writeInt(sourceType);
        // The nested News writes its own StatisticsLog in turn, so a chain of source pages is
        // parcelled whole; a null sourceNews ends the chain.
        dest.writeParcelable(sourceNews, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<StatisticsLog> CREATOR = new Creator<StatisticsLog>() {
        @Override
        public StatisticsLog createFromParcel(Parcel in) {
            return new StatisticsLog(in);
        }

        @Override
        public StatisticsLog[] newArray(int size) {
            return new StatisticsLog[size];
        }
    };
}
