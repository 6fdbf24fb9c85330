// Stand-in for the WSS ad-mediation SDK (closed, not served): splash loader returned by createSplashManager
// (its real name is not visible at the call site).
package com.wss.bbb.e.mediation.interfaces;

import android.app.Activity;
import android.view.ViewGroup;

import com.wss.bbb.e.mediation.api.ISplashCallback;
import com.wss.bbb.e.mediation.source.SceneInfo;

public interface ISplashManager {
    void loadSplash(Activity activity, ViewGroup container, SceneInfo sceneInfo, ISplashCallback callback);
}
