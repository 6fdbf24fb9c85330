// Stand-in for AMap's MarkerOptions (AMap 3D map SDK, native only): what a new marker is made of.
package com.amap.api.maps.model;

public class MarkerOptions {
    LatLng position;
    BitmapDescriptor icon;
    String title = "";
    float anchorU = 0.5f;
    float anchorV = 1f;
    boolean visible = true;
    float alpha = 1f;
    boolean draggable;
    boolean flat;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        return this;
    }

    public MarkerOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public MarkerOptions alpha(float alpha) {
        this.alpha = alpha;
        return this;
    }

    /**
     * This stub's Marker never reads this flag, so no marker is draggable here, unlike AMap.
     */
    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public MarkerOptions setFlat(boolean flat) {
        this.flat = flat;
        return this;
    }

    /**
     * Ignored here, unlike AMap.
     */
    public MarkerOptions belowMaskLayer(boolean below) {
        return this;
    }

    public LatLng getPosition() {
        return position;
    }
}
