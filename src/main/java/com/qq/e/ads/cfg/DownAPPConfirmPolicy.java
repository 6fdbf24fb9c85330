/*
 * Maps app-ad download confirmation policies to fixed int codes returned by value().
 */
package com.qq.e.ads.cfg;

/**
 * 应用类广告类型下载应用时的确认策略
 *
 */
public enum DownAPPConfirmPolicy {
    /**
     * 使用默认的确认策略
     *
     */
    Default(0x0),
    /**
     * 总是不询问是否执行下载
     *
     */
    NOConfirm(0x2);

    /**
     * NOConfirm's code is 2, not its ordinal 1.
     */
    private final int code;

    private DownAPPConfirmPolicy(int code) {
        this.code = code;
    }

    public final int value() {
        return this.code;
    }
}
