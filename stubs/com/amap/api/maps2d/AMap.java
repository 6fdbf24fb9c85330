// Stand-in for AMap's 2D map controller (AMap 2D map SDK, not served; no tiles): keeps the camera's
// centre and zoom over a view of the given size and redraws that view when they change.
package com.amap.api.maps2d;

import android.view.View;

import com.amap.api.maps2d.model.LatLng;

public class AMap {
    private final View view;
    LatLng target = new LatLng(39.9, 116.4);
    float zoom = 10f;
    int width;
    int height;

    public AMap(View view) {
        this.view = view;
    }

    public Projection getProjection() {
        width = view.getWidth();
        height = view.getHeight();
        return new Projection(this);
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) target = update.target;
        zoom = Math.max(3f, Math.min(19f, update.zoom));
        view.invalidate();
    }

    /** Redraws the map now (the SDK's obfuscated name the caller uses). */
    public void p() {
        view.postInvalidate();
    }
}
