// Stand-in for the Kuaishou ad SDK (closed, not served): keeps the personal-recommend flag.
package com.kwad.sdk.api;

public final class KsAdSDK {
    private static volatile boolean personalRecommend;

    private KsAdSDK() {
    }

    public static void setPersonalRecommend(boolean enable) {
        personalRecommend = enable;
    }
}
