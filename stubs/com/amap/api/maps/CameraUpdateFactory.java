// Stand-in for AMap's CameraUpdateFactory (AMap 3D map SDK, native only): camera changes by centre,
// zoom, zoom steps and bounds.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.autonavi.amap.mapcore.MapProjection;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLng(LatLng target) {
        return new CameraUpdate((c, w, h) -> new CameraPosition(target, c.zoom, c.tilt, c.bearing));
    }

    public static CameraUpdate changeLatLng(LatLng target) {
        return newLatLng(target);
    }

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return new CameraUpdate((c, w, h) -> new CameraPosition(target, AMap.clampZoom(zoom), c.tilt, c.bearing));
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate((c, w, h) -> new CameraPosition(c.target, AMap.clampZoom(zoom), c.tilt, c.bearing));
    }

    public static CameraUpdate zoomIn() {
        return new CameraUpdate((c, w, h) -> new CameraPosition(c.target, AMap.clampZoom(c.zoom + 1), c.tilt, c.bearing));
    }

    public static CameraUpdate zoomOut() {
        return new CameraUpdate((c, w, h) -> new CameraPosition(c.target, AMap.clampZoom(c.zoom - 1), c.tilt, c.bearing));
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate((c, w, h) -> position);
    }

    /** The bounds' centre at the largest zoom that shows them inside the view less padding. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate((c, w, h) -> {
            LatLng center = new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
                    (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
            double dx = Math.abs(MapProjection.x(bounds.northeast.longitude) - MapProjection.x(bounds.southwest.longitude));
            double dy = Math.abs(MapProjection.y(bounds.southwest.latitude) - MapProjection.y(bounds.northeast.latitude));
            double zx = dx <= 0 ? 20 : Math.log(Math.max(1, w - 2 * padding) / (256.0 * dx)) / Math.log(2);
            double zy = dy <= 0 ? 20 : Math.log(Math.max(1, h - 2 * padding) / (256.0 * dy)) / Math.log(2);
            return new CameraPosition(center, AMap.clampZoom((float) Math.min(zx, zy)), c.tilt, c.bearing);
        });
    }
}
