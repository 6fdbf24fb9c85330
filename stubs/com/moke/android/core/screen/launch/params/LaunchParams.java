// Stand-in for the Moke lock-screen SDK's launch parameters (closed, not served).
package com.moke.android.core.screen.launch.params;

import com.moke.android.api.model.entity.ScreenConfig;

public class LaunchParams {
    public ScreenConfig config;
}
