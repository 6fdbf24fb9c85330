// Stand-in for the Moke lock-screen SDK's screen page (closed, not served): takes the launch
// parameters set for it and reports the data ready once created.
package com.calteno.ui;

import android.app.Activity;
import android.os.Bundle;

import com.moke.android.core.screen.launch.ScreenParamsHolder;
import com.moke.android.core.screen.launch.params.LaunchParams;

public abstract class MokeScreenActivity extends Activity {
    protected LaunchParams params;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        params = ScreenParamsHolder.get();
        onDataReady();
    }

    public void onDataReady() {
    }

    protected boolean isCacheEnabled() {
        return false;
    }
}
