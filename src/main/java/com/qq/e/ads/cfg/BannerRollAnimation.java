/*
 * Maps banner carousel entry animations to fixed int codes exposed through value().
 */
package com.qq.e.ads.cfg;

/**
 * Banner 轮播图入场动画类型
 */
public enum BannerRollAnimation {

    /**
     * 使用默认入场动画
     */
    Default(0x0),

    /**
     * 不使用动画
     */
    NoAnimation(0xFFFFFFFF);

    private final int code;

    private BannerRollAnimation(int code) {
        this.code = code;
    }

    public final int value() {
        // NoAnimation returns -1, since 0xFFFFFFFF wraps in int.
        return this.code;
    }
}
