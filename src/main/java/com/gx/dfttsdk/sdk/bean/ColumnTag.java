/*
 * A channel built from a server DfttColumn or rebuilt from a Parcel. selected and editable are
 * screen state that only the setters change.
 */
package com.gx.dfttsdk.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.gx.dfttsdk.sdk.serverbean.DfttColumn;

/**
 * A news channel: its name, type (the id the feed requests use) and its state on the channel
 * screen.
 */
public class ColumnTag implements Parcelable {
    private String name;
    private String type;
    private boolean selected;
    private boolean editable;

    /**
     * Only name and type come from the server; selected and editable start false.
     */
    public ColumnTag(DfttColumn column) {
        name = column.name;
        type = column.type;
    }

    /**
     * Must read in the order writeToParcel writes: name, type, selected, editable, with each
     * boolean as one byte.
     */
    protected ColumnTag(Parcel in) {
        name = in.readString();
        type = in.readString();
        selected = in.readByte() != 0;
        editable = in.readByte() != 0;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    /**
     * The column id is the type string, the same value getType returns.
     */
    public String getColumnId() {
        return type;
    }

    public boolean isSelected() {
        return selected;
    }

    /** A keyword of a search result is subscribed when it is one of the user's channels. */
    public boolean isSubscribed() {
        // Reads the same selected flag, so setSelected changes both answers.
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(type);
        // A nonzero byte reads back as true, so writing 1 and 0 round-trips the flags.
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeByte((byte) (editable ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The framework looks up this static CREATOR to rebuild instances from a Parcel.
     */
    public static final Creator<ColumnTag> CREATOR = new Creator<ColumnTag>() {
        @Override
        public ColumnTag createFromParcel(Parcel in) {
            return new ColumnTag(in);
        }

        @Override
        public ColumnTag[] newArray(int size) {
            return new ColumnTag[size];
        }
    };
}
