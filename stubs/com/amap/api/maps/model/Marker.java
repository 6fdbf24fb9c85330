// Stand-in for AMap's Marker (AMap 3D map SDK, native only): a picture at a point of the map; the
// map (AMap) draws it while it is on the map. May be moved from another thread (SmoothMarkerMover).
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;
import com.autonavi.amap.mapcore.IPoint;
import com.autonavi.amap.mapcore.MapProjection;

public class Marker {
    private static int nextId;

    private final AMap map;
    private final String id;
    private volatile LatLng position;
    private volatile BitmapDescriptor icon;
    private volatile boolean visible;
    private volatile float rotateAngle;
    private final float alpha;
    private final float anchorU;
    private final float anchorV;
    private final String title;
    private Object object;

    public Marker(AMap map, MarkerOptions options) {
        synchronized (Marker.class) {
            id = "Marker" + (++nextId);
        }
        this.map = map;
        position = options.position == null ? new LatLng() : options.position;
        icon = options.icon;
        visible = options.visible;
        alpha = options.alpha;
        anchorU = options.anchorU;
        anchorV = options.anchorV;
        title = options.title;
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        map.invalidate();
    }

    /** Moves the marker to a point of the projected plane (MapProjection). */
    public void setGeoPoint(IPoint point) {
        setPosition(new LatLng(MapProjection.geoToLat(point.y), MapProjection.geoToLng(point.x)));
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        map.invalidate();
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        map.invalidate();
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    public void setRotateAngle(float angle) {
        rotateAngle = angle;
        map.invalidate();
    }

    public float getAlpha() {
        return alpha;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public String getTitle() {
        return title;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    /**
     * Ignores the animation, so nothing animates here, unlike AMap, which plays the given
     * animation on the marker.
     */
    public void setAnimation(Object animation) {
    }

    public void remove() {
        map.removeOverlay(this);
    }

    public void destroy() {
        remove();
    }
}
