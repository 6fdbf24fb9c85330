// Stand-in for the WSS ad-mediation SDK (closed, not served): splash result callback; the stand-in only
// ever reports that no splash ad is available.
package com.wss.bbb.e.mediation.api;

public interface ISplashCallback {
    /** Called on the main thread when no splash ad is shown. */
    void onError(String message);
}
