// Stand-in for AMap's location SDK coordinate converter (native only): whether AMap has map data
// at a point, here China's bounding box.
package com.amap.api.location;

public class CoordinateConverter {
    public static boolean isAMapDataAvailable(double lat, double lng) {
        return lat >= 3.8 && lat <= 53.6 && lng >= 73.5 && lng <= 135.1;
    }
}
