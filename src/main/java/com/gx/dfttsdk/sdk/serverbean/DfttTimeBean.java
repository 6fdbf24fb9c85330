/*
 * Holds a timestamp, a number and a position, each behind a getter and setter that does no checks.
 * Until they are set, ts and number read 0 and getPosition returns null. Callers must check
 * position for null before reading its title, index or text.
 */
package com.gx.dfttsdk.sdk.serverbean;

import java.io.Serializable;

public class DfttTimeBean implements Serializable {

    private long ts;
    private int number;
    private Position position;

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public Position getPosition() {
        return position;
    }

    public void setPosition(Position position) {
        this.position = position;
    }

    /**
     * Holds a title, an index and a text. index reads 0 until set, so a 0 alone does not show
     * whether it was set.
     */
    public static class Position implements Serializable {
        private String title;
        private int index;
        private String text;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
