// Stand-in for the Pangle ad SDK (closed, not served): keeps the last ad config given.
package com.bykv.vk.openvk;

public final class TTVfSdk {
    private static volatile TTVfConfig adConfig;

    private TTVfSdk() {
    }

    public static void updateAdConfig(TTVfConfig config) {
        adConfig = config;
    }
}
