/*
 * A parcelable alarm record. The parcel constructor reads the fields in exactly the order
 * writeToParcel writes them, and the weekdays move between the int array and a digit string
 * through getDays and setDays.
 */
package com.oa.eastfirst.entity;

import android.os.Parcel;
import android.os.Parcelable;

/** An alarm: its note, time, weekdays (Monday 0 … Sunday 6), type, expiry and when it was made. */
public class AlarmInfo implements Parcelable {
    public String mName;
    public String mContent;
    public int mEnable;
    public int mType;
    public int mExpired;
    public long mCreate;
    /** Stays the same through edits (mCreate does not). */
    public long mId;
    public int mEditAble;
    public int mHour;
    public int mMinute;
    public int[] mCurrentDays;

    public AlarmInfo() {
    }

    /**
     * The read order must match writeToParcel field for field; changing one without the other
     * shifts every later value.
     */
    protected AlarmInfo(Parcel in) {
        mName = in.readString();
        mContent = in.readString();
        mEnable = in.readInt();
        mType = in.readInt();
        mExpired = in.readInt();
        mCreate = in.readLong();
        mId = in.readLong();
        mEditAble = in.readInt();
        mHour = in.readInt();
        mMinute = in.readInt();
        // createIntArray gives null when a null array was written, so a missing day list survives
        // the trip.
        mCurrentDays = in.createIntArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeString(mContent);
        dest.writeInt(mEnable);
        dest.writeInt(mType);
        dest.writeInt(mExpired);
        dest.writeLong(mCreate);
        dest.writeLong(mId);
        dest.writeInt(mEditAble);
        dest.writeInt(mHour);
        dest.writeInt(mMinute);
        dest.writeIntArray(mCurrentDays);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AlarmInfo> CREATOR = new Creator<AlarmInfo>() {
        public AlarmInfo createFromParcel(Parcel in) {
            return new AlarmInfo(in);
        }

        public AlarmInfo[] newArray(int size) {
            return new AlarmInfo[size];
        }
    };

    public int getTimeHour() {
        return mHour;
    }

    public int getTimeMinute() {
        return mMinute;
    }

    /**
     * Stores the values as given, with no range check on hour or minute.
     */
    public void setTime(int hour, int minute) {
        mHour = hour;
        mMinute = minute;
    }

    /** The weekdays as digits in order, e.g. "026". */
    public String getDays() {
        StringBuilder sb = new StringBuilder();
        // A null day array gives an empty string.
        for (int i = 0; mCurrentDays != null && i < mCurrentDays.length; i++) sb.append(mCurrentDays[i]);
        return sb.toString();
    }

    public void setDays(String days) {
        // Each character becomes its digit value, so "026" gives {0, 2, 6}; a non-digit falls
        // outside 0–9 (for example 'a' gives 49), and a null string throws.
        mCurrentDays = new int[days.length()];
        for (int i = 0; i < days.length(); i++) mCurrentDays[i] = days.charAt(i) - '0';
    }
}
