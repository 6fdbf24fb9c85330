// Stand-in for AMap's map controller (AMap 3D map SDK, native only; no tiles): keeps the markers,
// lines and ground overlays the app adds and the camera, draws them plainly on its MapView (web
// Mercator around the camera's centre), and passes taps on a marker, on a line or on the map to the
// listeners set.
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.autonavi.amap.mapcore.MapProjection;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AMap {
    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnPolylineClickListener {
        void onPolylineClick(Polyline polyline);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 19f;

    static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    private final MapView view;
    private final List<Object> overlays = new CopyOnWriteArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private volatile CameraPosition camera = new CameraPosition(new LatLng(39.9, 116.4), 10f, 0f, 0f);
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnPolylineClickListener polylineClickListener;
    private OnCameraChangeListener cameraChangeListener;

    AMap(MapView view) {
        this.view = view;
    }

    // ---------------------------------------------------------------- overlays

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        overlays.add(marker);
        invalidate();
        return marker;
    }

    /**
     * moveToCenter is ignored here; AMap moves the camera to fit the added markers when it is
     * true.
     */
    public ArrayList<Marker> addMarkers(ArrayList<MarkerOptions> options, boolean moveToCenter) {
        ArrayList<Marker> list = new ArrayList<>();
        for (MarkerOptions o : options) list.add(addMarker(o));
        return list;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline line = new Polyline(this, options);
        overlays.add(line);
        invalidate();
        return line;
    }

    public GroundOverlay addGroundOverlay(GroundOverlayOptions options) {
        GroundOverlay overlay = new GroundOverlay(this, options);
        overlays.add(overlay);
        invalidate();
        return overlay;
    }

    /** The markers on the map. */
    public List<Marker> getMapScreenMarkers() {
        List<Marker> list = new ArrayList<>();
        for (Object o : overlays) if (o instanceof Marker) list.add((Marker) o);
        return list;
    }

    /** Everything on the map, in drawing order (stand-in only). */
    public List<Object> getOverlays() {
        return new ArrayList<>(overlays);
    }

    /** Takes an overlay off the map (its remove()). */
    public void removeOverlay(Object overlay) {
        overlays.remove(overlay);
        invalidate();
    }

    public void clear() {
        overlays.clear();
        invalidate();
    }

    /** Redraws the view (from any thread). */
    public void invalidate() {
        view.postInvalidate();
    }

    // ---------------------------------------------------------------- camera and settings

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.change.apply(camera, view.getWidth(), view.getHeight());
        invalidate();
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
            cameraChangeListener.onCameraChangeFinish(camera);
        }
    }

    /**
     * The camera jumps at once with no animation, unlike AMap, which eases it to the new position.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /**
     * The duration and callback are ignored, so the callback is never told the move ended, whereas
     * AMap calls its onFinish when the animation completes.
     */
    public void animateCamera(CameraUpdate update, long durationMs, Object callback) {
        moveCamera(update);
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public float getMinZoomLevel() {
        return MIN_ZOOM;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnPolylineClickListener(OnPolylineClickListener listener) {
        polylineClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        // Fires on the next main-loop turn after it is set, since there are no tiles to load; AMap
        // calls it when the map has finished loading.
        if (listener != null) view.post(listener::onMapLoaded);
    }

    // ---------------------------------------------------------------- projection and drawing

    private double worldSize() {
        return 256.0 * Math.pow(2, camera.zoom);
    }

    /** The screen point of a position. */
    public PointF toScreenLocation(LatLng p) {
        // The camera's bearing and tilt are ignored here, so a rotated or tilted camera draws and
        // hit-tests as flat and north-up, unlike AMap.
        double world = worldSize();
        double cx = MapProjection.x(camera.target.longitude) * world;
        double cy = MapProjection.y(camera.target.latitude) * world;
        return new PointF((float) (MapProjection.x(p.longitude) * world - cx + view.getWidth() / 2.0),
                (float) (MapProjection.y(p.latitude) * world - cy + view.getHeight() / 2.0));
    }

    /** The position at a screen point. */
    public LatLng fromScreenLocation(float x, float y) {
        double world = worldSize();
        double mx = (MapProjection.x(camera.target.longitude) * world + x - view.getWidth() / 2.0) / world;
        double my = (MapProjection.y(camera.target.latitude) * world + y - view.getHeight() / 2.0) / world;
        return new LatLng(MapProjection.geoToLat((int) Math.round(my * MapProjection.WORLD)),
                MapProjection.geoToLng((int) Math.round(mx * MapProjection.WORLD)));
    }

    private RectF markerRect(Marker m) {
        PointF p = toScreenLocation(m.getPosition());
        BitmapDescriptor icon = m.getIcon();
        float w = icon == null || icon.getWidth() == 0 ? 24 : icon.getWidth();
        float h = icon == null || icon.getHeight() == 0 ? 24 : icon.getHeight();
        float left = p.x - w * m.getAnchorU();
        float top = p.y - h * m.getAnchorV();
        return new RectF(left, top, left + w, top + h);
    }

    void draw(Canvas canvas) {
        canvas.drawColor(Color.rgb(236, 240, 232));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (Object o : overlays) {
            if (o instanceof GroundOverlay) {
                GroundOverlay g = (GroundOverlay) o;
                Bitmap bitmap = g.getImage() == null ? null : g.getImage().getBitmap();
                if (bitmap == null || g.getBounds() == null) continue;
                PointF sw = toScreenLocation(g.getBounds().southwest);
                PointF ne = toScreenLocation(g.getBounds().northeast);
                paint.setAlpha((int) (255 * (1 - g.getTransparency())));
                canvas.drawBitmap(bitmap, null, new RectF(sw.x, ne.y, ne.x, sw.y), paint);
                paint.setAlpha(255);
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        for (Object o : overlays) {
            if (o instanceof Polyline) {
                Polyline line = (Polyline) o;
                paint.setColor(line.getColor());
                paint.setStrokeWidth(Math.max(1f, line.getWidth() / 3f));
                // A custom texture is drawn only as a dashed line in the line's colour, at a third
                // of its width, where AMap draws the texture image along the line.
                paint.setPathEffect(line.isDottedLine() || line.getCustomTexture() != null ? new DashPathEffect(new float[]{12, 8}, 0) : null);
                List<LatLng> points = line.getPoints();
                for (int i = 0; i + 1 < points.size(); i++) {
                    PointF a = toScreenLocation(points.get(i));
                    PointF b = toScreenLocation(points.get(i + 1));
                    canvas.drawLine(a.x, a.y, b.x, b.y, paint);
                }
            }
        }
        paint.setPathEffect(null);
        paint.setStyle(Paint.Style.FILL);
        for (Object o : overlays) {
            if (o instanceof Marker) {
                Marker m = (Marker) o;
                if (!m.isVisible()) continue;
                RectF r = markerRect(m);
                paint.setAlpha((int) (255 * m.getAlpha()));
                Bitmap bitmap = m.getIcon() == null ? null : m.getIcon().getBitmap();
                canvas.save();
                canvas.rotate(-m.getRotateAngle(), r.centerX(), r.centerY());
                if (bitmap != null) {
                    canvas.drawBitmap(bitmap, null, r, paint);
                } else {
                    paint.setColor(Color.rgb(8, 142, 255));
                    canvas.drawCircle(r.centerX(), r.centerY(), r.width() / 2, paint);
                }
                canvas.restore();
                paint.setAlpha(255);
            }
        }
    }

    /** A tap at a screen point: the top visible marker there, else a line within 12 px, else the map. */
    void tap(float x, float y) {
        List<Object> list = getOverlays();
        for (int i = list.size() - 1; i >= 0; i--) {
            Object o = list.get(i);
            if (o instanceof Marker && ((Marker) o).isVisible() && markerRect((Marker) o).contains(x, y)) {
                // A false return ends the tap here with nothing more done; AMap then does its
                // default of centring on the marker and showing its info window.
                if (markerClickListener != null && markerClickListener.onMarkerClick((Marker) o)) return;
                if (markerClickListener != null) return;
            }
        }
        for (int i = list.size() - 1; i >= 0; i--) {
            Object o = list.get(i);
            if (o instanceof Polyline && polylineClickListener != null && near((Polyline) o, x, y)) {
                polylineClickListener.onPolylineClick((Polyline) o);
                return;
            }
        }
        if (mapClickListener != null) mapClickListener.onMapClick(fromScreenLocation(x, y));
    }

    private boolean near(Polyline line, float x, float y) {
        List<LatLng> points = line.getPoints();
        for (int i = 0; i + 1 < points.size(); i++) {
            PointF a = toScreenLocation(points.get(i));
            PointF b = toScreenLocation(points.get(i + 1));
            double dx = b.x - a.x, dy = b.y - a.y;
            double len = dx * dx + dy * dy;
            double t = len == 0 ? 0 : Math.max(0, Math.min(1, ((x - a.x) * dx + (y - a.y) * dy) / len));
            double px = a.x + t * dx - x, py = a.y + t * dy - y;
            if (px * px + py * py <= 144) return true;
        }
        return false;
    }
}
