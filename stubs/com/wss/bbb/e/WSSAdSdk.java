// Stand-in for the WSS ad-mediation SDK (closed, not served): keeps the config and reported values;
// it loads and shows no ad and sends nothing anywhere.
package com.wss.bbb.e;

import android.content.Context;

import com.wss.bbb.e.mediation.WSSMediationManager;
import com.wss.bbb.e.mediation.interfaces.IMediationManager;

public final class WSSAdSdk {
    private static Context context;
    private static WSSAdConfig config;
    private static boolean locationFetchEnabled;
    private static String imei;
    private static String vtaInfo;
    private static String qid;

    private WSSAdSdk() {
    }

    public static synchronized void preInit(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    public static synchronized void init(Context ctx, WSSAdConfig adConfig) {
        preInit(ctx);
        config = adConfig;
    }

    public static synchronized void enableLocationFetch(boolean enable) {
        locationFetchEnabled = enable;
    }

    public static synchronized void onImeiUpdate(Context ctx, String newImei) {
        imei = newImei;
    }

    public static synchronized void onVTAInfoUpdate(String newVtaInfo, String newQid) {
        vtaInfo = newVtaInfo;
        qid = newQid;
    }

    public static IMediationManager getAdManager() {
        return WSSMediationManager.getInstance();
    }
}
