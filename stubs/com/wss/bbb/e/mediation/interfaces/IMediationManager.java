// Stand-in for the WSS ad-mediation SDK (closed, not served): the mediation manager; creates splash managers.
package com.wss.bbb.e.mediation.interfaces;

public interface IMediationManager {
    ISplashManager createSplashManager(String pgtype);
}
