/*
 * Maps browser choices for opening ads to fixed int codes exposed through value().
 */
package com.qq.e.ads.cfg;

/**
 * 浏览器类型
 */
public enum BrowserType {

    /**
     * 使用默认的浏览器打开
     */
    Default(0x0),

    /**
     * 使用内置浏览器打开
     */
    Inner(0x1),

    /**
     * 调用系统浏览器打开
     */
    Sys(0x2);

    /**
     * Each code equals its constant's ordinal, 0 through 2.
     */
    private final int code;

    private BrowserType(int code) {
        this.code = code;
    }

    public final int value() {
        return this.code;
    }
}
