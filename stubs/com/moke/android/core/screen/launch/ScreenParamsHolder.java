// Stand-in for the Moke lock-screen SDK's launch parameter holder (closed, not served).
package com.moke.android.core.screen.launch;

import com.moke.android.core.screen.launch.params.LaunchParams;

public final class ScreenParamsHolder {
    private static LaunchParams params;

    private ScreenParamsHolder() {
    }

    public static synchronized void set(LaunchParams p) {
        params = p;
    }

    public static synchronized LaunchParams get() {
        return params;
    }
}
