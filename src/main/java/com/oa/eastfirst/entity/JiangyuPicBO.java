package com.oa.eastfirst.entity;

/** A frame of the satellite or rain map loop: its picture link and time. */
public class JiangyuPicBO {
    private String img;
    private String time;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
