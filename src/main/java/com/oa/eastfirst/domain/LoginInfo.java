/*
 * A plain holder for one remembered sign-in. Nothing is checked here, so getPlatform returns
 * whatever was set, or 0 on a new object.
 */
package com.oa.eastfirst.domain;

/**
 * A sign-in as remembered: the platform (1 phone, 3 QQ, 4 WeChat, 5 Weibo), the account and
 * password (if kept), and a platform user's id, name, picture and sex.
 */
public class LoginInfo {
    private int platform;
    private String account;
    private String password;
    /**
     * Records whether the password is to be kept; this class stores the password either way and
     * leaves that check to callers.
     */
    private boolean remPwd;
    private String accid;
    /**
     * thirdLoginName, nickname, figureurl and sex have getters only, so nothing in this class sets
     * them and they stay null unless filled by reflection.
     */
    private String thirdLoginName;
    private String nickname;
    private String figureurl;
    private String sex;

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isRemPwd() {
        return remPwd;
    }

    public void setRemPwd(boolean remPwd) {
        this.remPwd = remPwd;
    }

    public String getAccid() {
        return accid;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public String getThirdLoginName() {
        return thirdLoginName;
    }

    public String getNickname() {
        return nickname;
    }

    public String getFigureurl() {
        return figureurl;
    }

    public String getSex() {
        return sex;
    }
}
