// Stand-in for the GDT ad SDK's global settings (closed, not served): keeps the privacy-strategy flag.
package com.qq.e.comm.managers.setting;

public final class GlobalSetting {
    private static volatile boolean agreePrivacyStrategy;

    private GlobalSetting() {
    }

    public static void setAgreePrivacyStrategy(boolean agree) {
        agreePrivacyStrategy = agree;
    }
}
