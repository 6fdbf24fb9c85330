/*
 * Keeps markers in a public map keyed by place code and forwards a marker tap to one listener.
 * Setting a new listener replaces the old one, and a tap with none set does nothing.
 */
package com.oa.eastfirst.map;

import com.amap.api.maps2d.model.Marker;

import java.util.HashMap;
import java.util.Map;

/** The map's markers by place code, and what a tap on one does. */
public class MarkerManager {
    public interface OnMarkerClickListener {
        void onMarkerClick(Marker marker);
    }

    public Map<String, Marker> markerMap = new HashMap<String, Marker>();
    private OnMarkerClickListener listener;

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.listener = listener;
    }

    /**
     * Returns null for an unknown code.
     */
    public Marker getMarker(String code) {
        return markerMap.get(code);
    }

    public void onMarkerClick(Marker marker) {
        if (listener != null) {
            listener.onMarkerClick(marker);
        }
    }
}
