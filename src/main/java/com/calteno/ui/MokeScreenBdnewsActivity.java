/*
 * Looks up the bdnews screen configuration, wraps it in launch parameters and stores them through
 * a static holder call before the base screen's creation runs. Caching is fixed on, and the
 * data-ready callback does nothing.
 */
package com.calteno.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.moke.android.MokeKeys;
import com.moke.android.api.model.entity.ScreenConfig;
import com.moke.android.api.model.service.ScreenConfigService;
import com.moke.android.core.ServiceRegistry;
import com.moke.android.core.screen.launch.ScreenParamsHolder;
import com.moke.android.core.screen.launch.params.LaunchParams;

public class MokeScreenBdnewsActivity extends MokeScreenActivity {

    /**
     * Final and empty, so subclasses cannot react when data arrives.
     */
    @Override
    public final void onDataReady() {}

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The launch parameters must be registered before the base screen initializes.
        ScreenConfig config = ServiceRegistry.get(ScreenConfigService.class).getConfig(MokeKeys.SCREEN_BDNEWS);
        LaunchParams params = new LaunchParams();
        // Passed on as fetched, with no null check.
        params.config = config;
        ScreenParamsHolder.set(params);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected final boolean isCacheEnabled() {
        // Final, so subclasses cannot turn caching off.
        return true;
    }
}
