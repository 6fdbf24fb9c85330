// Stand-in for AMap's UiSettings (AMap 3D map SDK, native only): the switches of the map's own
// controls, kept; the stand-in draws no controls.
package com.amap.api.maps;

public class UiSettings {
    private boolean zoomControls = true;
    private boolean rotateGestures = true;
    private boolean tiltGestures = true;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }

    public boolean isZoomControlsEnabled() {
        return zoomControls;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGestures = enabled;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        tiltGestures = enabled;
    }

    public void setLogoBottomMargin(int margin) {
    }
}
