/*
 * Turns raw touches into pan, tap and pinch-zoom commands for an AMap 2D map while keeping the
 * view inside a rectangular region. Every event goes to a ScaleGestureDetector. Drags outside a
 * pinch go to moveCenter, which converts pixels to degrees, trims the step at the edges of
 * boundsLimit, adds it to centerDeltaX/Y and moves the camera at zoomLevel. A BoundaryTracker per
 * zoom level records where the center stood nearest each edge and clamps the offsets to it.
 * Pinches step zoomLevel between minZoom and maxZoom, and setAmap must be called before anything
 * moves.
 */
package com.oa.eastfirst.ui.widget;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.LinearLayout;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.oa.eastfirst.entity.JiangyuZuobiaoBO;
import com.oa.eastfirst.entity.JingWeidu;
import com.oa.eastfirst.map.MarkerManager;
import com.oa.eastfirst.util.DensityUtil;
import com.oa.eastfirst.util.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

public class CustomGestureView extends LinearLayout
        implements ScaleGestureDetector.OnScaleGestureListener {
    private static final String LOG_TAG = "CustomGestureMapView";

    /**
     * Builds the detector and the per-zoom trackers when the view is inflated with attributes.
     */
    public CustomGestureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private ScaleGestureDetector scaleDetector = null;

    /**
     * Runs after all field initializers, so minZoom is 8 and maxZoom is 11 here. Trackers exist
     * for levels 8, 9 and 10 only, so at level 11 moveCenter finds none and skips tracking and
     * clamping.
     */
    private void init() {
        scaleDetector = new ScaleGestureDetector(getContext(), this);
        for (int i = minZoom; i < maxZoom; i++) {
            boundaryTrackers.put(i, new BoundaryTracker());
        }
    }

    /**
     * Remembers, for one zoom level, the center coordinate at which the visible region came
     * closest to each edge of boundsLimit, and uses those as limits on the outer centerDeltaX/Y.
     * Every field starts at UNSET, meaning that edge has not been reached yet. Tests compare
     * against UNSET within EPSILON because the values are floats.
     */
    private class BoundaryTracker {

        private static final float UNSET = 44444.0f;
        private static final float EPSILON = 0.00001F;

        /**
         * Smallest gap in degrees seen so far between a visible edge and the matching boundsLimit
         * edge.
         */
        float minGapLeft = UNSET;
        float minGapRight = UNSET;
        float minGapTop = UNSET;
        float minGapBottom = UNSET;

        /**
         * Center coordinate stored with the smallest gap; clampToBounds keeps the camera center on
         * the inner side of it.
         */
        float nearTopLat = UNSET;
        float nearLeftLng = UNSET;
        float nearRightLng = UNSET;
        float nearBottomLat = UNSET;

        /**
         * Handles one horizontal and one vertical edge per call, chosen by drag direction: dx >= 0
         * checks west, otherwise east; dy >= 0 checks north, otherwise south. An edge is first
         * recorded once the visible edge comes within the buffer of the limit or passes it;
         * afterwards any smaller gap replaces both gap and center. Example with the default 0.004
         * buffer: limit west 115.92 and visible west 115.923 give 115.919 < 115.92, so gap 0.003
         * and the current center longitude are stored.
         */
        private void trackNearBounds(LatLngBounds visibleRegion, float dx,
                                     float dy) {
            // The recorded value is the center of the region as it was before the current move.
            LatLng center = boundsCenter(visibleRegion);
            // extra margin before an edge counts as reached
            float bufferX = nearBoundTolerance + 0.003F;
            float bufferY = nearBoundTolerance + 0.003F;

            float interval;

            if (dx >= 0) {
                interval = (float) Math
                        .abs(boundsLimit.southwest.longitude - visibleRegion.southwest.longitude);
                if (visibleRegion.southwest.longitude - bufferX < boundsLimit.southwest.longitude) {
                    if (Math.abs(minGapLeft
                            - BoundaryTracker.UNSET) < BoundaryTracker.EPSILON) {
                        minGapLeft = interval;

                        if (Math.abs(nearLeftLng
                                - BoundaryTracker.UNSET) < BoundaryTracker.EPSILON) {
                            nearLeftLng = (float) center.longitude;
                        }
                    }
                }

                // Right after a first record the interval equals minGapLeft, so nothing changes.
                // Later calls keep only the closest approach.
                if (Math.abs(minGapLeft
                        - BoundaryTracker.UNSET) > BoundaryTracker.EPSILON
                        && interval < minGapLeft) {
                    minGapLeft = interval;
                    nearLeftLng = (float) center.longitude;
                }
                Log.d(LOG_TAG,
                        "mNearBoundLeft" + nearLeftLng + "mMinIntervalLeft"
                                + minGapLeft + "interval" + interval);
            } else {
                interval = (float) Math
                        .abs(boundsLimit.northeast.longitude - visibleRegion.northeast.longitude);
                if (visibleRegion.northeast.longitude + bufferX > boundsLimit.northeast.longitude) {
                    if (Math.abs(minGapRight
                            - BoundaryTracker.UNSET) < BoundaryTracker.EPSILON) {
                        minGapRight = interval;

                        if (Math.abs(nearRightLng
                                - BoundaryTracker.UNSET) < BoundaryTracker.EPSILON) {
                            nearRightLng = (float) center.longitude;
                        }
                    }
                }
                if (Math.abs(minGapRight
                        - BoundaryTracker.UNSET) > BoundaryTracker.EPSILON
                        && interval < minGapRight) {
                    minGapRight = interval;
                    nearRightLng = (float) center.longitude;
                }
            }

            if (dy >= 0) {
                interval = (float) Math
                        .abs(boundsLimit.northeast.latitude - visibleRegion.northeast.latitude);
                if (visibleRegion.northeast.latitude + bufferY > boundsLimit.northeast.latitude) {
                    if (Math.abs(minGapTop
                            - BoundaryTracker.UNSET) < BoundaryTracker.EPSILON) {
                        minGapTop = interval;

                        if (Math.abs(nearTopLat
                                - BoundaryTracker.UNSET) < BoundaryTracker.EPSILON) {
                            nearTopLat = (float) center.latitude;
                        }
                    }
                }
                if (Math.abs(minGapTop
                        - BoundaryTracker.UNSET) > BoundaryTracker.EPSILON
                        && interval < minGapTop) {
                    minGapTop = interval;
                    nearTopLat = (float) center.latitude;
                }
            } else {
                interval = (float) Math
                        .abs(boundsLimit.southwest.latitude - visibleRegion.southwest.latitude);
                if (visibleRegion.southwest.latitude - bufferY < boundsLimit.southwest.latitude) {
                    if (Math.abs(minGapBottom
                            - BoundaryTracker.UNSET) < BoundaryTracker.EPSILON) {
                        minGapBottom = interval;

                        if (Math.abs(nearBottomLat
                                - BoundaryTracker.UNSET) < BoundaryTracker.EPSILON) {
                            nearBottomLat = (float) center.latitude;
                        }
                    }
                }
                if (Math.abs(minGapBottom
                        - BoundaryTracker.UNSET) > BoundaryTracker.EPSILON
                        && interval < minGapBottom) {
                    minGapBottom = interval;
                    nearBottomLat = (float) center.latitude;
                }
            }
        }

        /**
         * Limits the offsets so the resulting center (centerLng + centerDeltaX, centerLat +
         * centerDeltaY) stays between the recorded near-edge centers; an unset edge imposes no
         * limit. Example: centerLng 119.87, nearLeftLng 118.0 and centerDeltaX -2.0 give -2.0 <
         * -1.87, so centerDeltaX becomes -1.87 and the center lands on longitude 118.0. It must
         * run after the offsets include the current step and before the camera moves.
         */
        public void clampToBounds() {
            if (Math.abs(nearLeftLng
                    - BoundaryTracker.UNSET) > BoundaryTracker.EPSILON) {
                if (centerDeltaX < -(centerLng - nearLeftLng)) {
                    Log.d(LOG_TAG, "left过界修正");
                    centerDeltaX = (float) -(centerLng - nearLeftLng);
                }
            }

            if (Math.abs(nearRightLng
                    - BoundaryTracker.UNSET) > BoundaryTracker.EPSILON) {
                if (centerDeltaX > (nearRightLng - centerLng)) {
                    Log.d(LOG_TAG, "right过界修正");
                    centerDeltaX = (float) (nearRightLng - centerLng);
                }
            }

            if (Math.abs(
                    nearTopLat - BoundaryTracker.UNSET) > BoundaryTracker.EPSILON) {
                if (centerDeltaY > (nearTopLat - centerLat)) {
                    Log.d(LOG_TAG, "top过界修正");
                    centerDeltaY = (float) (nearTopLat - centerLat);
                }
            }

            if (Math.abs(nearBottomLat
                    - BoundaryTracker.UNSET) > BoundaryTracker.EPSILON) {
                if (centerDeltaY < -(centerLat - nearBottomLat)) {
                    Log.d(LOG_TAG, "bottom过界修正");
                    centerDeltaY = (float) -(centerLat - nearBottomLat);
                }
            }
            Log.d(LOG_TAG, "mNearBoundLeft" + nearLeftLng + "mNearBoundRight"
                    + nearRightLng + "mNearBoundTop" + nearTopLat
                    + "mNearBoundBottom" + nearBottomLat);
        }
    }

    /**
     * Keyed by zoom level, because the visible span, and so the center at which an edge is
     * reached, differs per level.
     */
    HashMap<Integer, BoundaryTracker> boundaryTrackers = new HashMap<Integer, BoundaryTracker>();

    protected static final int MODE_IDLE = 0;
    protected static final int MODE_DOWN = 1;
    protected static final int MODE_MOVE = 2;
    protected static final int MODE_SCALE = 3;
    protected static final int MODE_UP = 4;
    protected static final int MODE_INVALID = -1;

    protected static final int ZOOM_NONE = 0;
    protected static final int ZOOM_ONE = 1;
    protected static final int ZOOM_TWO = 2;

    /**
     * Camera zoom used by both moveCenter and onScale. It starts at minZoom, and onScale keeps it
     * within minZoom to maxZoom.
     */
    int zoomLevel = 8;
    private int maxZoom = 11;
    private int minZoom = 8;

    private int touchState = MODE_IDLE;
    protected int pointerId = -1;
    protected float lastX;
    protected float lastY;
    protected float scrollOffsetX;

    /**
     * Degrees the camera center has been dragged from centerLng/centerLat. moveCenter adds to
     * them, clampToBounds limits them and setRegion zeroes them.
     */
    float centerDeltaX;
    float centerDeltaY;
    /**
     * Pointer position at ACTION_DOWN, used to tell a tap from a drag.
     */
    private float touchDownX;
    private float touchDownY;
    private float lastTouchY;
    /**
     * Time of the last applied move; moves arriving within 50 ms of it are dropped.
     */
    private long lastMoveTime;
    /**
     * Time of the last zoom step; onScale ignores pinches for 500 ms after it.
     */
    private long lastScaleTime;
    private float accumulatedX;

    LatLng center;

    public MarkerManager markers;
    /**
     * Marker coordinates by key, projected to the screen on a tap. The same keys are passed to
     * markers.getMarker.
     */
    public Map<String, JingWeidu> markerPositions;
    AMap map;

    LatLng currPosition;
    /**
     * True between onScaleBegin and onScaleEnd; panning is skipped meanwhile.
     */
    boolean scaling;
    boolean miniWindow;


    /**
     * Default region center and half-spans in degrees, used until setRegion replaces them.
     */
    double centerLat = 31.133814334869502;
    double centerLng = 119.868943452835;
    double latSpan = Math.abs(3.5762639045715012);
    double lngSpan = Math.abs(3.965440034864997);
    /**
     * Inset in degrees applied to each side of boundsLimit. Example: 31.1338 - 3.5763 + 0.02 gives
     * a south limit of about 27.5775.
     */
    float delta = 0.02f;
    /**
     * Built at construction from the initial center and spans, and rebuilt by setRegion from the
     * new ones.
     */
    LatLngBounds boundsLimit = new LatLngBounds.Builder()
            .include(new LatLng(centerLat - latSpan + delta,
                    centerLng - lngSpan + delta))
            .include(new LatLng(centerLat + latSpan - delta,
                    centerLng + lngSpan - delta))
            .build();

    /**
     * In mini-window mode every event is consumed and the detector never sees it. Otherwise the
     * detector's result is returned.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (miniWindow) {
            return true;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Resets per-gesture state; lastX/lastY become the base for the first move delta.
                pointerId = ev.getPointerId(0);
                lastX = ev.getX();
                touchDownX = ev.getX();
                scrollOffsetX = 0;

                lastY = ev.getY();
                touchDownY = ev.getY();
                lastTouchY = ev.getY();
                accumulatedX = 0;
                touchState = MODE_DOWN;
                break;
            case MotionEvent.ACTION_UP:
                try {
                    // A release counts as a tap only within 10 dp of the down point. Each marker
                    // position is projected to the screen, and the first visible marker within 20
                    // dp gets onMarkerClick. The break leaves the loop, so one tap clicks at most
                    // one marker. Any exception, such as a NullPointerException when
                    // markerPositions or map is null, is caught and printed, and the tap is
                    // dropped.
                    if (isNearDownPoint(ev.getX(), ev.getY())) {
                        for (String markerKey : markerPositions.keySet()) {
                            JingWeidu jwd = markerPositions.get(markerKey);
                            if (jwd != null) {
                                LatLng latlng = new LatLng(jwd.getWeidu(), jwd
                                        .getJingdu());
                                Point txtPt = map.getProjection()
                                        .toScreenLocation(latlng);
                                if (isNearPoint(txtPt, ev.getX(), ev.getY())) {

                                    if (markers != null) {
                                        com.amap.api.maps2d.model.Marker marker = markers
                                                .getMarker(markerKey);
                                        if (marker != null) {
                                            if (marker.isVisible()) {
                                                markers.onMarkerClick(marker);
                                                break;
                                            }

                                        }
                                    }

                                }
                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                pointerId = ev.getPointerId(0);
                float tempX = ev.getX();
                float tempY = ev.getY();
                // Deltas are measured from the previous event and scaled by 1.4, so the map moves
                // faster than the finger. lastX/lastY advance even while scaling or when
                // moveCenter drops the event, so those pixels are not carried into later moves.
                float diffX = tempX - lastX;
                float diffY = tempY - lastY;
                if (!scaling) {
                    moveCenter(ev, diffX * 1.4f, diffY * 1.4f);
                }
                lastX = tempX;
                lastY = tempY;
                touchState = MODE_DOWN;
                break;
        }
        // Every event, including DOWN and UP, reaches the detector so it can follow multi-finger
        // gestures.
        return scaleDetector.onTouchEvent(ev);
    }

    /**
     * Square tolerance of 10 dp on each axis, converted to pixels by DensityUtil.
     */
    private boolean isNearDownPoint(float x, float y) {
        return Math.abs(touchDownX - x) < DensityUtil.dpToPx(10.0)
                && Math.abs(touchDownY - y) < DensityUtil.dpToPx(10.0);
    }

    /**
     * Same test against a marker's screen point, with 20 dp.
     */
    private boolean isNearPoint(Point point, float x, float y) {
        return Math.abs(point.x - x) < DensityUtil.dpToPx(20.0)
                && Math.abs(point.y - y) < DensityUtil.dpToPx(20.0);
    }

    /**
     * True when any part of the visible region lies outside boundsLimit. It also sets center to
     * the default center if it is unset.
     */
    private boolean isVisibleRegionOutside() {
        LatLngBounds visibleRegion = map.getProjection().getVisibleRegion().latLngBounds;
        if (center == null) {
            center = new LatLng(centerLat, centerLng);
        }
        return !boundsLimit.contains(visibleRegion);
    }

    /**
     * Converts a finger delta in pixels into degrees, trims it so the visible region does not
     * cross boundsLimit, and adds it to the offsets. It then clamps with the current level's
     * tracker and moves the camera. Returns false without moving when map is null or less than 50
     * ms have passed since the last move; otherwise returns whether any axis was trimmed.
     */
    private boolean moveCenter(MotionEvent ev, float dx, float dy) {
        if (map == null) {
            return false;
        }

        boolean hitBounds = false;
        if (System.currentTimeMillis() - lastMoveTime < 50L) {
            return false;
        }

        LatLngBounds visibleRegion = map.getProjection().getVisibleRegion().latLngBounds;
        Log.d(LOG_TAG, "visibleRegionsouthwest " + visibleRegion.southwest
                + " visibleRegionnortheast: " + visibleRegion.northeast);

        if (center == null) {
            center = new LatLng(centerLat, centerLng);
        }
        // Degrees per unit of screen width and height as NetworkUtil reports them. Example: a
        // region 2.0 degrees wide on a width of 1000 gives 0.002 per unit, so dx 50 asks for 0.1
        // degrees.
        double diffLng = Math
                .abs(visibleRegion.northeast.longitude - visibleRegion.southwest.longitude)
                / NetworkUtil.getScreenWidth(getContext());

        double diffLat = Math
                .abs(visibleRegion.northeast.latitude - visibleRegion.southwest.latitude)
                / NetworkUtil.getScreenHeight(getContext());
        float supposedDeltaX = (float) Math.abs(diffLng * dx);
        float supposedDeltaY = (float) Math.abs(dy * diffLat);
        Log.d(LOG_TAG, "supposedDeltaX" + supposedDeltaX + "supposedDeltaY"
                + supposedDeltaY);
        // Dragging right (dx >= 0) reveals land further west, so the west edge is checked. If the
        // step would carry it past the limit, the step shrinks to the remaining gap. Example:
        // visible west 116.05, limit 115.92 and a 0.2 step shrink to 0.13.
        if (dx >= 0) {
            if ((visibleRegion.southwest.longitude - supposedDeltaX) < boundsLimit.southwest.longitude) {
                supposedDeltaX = (float) Math
                        .abs(visibleRegion.southwest.longitude - boundsLimit.southwest.longitude);
                hitBounds = true;
                Log.d(LOG_TAG, "地图左面要显露");
            }
        } else {
            if ((visibleRegion.northeast.longitude + supposedDeltaX) > boundsLimit.northeast.longitude) {
                Log.d(LOG_TAG, "地图右面显露");
                supposedDeltaX = (float) Math
                        .abs(boundsLimit.northeast.longitude - visibleRegion.northeast.longitude);
                hitBounds = true;
            }
        }

        // Screen y grows downward, so dragging down (dy >= 0) reveals land further north and the
        // north edge is checked.
        if (dy >= 0) {
            if ((visibleRegion.northeast.latitude + supposedDeltaY) > boundsLimit.northeast.latitude) {
                hitBounds = true;
                Log.d(LOG_TAG, "地图上面显露");
                supposedDeltaY = (float) Math
                        .abs(boundsLimit.northeast.latitude - visibleRegion.northeast.latitude);
            }
        } else {
            if ((visibleRegion.southwest.latitude - supposedDeltaY) < boundsLimit.southwest.latitude) {
                hitBounds = true;
                Log.d(LOG_TAG, "地图下面显露");
                supposedDeltaY = (float) Math
                        .abs(boundsLimit.southwest.latitude - visibleRegion.southwest.latitude);
            }
        }
        // Dragging right moves the center west (negative), and dragging down moves it north
        // (positive).
        centerDeltaX += -1 * supposedDeltaX * Math.signum(dx);
        centerDeltaY += 1 * supposedDeltaY * Math.signum(dy);
        // The tracker sees the region from before this step; clampToBounds then caps offsets that
        // already include the step.
        BoundaryTracker tracker = boundaryTrackers.get(zoomLevel);
        if (tracker != null) {
            tracker.trackNearBounds(visibleRegion, dx, dy);
            tracker.clampToBounds();
        }

        Log.d(LOG_TAG, "mCenterMovedDeltaX" + centerDeltaX
                + "mCenterMovedDeltaY" + centerDeltaY);
        // The target is rebuilt from the base center plus the offsets, not from the camera's
        // current position, and the zoom is pinned to zoomLevel.
        double lat = centerLat + centerDeltaY;
        double lng = centerLng + centerDeltaX;
        LatLng centerNew = new LatLng(lat, lng);

        map.moveCamera(CameraUpdateFactory.newLatLngZoom(centerNew, zoomLevel));
        // Stamped only after a move is applied, so throttled calls do not extend the wait.
        lastMoveTime = System.currentTimeMillis();
        map.p();
        return hitBounds;
    }

    /**
     * Midpoint of the bounds; for example, south 30 and north 32 give latitude 31.
     */
    private LatLng boundsCenter(LatLngBounds bounds) {
        double lat, lng;
        lat = (bounds.northeast.latitude - bounds.southwest.latitude) / 2 + bounds.southwest.latitude;
        lng = (bounds.northeast.longitude - bounds.southwest.longitude) / 2 + bounds.southwest.longitude;
        return new LatLng(lat, lng);
    }

    /**
     * Until this is set, moveCenter returns false without moving.
     */
    public void setAmap(AMap amap) {
        this.map = amap;
    }

    public void setCurrPosition(LatLng currPosition) {
        this.currPosition = currPosition;
    }

    /**
     * Steps zoomLevel by one per call: a factor of at least 1.004 zooms in, a factor below 0.996
     * zooms out, and the band between does nothing. Returning true marks each event handled, so
     * the detector measures the next factor from this event's span. Pinch motion during the 500 ms
     * wait is therefore discarded. Example: level 10 and factor 1.05 give 11; a later 1.05 leaves
     * 11 and moves no camera.
     */
    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        Log.d(LOG_TAG, "onScale" + detector.getScaleFactor());
        if (System.currentTimeMillis() - lastScaleTime < 500L) {
            return true;
        }
        float factor = detector.getScaleFactor();
        if (factor >= 1.004f) {
            if (zoomLevel >= maxZoom) {
                zoomLevel = maxZoom;
            } else {
                zoomLevel++;
                if (zoomLevel >= maxZoom) {
                    zoomLevel = maxZoom;
                }
                Log.d(LOG_TAG, "onScale moveCamera" + zoomLevel);
                map.moveCamera(CameraUpdateFactory.zoomTo(zoomLevel));
                lastScaleTime = System.currentTimeMillis();
            }
        } else {
            if (factor < 0.996f) {
                // The camera moves, and lastScaleTime is stamped, only when the level actually
                // changes.
                if (zoomLevel < minZoom) {
                    zoomLevel = minZoom;
                } else {
                    zoomLevel--;
                    if (zoomLevel < minZoom) {
                        zoomLevel = minZoom;
                    }
                    Log.d(LOG_TAG, "onScale moveCamera" + zoomLevel);
                    map.moveCamera(CameraUpdateFactory.zoomTo(zoomLevel));
                    lastScaleTime = System.currentTimeMillis();
                }

            }
        }
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        Log.d(LOG_TAG, "onScaleBegin");
        scaling = true;
        return true;
    }

    /**
     * Setting lastMoveTime makes moveCenter drop moves for the next 50 ms, so a finger left down
     * after the pinch does not jump the map. At minZoom only markers whose keys are in cityCodes
     * stay visible; at any other level all markers are shown.
     */
    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        Log.d(LOG_TAG, "onScaleEnd");
        lastMoveTime = System.currentTimeMillis();
        scaling = false;

        if (zoomLevel == minZoom) {
            updateMarkerVisibility(true);
        } else {
            updateMarkerVisibility(false);
        }
    }

    /**
     * With isShowAll true, shows markers whose key is in cityCodes and hides the rest, including
     * any with a null key. With false, shows every marker. Does nothing when markers or its
     * markerMap is null.
     */
    public void updateMarkerVisibility(boolean isShowAll) {
        if (markers != null && markers.markerMap != null) {
            for (String markerKey : markers.markerMap.keySet()) {
                com.amap.api.maps2d.model.Marker posMarker = markers.markerMap
                        .get(markerKey);
                if (isShowAll) {
                    if (markerKey != null && isCityCode(markerKey)) {
                        posMarker.setVisible(true);
                    } else {
                        posMarker.setVisible(false);
                    }
                } else {
                    posMarker.setVisible(true);
                }
            }
        }
    }

    /**
     * Linear exact match against cityCodes; null entries are skipped, and a null code never
     * matches.
     */
    private boolean isCityCode(String code) {
        boolean flag = false;
        for (String cityCode : cityCodes) {
            if (cityCode != null && cityCode.equals(code)) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * The center is the midpoint of weidu1/weidu3 and jingdu1/jingdu2; the spans are half the
     * widths. For example, weidu1 30 and weidu3 32 give centerLat 31 and latSpan 1. A null or
     * non-numeric value throws from parseDouble. centerDeltaX/Y, boundsLimit and the trackers are
     * reset.
     */
    public void setRegion(JiangyuZuobiaoBO region) {

        centerLat = (Double.parseDouble(region.getWeidu3()) - Double
                .parseDouble(region.getWeidu1())) / 2
                + Double.parseDouble(region.getWeidu1());
        centerLng = (Double.parseDouble(region.getJingdu2()) - Double
                .parseDouble(region.getJingdu1())) / 2
                + Double.parseDouble(region.getJingdu1());

        latSpan = Math.abs((Double.parseDouble(region.getWeidu3())
                - Double.parseDouble(region.getWeidu1())) / 2);
        lngSpan = Math.abs((Double.parseDouble(region.getJingdu2())
                - Double.parseDouble(region.getJingdu1())) / 2);
        boundsLimit = new LatLngBounds.Builder()
                .include(new LatLng(centerLat - latSpan + delta,
                        centerLng - lngSpan + delta))
                .include(new LatLng(centerLat + latSpan - delta,
                        centerLng + lngSpan - delta))
                .build();
        // The offsets were relative to the old center and the trackers hold positions from the old
        // region, so both are reset. Stale values would shift or clamp the first move in the new
        // region.
        centerDeltaX = 0;
        centerDeltaY = 0;
        for (int i = minZoom; i < maxZoom; i++) {
            boundaryTrackers.put(i, new BoundaryTracker());
        }
    }

    /**
     * While true, onTouchEvent consumes every event without panning, tapping or zooming.
     */
    public void setIsXiaochuang(boolean miniWindow) {
        this.miniWindow = miniWindow;
    }

    /**
     * Marker keys that stay visible when a pinch ends at minZoom.
     */
    String[] cityCodes = new String[]{"shsq", "ls", "nj", "nt", "tz2", "jx",
            "nb", "sq", "cz", "xz", "yz", "wx", "hz", "tz", "ha", "wz", "hz2",
            "yc", "sx", "zs", "sz", "qz", "lyg", "jh", "zj",};
    /**
     * Added to 0.003 to form the buffer in trackNearBounds, 0.004 degrees by default. Like every
     * field, it is initialized before the constructor body runs.
     */
    float nearBoundTolerance = 0.001f;
}
