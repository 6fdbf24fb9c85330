/*
 * Animates a map marker along a polyline on a background thread, placing it by elapsed time so
 * that the whole path takes a set duration. setPath stores the points, measures each segment in
 * meters and puts the marker on the first point. resume then starts a MoveTask that, every frame,
 * calls interpolate under the shared lock and moves the marker to the returned projected point.
 * pause and resume shift startTime by the paused span, and stopAnimation bumps a generation
 * counter so that an older task exits. The listener receives the remaining distance on each new
 * segment and at the end.
 */
package app.ui.weather.widget.view;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.autonavi.amap.mapcore.IPoint;
import com.autonavi.amap.mapcore.MapProjection;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 在后台线程中让 Marker 沿路径平滑移动
 */

public class SmoothMarkerMover {

    public static final float DEFAULT_SPEED = 5.0f;
    private AMap map;
    private ExecutorService executor;
    private MoveListener listener;
    /**
     * Time in milliseconds for the whole path; setDuration converts from seconds, so 2.5 becomes
     * 2500.
     */
    private long duration = 10 * 1000;
    /**
     * Sleep between frames; stopAnimation also blocks for up to this plus 20 ms.
     */
    private long frameInterval = 20; //20ms
    private LinkedList<LatLng> points = new LinkedList<LatLng>();
    /**
     * One meter length per pair of neighboring points, so entry i spans points i and i+1.
     */
    private LinkedList<Double> segmentLengths = new LinkedList<Double>();
    private double totalLength = 0; //单位m
    private double remainingDistance = 0; //单位m
    /**
     * Guards the point lists and each frame's position update; setPath, pause, destroy, remove and
     * the move loop all take it.
     */
    private Object lock = new Object();
    private Marker marker = null;
    private int segmentIndex = 0;//当前从哪个点开始移动
    /**
     * Set when a marker was created with no icon, so that updateIcon applies one once setIcon has
     * stored it.
     */
    private boolean iconPending = false;//显示图标延时
    private BitmapDescriptor icon;
    public AtomicBoolean stopped = new AtomicBoolean(false);
    /**
     * Each MoveTask captures this when it is created; stopAnimation increments it, so an older
     * task returns at its next frame even after a new task clears stopped again.
     */
    private final AtomicInteger moveGeneration = new AtomicInteger();
    private MoveState state = MoveState.IDLE;
    private long startTime = System.currentTimeMillis();
    private long pauseStartTime;

    public SmoothMarkerMover(AMap amap) {
        this.map = amap;
        // Up to two threads with a SynchronousQueue, so each task goes straight to a thread; an
        // execute that finds no free thread throws, and resume prints that error.
        executor = new ThreadPoolExecutor(1, 2, 5, TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>(),
                    new MoveThreadFactory());
    }

    //更新车标
    private void updateIcon() {
        // Callers check that marker is non-null first; while no icon exists, the flag stays set
        // for a later try.
        if (iconPending) {
            BitmapDescriptor icon = this.icon;
            if (icon != null) {
                marker.setIcon(icon);
                iconPending = false;
            } else {
                iconPending = true;
            }
        }
    }

    /**
     * 表示 Marker 对象移动过程中到达移动路径末端剩余的距离。
     *
     * 移动过程中，移动到结束点剩余距离（米）
     */
    public interface MoveListener {
        public void move(double remainingDistance);
    }

