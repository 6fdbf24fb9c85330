// Stand-in for AMap's Polyline (AMap 3D map SDK, native only): a line on the map; the map (AMap)
// draws it while it is on the map.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

import com.amap.api.maps.AMap;

import java.util.ArrayList;
import java.util.List;

public class Polyline {
    private static int nextId;

    private final AMap map;
    private final String id;
    private final List<LatLng> points;
    private final float width;
    private final int color;
    private final boolean dotted;
    private final BitmapDescriptor texture;

    public Polyline(AMap map, PolylineOptions options) {
        synchronized (Polyline.class) {
            id = "Polyline" + (++nextId);
        }
        this.map = map;
        points = new ArrayList<>(options.points);
        width = options.width;
        texture = options.texture;
        dotted = options.dotted;
        Bitmap bitmap = texture == null ? null : texture.getBitmap();
        // A texture becomes the opaque colour of its middle pixel here, whereas AMap draws the
        // texture along the line.
        color = bitmap != null ? bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) | 0xFF000000 : options.color;
    }

    public String getId() {
        return id;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public float getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }

    public boolean isDottedLine() {
        return dotted;
    }

    public BitmapDescriptor getCustomTexture() {
        return texture;
    }

    public void remove() {
        map.removeOverlay(this);
    }
}
