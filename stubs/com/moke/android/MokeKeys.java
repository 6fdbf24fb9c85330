// Stand-in for the Moke lock-screen SDK's screen keys (closed, not served).
package com.moke.android;

public final class MokeKeys {
    public static final String SCREEN_BDNEWS = "screen_bdnews";

    private MokeKeys() {
    }
}