    /**
     * 根据已流逝的时间获取当前对应的坐标点
     * @param elapsedTime
     * @return
     */
    private IPoint interpolate(long elapsedTime) {
        // Past the duration, the loop is flagged to stop, the marker goes to the last point,
        // segmentIndex rests on the last segment and zero is reported as the remaining distance.
        if (elapsedTime > duration) {
            stopped.set(true);
            IPoint geoPoint = new IPoint();
            segmentIndex = points.size() - 1;
            LatLng latlng = points.get(segmentIndex);
            segmentIndex = Math.max(--segmentIndex, 0);
            remainingDistance = 0;
            MapProjection.lonlat2Geo(latlng.longitude, latlng.latitude, geoPoint);
            if (null != listener) {
                listener.move(remainingDistance);
            }

            return geoPoint;
        }

        //计算出来应该在的位置距离上一个定位点的距离
        double actualLength = elapsedTime * totalLength / duration;
        //计算出来小车走完这一段还剩的距离，这个距离是总数，一段线段不足的话要从下一段获取
        remainingDistance = totalLength - actualLength;
        int i = 0;
        double percent = 1;
        int index = 0;
        // Subtracts each segment's length until the leftover fits; with lengths 100 and 300 and
        // 250 m traveled, segment 1 is chosen with percent 150 / 300 = 0.5.
        for (double length : segmentLengths) {
            //计算差值是否在本段内
            if (actualLength <= length) {
                // A zero-length segment keeps percent at 1 instead of dividing by zero.
                if (length > 0 ) {
                    percent = actualLength / length;
                }
                i = index;
                break;
            }

            actualLength -= length;
            index++;
        }

        //说明移动到下一段了
        if (i != segmentIndex && null != listener) {
            listener.move(remainingDistance);
        }
        segmentIndex = i;

        LatLng p1 = points.get(segmentIndex);
        LatLng p2 = points.get(segmentIndex + 1);
        IPoint geoPoint1 = new IPoint();
        MapProjection.lonlat2Geo(p1.longitude, p1.latitude, geoPoint1);
        IPoint geoPoint2 = new IPoint();
        MapProjection.lonlat2Geo(p2.longitude, p2.latitude, geoPoint2);
        // Interpolates linearly in projected map coordinates rather than in latitude and
        // longitude, so percent 0.5 lands at the projected midpoint.
        int x = geoPoint2.x - geoPoint1.x;
        int y = geoPoint2.y - geoPoint1.y;
        int targetx = (int) (x * percent + geoPoint1.x);
        int targety = (int) (y * percent + geoPoint1.y);

        return new IPoint(targetx, targety);
    }

