// Stand-in for the WSS ad-mediation SDK (closed, not served): result callback of a material load.
package com.wss.bbb.e.mediation.api;

import com.wss.bbb.e.mediation.source.LoadMaterialError;

public interface AdvMediationListener<T> {
    /** Called on the main thread with the loaded material; returns whether it was shown. */
    boolean onLoad(T material);

    /** Called on the main thread when no material is delivered. */
    void onError(LoadMaterialError error);
}
