// Stand-in for the WSS ad-mediation SDK (closed, not served): the mediation manager; creates splash managers
// and loads feed and reward-video materials.
package com.wss.bbb.e.mediation.interfaces;

import com.wss.bbb.e.mediation.api.AdvMediationListener;
import com.wss.bbb.e.mediation.source.IEmbeddedMaterial;
import com.wss.bbb.e.mediation.source.IRewardVideoMaterial;
import com.wss.bbb.e.mediation.source.SceneInfo;

public interface IMediationManager {
    ISplashManager createSplashManager(String pgtype);

    void loadEmbeddedMaterial(SceneInfo sceneInfo, AdvMediationListener<IEmbeddedMaterial> listener);

    void loadRewardVideoMaterial(SceneInfo sceneInfo, AdvMediationListener<IRewardVideoMaterial> listener);
}
