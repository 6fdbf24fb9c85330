// Stand-in for the fenvenex ad-mediation SDK (V1.5.9, closed, not served): the mediation manager
// under its mangled name (BI the instance, ey a page type's splash loader). A splash request
// delivers no ad (onError); a feed request delivers one plain material, on the main looper.
package com.fenvenex.shadow.mediation;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.fenvenex.shadow.mediation.a.g;
import com.fenvenex.shadow.mediation.source.j;

public final class c_2 {
    private static final c_2 INSTANCE = new c_2();
    private final Handler main = new Handler(Looper.getMainLooper());

    public interface FeedCallback {
        void onLoad(com.fenvenex.shadow.mediation.source.c_2 material);
    }

    public final class Splash {
        public void a(Activity activity, ViewGroup container, j scene, final g listener) {
            if (listener != null) main.post(listener::onError);
        }
    }

    private c_2() {
    }

    public static c_2 BI() {
        return INSTANCE;
    }

    public Splash ey(String pgtype) {
        return new Splash();
    }

    public void loadFeed(final String pgtype, final FeedCallback callback) {
        main.post(() -> callback.onLoad(new com.fenvenex.shadow.mediation.source.c_2(pgtype)));
    }
}