    private void stopAnimation() {
        try {
            // Acts only while a run is active; the wait gives the current frame time to finish
            // before the marker animation is cleared and the state returns to IDLE.
            if (state == MoveState.MOVING || state == MoveState.PAUSED || state == MoveState.STARTED) {
                stopped.set(true);
                moveGeneration.incrementAndGet();
                executor.awaitTermination(frameInterval + 20, TimeUnit.MILLISECONDS);
                if (marker != null) {
                    marker.setAnimation(null);
                }
                state = MoveState.IDLE;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void updatePosition(LatLng latLng) {
        // Jumps the marker to a point without animating, creating it on first use.
        if (marker != null) {
            marker.setPosition(latLng);
            updateIcon();
        } else {
            if (icon == null) {
                iconPending = true;
            }
            marker = map.addMarker(new MarkerOptions().belowMaskLayer(true)
                    .position(latLng).icon(icon).title("").anchor(0.5f, 0.5f));
        }
    }

    public void setListener(MoveListener listener) {
        this.listener = listener;
    }

    /**
     * 暂停移动。位置信息不会被重置。
     */
    public void pause() {
        synchronized (lock) {
            // The start of the pause is recorded so that resume can push startTime forward; the
            // loop skips position updates while PAUSED.
            if (state == MoveState.MOVING || state == MoveState.STARTED) {
                state = MoveState.PAUSED;
                pauseStartTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * 重置从第几段开始移动。
     */
    public void resetSegmentIndex() {
        segmentIndex = 0;
    }

    public LatLng getPosition() {
        if (marker != null) {
            return marker.getPosition();
        } else {
            return null;
        }
    }

    public int getSegmentIndex() {
       return segmentIndex;
    }

    public void setIcon(BitmapDescriptor icon) {
        // The previous descriptor is recycled here and should not be used again after it is
        // replaced.
        if (this.icon != null) {
            this.icon.recycle();
        }
        this.icon = icon;
        if (this.marker != null) {
            marker.setIcon(icon);
        }
    }

    public void setRotation(float rotate) {
        if (marker == null || map == null || map == null) {
            return;
        }

        CameraPosition cp = map.getCameraPosition();
        if (cp != null) {
            float rotation = cp.bearing;
            // Combines the heading with the camera bearing; for example, heading 90 with bearing
            // 30 gives 360 - 90 + 30 = 300.
            marker.setRotateAngle(360 - rotate + rotation);
        }
    }

    public void destroy() {
        try {
            // Stops any run before shutting down the executor and releasing the icon and the
            // marker; errors are printed, not thrown.
            stopAnimation();
            executor.shutdownNow();
            if (this.icon != null) {
                icon.recycle();
            }
            if (marker != null){
                marker.destroy();
                marker = null;
            }
            synchronized(lock) {
                points.clear();
                segmentLengths.clear();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void setVisible(boolean visible) {
        if (marker != null) {
            marker.setVisible(visible);
        }
    }

    public void setDuration(float second) {
        this.duration =  (long)(second * 1000);
    }

    public void setPath(List<LatLng> paths) {
        synchronized(lock) {
            try {
                // Fewer than two points cannot form a segment, so the current path is kept.
                if (paths == null || paths.size() < 2) {
                    return;
                }
                // pause takes the same lock, which a synchronized block lets the holding thread
                // enter again.
                pause();
                points.clear();
                for (LatLng p : paths) {
                    if (p != null) {
                        points.add(p);
                    }
                }

                segmentLengths.clear();
                totalLength = 0;
                for (int i = 0; i < points.size() -1; i++) {
                    LatLng p1 = points.get(i);
                    LatLng p2 = points.get(i+1);

                    double length = AMapUtils.calculateLineDistance(p1, p2);
                    segmentLengths.add(length);
                    totalLength += length;
                }
                remainingDistance = totalLength;
                LatLng startPoint = points.get(0);
                if (marker != null) {
                    marker.setPosition(startPoint);
                    updateIcon();
                } else {
                    if (icon == null) {
                        iconPending = true;
                    }
                    marker = map.addMarker(new MarkerOptions().belowMaskLayer(
                            true).position(startPoint).icon(icon).anchor(0.5f, 0.5f));
                }
                // Ends a move that was under way and leaves the state IDLE, so a later resume
                // starts a fresh task from segment 0.
                stopAnimation();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public void resume() {
        // Example: a pause at 3000 ms elapsed that lasts 2000 ms moves startTime forward by 2000,
        // so the next frame sees 3000 ms again. From IDLE or FINISHED, a new task restarts the
        // path.
        if (state == MoveState.PAUSED) {
            state = MoveState.MOVING;
            long pauseDuration = System.currentTimeMillis() - pauseStartTime;
            startTime += pauseDuration;
        } else if (state == MoveState.IDLE || state == MoveState.FINISHED) {
            if (points.size() <= 0) {
                return;
            }
            segmentIndex = 0;
            try {
                executor.execute(new MoveTask());
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public void remove() {
        if (marker != null) {
            marker.remove();
            marker = null;
        }

        synchronized(lock) {
            points.clear();
            segmentLengths.clear();
        }
    }

    public Marker getMarker() {
        return marker;
    }

    public class MoveTask implements Runnable {
        /**
         * Read when resume builds the task, so it matches the generation current at that moment.
         */
        private final int generation = moveGeneration.get();

        @Override
        public void run() {
            try {
                // Resetting the start here makes elapsed time count from when the thread actually
                // begins.
                startTime = System.currentTimeMillis();
                state = MoveState.STARTED;
                stopped.set(false);
                while (!stopped.get() && segmentIndex <= points.size() - 1) {
                    synchronized (lock) {
                        // Checked under the lock, so a stop that happens between frames ends this
                        // task before it reads the points again.
                        if (stopped.get() || generation != moveGeneration.get()) {
                            return;
                        }
                        if (state != MoveState.PAUSED) {
                            long elapsedTime = System.currentTimeMillis() - startTime;
                            IPoint point = interpolate(elapsedTime);
                            if (marker != null) {
                                marker.setGeoPoint(point);
                            }
                            state = MoveState.MOVING;
                        }
                    }

                    // Sleeps outside the lock so that pause, setPath and remove can take it
                    // between frames.
                    Thread.sleep(frameInterval);
                }
                // Reached after interpolate passes the duration; the early return above skips it,
                // so a stopped task does not mark the run FINISHED.
                state = MoveState.FINISHED;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public enum MoveState{
        IDLE,
        STARTED,
        MOVING,
        PAUSED,
        FINISHED,
    }

    public static class MoveThreadFactory implements ThreadFactory {
        @Override
        public final Thread newThread(Runnable r) {
            return new Thread(r, "MoveSmoothThread");
        }
    }
}
