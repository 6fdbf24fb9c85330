// Stand-in for AMap's map-core projection (AMap 3D map SDK, native only): longitude/latitude to the
// web-Mercator plane at zoom 20 (256 * 2^20 units round the world) and back.
package com.autonavi.amap.mapcore;

public final class MapProjection {
    /** Units round the world: 256 pixels at zoom 20. */
    public static final double WORLD = 256.0 * (1 << 20);

    private MapProjection() {
    }

    public static void lonlat2Geo(double lng, double lat, IPoint out) {
        out.x = (int) Math.round(x(lng) * WORLD);
        out.y = (int) Math.round(y(lat) * WORLD);
    }

    /** Longitude of the plane's x. */
    public static double geoToLng(int x) {
        return x / WORLD * 360.0 - 180.0;
    }

    /** Latitude of the plane's y. */
    public static double geoToLat(int y) {
        double n = Math.PI - 2.0 * Math.PI * y / WORLD;
        return Math.toDegrees(Math.atan(Math.sinh(n)));
    }

    /** x in [0, 1) round the world. */
    public static double x(double lng) {
        return (lng + 180.0) / 360.0;
    }

    /** y in [0, 1) from the north edge. */
    public static double y(double lat) {
        double s = Math.sin(Math.toRadians(Math.max(-85.0, Math.min(85.0, lat))));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }
}
