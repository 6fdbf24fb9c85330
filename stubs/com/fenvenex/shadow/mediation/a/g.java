// Stand-in for the fenvenex ad-mediation SDK (V1.5.9, closed, not served): the splash ad's listener
// under its mangled name.
package com.fenvenex.shadow.mediation.a;

public interface g {
    void dp(String value);

    void onAdPresent();

    void onAdSkip();

    void onAdClick();

    void onTimeout();

    void onError();
}
