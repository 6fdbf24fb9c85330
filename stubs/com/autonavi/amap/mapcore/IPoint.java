// Stand-in for AMap's map-core point (AMap 3D map SDK, native only): a point in the projected map
// plane of MapProjection (web Mercator, 256 * 2^20 units round the world).
package com.autonavi.amap.mapcore;

public class IPoint {
    public int x;
    public int y;

    public IPoint() {
    }

    public IPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
