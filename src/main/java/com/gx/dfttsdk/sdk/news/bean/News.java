/*
 * A Parcelable news item that is only ever built from a Parcel. The Parcel constructor reads the
 * fields in exactly the order writeToParcel writes them, and Android rebuilds items through
 * CREATOR. Every field is reached only through its getter, except read, which also has a setter.
 */
package com.gx.dfttsdk.sdk.news.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.gx.dfttsdk.sdk.bean.ColumnTag;
import com.gx.dfttsdk.sdk.bean.Pic;

import java.util.ArrayList;
import java.util.List;

/**
 * A news item: its id, title and topic, page url, pictures, dates, source, counts, tags, the
 * keyword tag of a search result and the video of a video item.
 */
public class News implements Parcelable {
    private String id;
    private String title;
    private String url;
    private String imageUrl;
    private String date;
    private String commentNum;
    private String topic;
    private String source;
    private String showTime;
    private String publishTime;
    private String coverImgUrl;
    private String dspPicUrl;
    private String imgCount;
    private int readNum;
    private boolean read;
    private ArrayList<Pic> pics;
    private ArrayList<String> tags;
    private ColumnTag columnTag;
    private Video video;

    /**
     * Reads fields in the same order writeToParcel wrote them; adding or reordering a field means
     * changing both, or later values land in the wrong fields.
     */
    protected News(Parcel in) {
        id = in.readString();
        title = in.readString();
        url = in.readString();
        imageUrl = in.readString();
        date = in.readString();
        commentNum = in.readString();
        topic = in.readString();
        source = in.readString();
        showTime = in.readString();
        publishTime = in.readString();
        coverImgUrl = in.readString();
        dspPicUrl = in.readString();
        imgCount = in.readString();
        readNum = in.readInt();
        // The read flag travels as an int: 1 for true, 0 for false.
        read = in.readInt() != 0;
        // The picture list goes through Java serialization, so every element must itself be
        // serializable.
        pics = (ArrayList<Pic>) in.readSerializable();
        // Pairs with writeStringList; a null tag list written there reads back as null.
        tags = in.createStringArrayList();
        // ColumnTag's class loader is used so its Parcelable class can be found while reading.
        columnTag = in.readParcelable(ColumnTag.class.getClassLoader());
        video = (Video) in.readSerializable();
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDate() {
        return date;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public String getTopic() {
        return topic;
    }

    public String getSource() {
        return source;
    }

    public String getShowTime() {
        return showTime;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getCoverImgUrl() {
        return coverImgUrl;
    }

    public String getDspPicUrl() {
        return dspPicUrl;
    }

    public String getImgCount() {
        return imgCount;
    }

    public int getReadNum() {
        return readNum;
    }

    public boolean isRead() {
        return read;
    }

    /**
     * The read flag is the only field that can change after the item is built.
     */
    public void setRead(boolean read) {
        this.read = read;
    }

    public ArrayList<Pic> getPics() {
        return pics;
    }

    /**
     * Returns the stored list itself, so changes made by a caller show up in this item.
     */
    public List<String> getTags() {
        return tags;
    }

    public ColumnTag getColumnTag() {
        return columnTag;
    }

    public Video getVideo() {
        return video;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(url);
        dest.writeString(imageUrl);
        dest.writeString(date);
        dest.writeString(commentNum);
        dest.writeString(topic);
        dest.writeString(source);
        dest.writeString(showTime);
        dest.writeString(publishTime);
        dest.writeString(coverImgUrl);
        dest.writeString(dspPicUrl);
        dest.writeString(imgCount);
        dest.writeInt(readNum);
        dest.writeInt(read ? 1 : 0);
        // Must stay in step with the readSerializable call in the Parcel constructor.
        dest.writeSerializable(pics);
        dest.writeStringList(tags);
        dest.writeParcelable(columnTag, flags);
        dest.writeSerializable(video);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so this returns 0.
        return 0;
    }

    /**
     * The static CREATOR field is what Android uses to rebuild News items and arrays of them from
     * a Parcel.
     */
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
