// Stand-in for the WSS ad-mediation SDK (closed, not served): an interstitial's show, click and close.
package com.wss.bbb.e.mediation.api;

public interface IInterstitialListener {
    void onAdShow();

    void onAdClick();

    void onAdClose();
}
