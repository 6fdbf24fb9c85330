// Stand-in for the WSS ad-mediation SDK (closed, not served): the mediation manager singleton; a splash
// request delivers no ad; a feed or reward-video material request delivers one plain material
// (PlainMaterial: title, text, a solid-colour picture), on the main looper.
package com.wss.bbb.e.mediation;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.wss.bbb.e.mediation.api.AdvMediationListener;
import com.wss.bbb.e.mediation.api.ISplashCallback;
import com.wss.bbb.e.mediation.interfaces.IMediationManager;
import com.wss.bbb.e.mediation.interfaces.ISplashManager;
import com.wss.bbb.e.mediation.source.IEmbeddedMaterial;
import com.wss.bbb.e.mediation.source.IRewardVideoMaterial;
import com.wss.bbb.e.mediation.source.LoadMaterialError;
import com.wss.bbb.e.mediation.source.PlainMaterial;
import com.wss.bbb.e.mediation.source.SceneInfo;

public final class WSSMediationManager implements IMediationManager {
    private static final WSSMediationManager INSTANCE = new WSSMediationManager();

    private WSSMediationManager() {
    }

    public static IMediationManager getInstance() {
        return INSTANCE;
    }

    @Override
    public ISplashManager createSplashManager(final String pgtype) {
        return new ISplashManager() {
            @Override
            public void loadSplash(Activity activity, ViewGroup container, SceneInfo sceneInfo, final ISplashCallback callback) {
                if (callback == null) {
                    return;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError("no splash ad");
                    }
                });
            }
        };
    }

    @Override
    public void loadEmbeddedMaterial(final SceneInfo sceneInfo, final AdvMediationListener<IEmbeddedMaterial> listener) {
        serve(sceneInfo, listener);
    }

    @Override
    public void loadRewardVideoMaterial(SceneInfo sceneInfo, AdvMediationListener<IRewardVideoMaterial> listener) {
        serve(sceneInfo, listener);
    }

    private static void serve(final SceneInfo sceneInfo, final AdvMediationListener<? super PlainMaterial> listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String pgtype = sceneInfo != null ? sceneInfo.getPgtype() : null;
                if (pgtype == null || pgtype.isEmpty()) {
                    listener.onError(new LoadMaterialError(-1, "no ad slot"));
                    return;
                }
                listener.onLoad(PlainMaterial.serve(pgtype));
            }
        });
    }
}
