// Stand-in for the fenvenex ad-mediation SDK (V1.5.9, closed, not served): the mediation manager
// under its mangled name (BI the instance, ey a page type's splash loader). A splash request
// delivers no ad (onError); a feed request delivers one plain material, on the main looper: one
// picture of a solid colour (a data address), no video view.
package com.fenvenex.shadow.mediation;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;

import com.fenvenex.shadow.mediation.a.g;
import com.fenvenex.shadow.mediation.source.j;

import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.List;

import lib.ad.mediation.core.material.AdContent;
import lib.ad.mediation.core.material.ImageItem;

public final class c_2 {
    private static final c_2 INSTANCE = new c_2();
    private final Handler main = new Handler(Looper.getMainLooper());

    public interface FeedCallback {
        void onLoad(AdContent material);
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
        main.post(() -> callback.onLoad(new Plain(pgtype)));
    }

    private static final class Plain implements AdContent {
        private final List<ImageItem> images;

        Plain(String pgtype) {
            Bitmap picture = Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888);
            picture.eraseColor(Color.HSVToColor(new float[]{Math.abs(pgtype.hashCode()) % 360, 0.4f, 0.9f}));
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            picture.compress(Bitmap.CompressFormat.PNG, 100, png);
            images = Collections.singletonList(new ImageItem("data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP)));
        }

        public View findView(String key) {
            return null;
        }

        public List<ImageItem> getImageList() {
            return images;
        }

        public void onResume() {
        }

        public void resumeVideo() {
        }
    }
}
