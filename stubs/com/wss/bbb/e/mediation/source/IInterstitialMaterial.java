// Stand-in for the WSS ad-mediation SDK (closed, not served): a loaded interstitial material, shown
// over a page with a listener of its show, click and close.
package com.wss.bbb.e.mediation.source;

import android.app.Activity;

import com.wss.bbb.e.mediation.api.IInterstitialListener;

public interface IInterstitialMaterial {
    void show(Activity activity, IInterstitialListener listener);
}
