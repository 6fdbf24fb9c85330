// Stand-in for AMap's 2D map Projection (AMap 2D map SDK, not served): web Mercator around the
// camera's centre, 256 px tiles.
package com.amap.api.maps2d;

import android.graphics.Point;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.VisibleRegion;

public class Projection {
    private final AMap map;

    Projection(AMap map) {
        this.map = map;
    }

    private double scale() {
        return 256 * Math.pow(2, map.zoom);
    }

    private static double x(double lng) {
        return (lng + 180) / 360;
    }

    private static double y(double lat) {
        double s = Math.sin(Math.toRadians(lat));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    public Point toScreenLocation(LatLng p) {
        double s = scale();
        return new Point((int) Math.round((x(p.longitude) - x(map.target.longitude)) * s + map.width / 2.0),
                (int) Math.round((y(p.latitude) - y(map.target.latitude)) * s + map.height / 2.0));
    }

    public LatLng fromScreenLocation(Point p) {
        double s = scale();
        double lng = (x(map.target.longitude) + (p.x - map.width / 2.0) / s) * 360 - 180;
        double yy = y(map.target.latitude) + (p.y - map.height / 2.0) / s;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * yy))));
        return new LatLng(lat, lng);
    }

    public VisibleRegion getVisibleRegion() {
        return new VisibleRegion(new LatLngBounds.Builder().include(fromScreenLocation(new Point(0, 0)))
                .include(fromScreenLocation(new Point(map.width, map.height))).build());
    }
}
