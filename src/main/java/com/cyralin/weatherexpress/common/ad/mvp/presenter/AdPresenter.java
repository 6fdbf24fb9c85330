package com.cyralin.weatherexpress.common.ad.mvp.presenter;

import com.cyralin.weatherexpress.common.ad.mvp.AdContract;

/**
 * The ad presenter of a weather page; the page's ads arrive by the ad broadcast.
 */
public class AdPresenter {
    private final AdContract.AdLoadCallback callback;

    public AdPresenter(AdContract.AdLoadCallback callback) {
        this.callback = callback;
    }
}
