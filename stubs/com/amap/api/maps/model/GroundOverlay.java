// Stand-in for AMap's GroundOverlay (AMap 3D map SDK, native only): a picture over a rectangle of the
// map; the map (AMap) draws it while it is on the map.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

public class GroundOverlay {
    private final AMap map;
    private volatile BitmapDescriptor image;
    private volatile LatLngBounds bounds;
    private final float transparency;

    public GroundOverlay(AMap map, GroundOverlayOptions options) {
        this.map = map;
        image = options.image;
        bounds = options.bounds;
        transparency = options.transparency;
    }

    public BitmapDescriptor getImage() {
        return image;
    }

    public void setImage(BitmapDescriptor image) {
        this.image = image;
        map.invalidate();
    }

    public LatLngBounds getBounds() {
        return bounds;
    }

    public void setPositionFromBounds(LatLngBounds bounds) {
        this.bounds = bounds;
        map.invalidate();
    }

    public float getTransparency() {
        return transparency;
    }

    public void remove() {
        map.removeOverlay(this);
    }
}
