package app.ui.weather.widget.view

import android.os.Handler
import android.os.Looper
import com.amap.api.maps.AMap
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker

/**
 * 台风图标沿走过的路径移动（台风路径页，TyphoonViewModel）：由 SmoothMarkerMover 在后台线程移动
 * 标记；每到一段的终点在主线程报告当前位置（onMove），走完报告最后一点后再报 null。
 * 速度是每秒走过的段数，例如 5 个点（4 段）、速度 2 用 2 秒。
 */
class RouteAnimator(map: AMap) {

    interface PointListener {
        fun onMove(curLatLng: LatLng?)
    }

    private val mover = SmoothMarkerMover(map)
    private val main = Handler(Looper.getMainLooper())
    private var speed = SmoothMarkerMover.DEFAULT_SPEED
    private var points: List<LatLng> = emptyList()
    private var listener: PointListener? = null
    @Volatile
    private var finished = false

    fun setSpeed(speed: Float) {
        this.speed = if (speed > 0) speed else SmoothMarkerMover.DEFAULT_SPEED
    }

    fun setIcon(icon: BitmapDescriptor) = mover.setIcon(icon)

    /** The path; fewer than two points give no marker and no move. */
    fun setPoints(points: List<LatLng>) {
        this.points = points
        mover.setDuration((points.size - 1).coerceAtLeast(1) / speed)
        mover.setPath(points)
    }

    fun setRotate(rotate: Float) = mover.setRotation(rotate)

    fun getMarker(): Marker? = mover.marker

    fun setMoveListener(listener: PointListener) {
        this.listener = listener
    }

    fun startMove() {
        finished = false
        mover.setListener { remaining ->
            val position = mover.position
            main.post {
                if (finished) return@post
                if (remaining <= 0.0) {
                    // the end: the last point of the path, then null
                    finished = true
                    listener?.onMove(points.lastOrNull() ?: position)
                    listener?.onMove(null)
                } else {
                    listener?.onMove(position)
                }
            }
        }
        mover.resume()
    }

    fun destroy() = mover.destroy()
}
