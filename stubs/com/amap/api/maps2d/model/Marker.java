// Stand-in for AMap's 2D map Marker (AMap 2D map SDK, not served): a titled point that can be hidden.
package com.amap.api.maps2d.model;

public class Marker {
    private final LatLng position;
    private final String title;
    private boolean visible = true;

    public Marker(LatLng position, String title) {
        this.position = position;
        this.title = title;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
