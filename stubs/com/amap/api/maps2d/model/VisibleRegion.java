// Stand-in for AMap's 2D map VisibleRegion (AMap 2D map SDK, not served): the bounds on screen.
package com.amap.api.maps2d.model;

public class VisibleRegion {
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
