// Stand-in for the Moke lock-screen SDK's screen config (closed, not served).
package com.moke.android.api.model.entity;

public class ScreenConfig {
    public final String key;

    public ScreenConfig(String key) {
        this.key = key;
    }
}
