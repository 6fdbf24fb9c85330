/*
 * A serializable profile of the signed-in user, with setters for most fields; UrlUtils reads the
 * uid from it to build page links.
 */
package com.oa.eastfirst.entity;

import java.io.Serializable;

/** The signed-in user's account, profile and bound platforms (WB, WX, QQ: their names, or null). */
public class UserInfo implements Serializable {
    /**
     * May be null, in which case UrlUtils adds no uid to links.
     */
    private String uid;
    private String account;
    private String nick;
    private String photo;
    private String sex;
    /**
     * Kept as text; no date format is checked.
     */
    private String birth;
    /**
     * Has a getter only, so nothing in this class sets it.
     */
    private String email;
    private String WB;
    private String WX;
    private String QQ;
    /**
     * 0 until set; no value is checked or mapped here.
     */
    private int currentLoginType;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public String getEmail() {
        return email;
    }

    public String getWB() {
        return WB;
    }

    public void setWB(String WB) {
        this.WB = WB;
    }

    public String getWX() {
        return WX;
    }

    public void setWX(String WX) {
        this.WX = WX;
    }

    public String getQQ() {
        return QQ;
    }

    public void setQQ(String QQ) {
        this.QQ = QQ;
    }

    public int getCurrentLoginType() {
        return currentLoginType;
    }

    public void setCurrentLoginType(int currentLoginType) {
        this.currentLoginType = currentLoginType;
    }
}
