/*
 * Converts coordinates between the AMap and Baidu systems, builds air-quality marker icons from an
 * air position's aqi value and level, reverse-geocodes a coordinate with a Chinese locale, and
 * reads asset bytes. Marker icons take one of two paths. addAirMarker renders a view to a bitmap
 * through viewToBitmap and adds a draggable marker right away. createIconDescriptor hands the view
 * to the descriptor factory and adds nothing. The object holds no state, so its methods can be
 * called in any order.
 */
package app.feature.core.util.map

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.location.Address
import android.location.Geocoder
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.amap.api.location.CoordinateConverter
import com.amap.api.maps.AMap
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.privovan.shunxin.R
import com.privovan.shunxin.weather.net.bean.AirPositionBean
import app.common.library.utils.AppContext
import app.common.library.utils.ColorTinter
import app.common.base.ext.listOrEmpty
import app.common.base.ext.roundToTwoDecimals
import java.io.IOException
import java.io.InputStream
import java.util.Locale
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

// π * 3000 / 180，用于高德与百度坐标之间的转换
internal const val PI = 52.35987755982988

object AirMarkerHelper {

    /**
     * 判断该坐标处是否有高德地图数据
     *
     * @param latlng 坐标
     * @return Boolean
     */
    fun isAMapAvailable(latlng: LatLng): Boolean {
        return CoordinateConverter.isAMapDataAvailable(latlng.latitude, latlng.longitude)
    }

    /**
     * 高德地图转换百度地图
     *
     * @param gg_lng 高德经度
     * @param gg_lat 高德纬度
     * @return LatLng
     */
    fun gcjToBd09(gg_lng: Double, gg_lat: Double): LatLng {
        // Works in polar form: nudges the radius by a sine of latitude and the angle by a cosine
        // of longitude, both scaled by PI, then shifts by 0.0065 east and 0.006 north; it takes
        // longitude first and returns LatLng(lat, lng).
        val z = sqrt(gg_lng * gg_lng + gg_lat * gg_lat) + 0.00002 * sin(gg_lat * PI)
        val theta = atan2(gg_lat, gg_lng) + 0.000003 * cos(gg_lng * PI)
        val bd_lng = z * cos(theta) + 0.0065
        val bd_lat = z * sin(theta) + 0.006
        return LatLng(bd_lat, bd_lng)
    }

    /**
     * 百度地图转换高德地图
     *
     * @param bd_lat 百度纬度
     * @param bd_lng 百度经度
     * @return LatLng
     */
    fun bdToGcj(bd_lat: Double, bd_lng: Double): LatLng {
        // Undoes gcjToBd09 by removing the shift and then applying the nudges with opposite sign;
        // it takes latitude first, unlike gcjToBd09. The round trip is approximate because the
        // nudges here come from shifted values.
        val x = bd_lng - 0.0065
        val y = bd_lat - 0.006
        val z = sqrt(x * x + y * y) - 0.00002 * sin(y * PI)
        val theta = atan2(y, x) - 0.000003 * cos(x * PI)
        val lng = z * cos(theta)
        val lat = z * sin(theta)
        return LatLng(lat, lng)
    }

    /**
     * isBig true inflates the label layout with the aqi text over a background tinted from index 0
     * of the level texts; false uses only the level icon. Either view becomes a bitmap, and the
     * marker is added to aMap and returned.
     */
    fun addAirMarker(context: Context, aMap: AMap, latlng: LatLng, bean: AirPositionBean.Postion, isBig: Boolean = true): Marker {
        val view: View
        val bmp: Bitmap?
        if (isBig){
            view = View.inflate(context, R.layout.item_map_air_marker_info, null)
            val bg = view.findViewById<ImageView>(R.id.bg)
            val air = view.findViewById<TextView>(R.id.air)
            air.text = bean.aqi
            ColorTinter.tint(bg, CityRepository.AirLevelResolver.getAirLevelTexts(bean.aqiLevel).listOrEmpty(0))
            bmp = viewToBitmap(view)
        }else {
            view = ImageView(context)
            view.setImageResource(CityRepository.AirLevelResolver.getAirIconRes(bean.aqiLevel))
            bmp = viewToBitmap(view)
        }
        val markerOptions = MarkerOptions().apply {
            position(latlng)
            draggable(true)//设置Marker可拖动
            icon(BitmapDescriptorFactory.fromBitmap(bmp))
        }
        return aMap.addMarker(markerOptions)
    }

    fun viewToBitmap(view: View): Bitmap?{
        //由于所加载的布局并未显示在界面中，因此需要手动测量所加载布局的宽高，然后再进行显示
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        // Lays the view out at the origin with its measured size, so the drawing cache that
        // follows has that size.
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        // 将 View 转换为 Bitmap
        view.buildDrawingCache(false)
        return view.drawingCache
    }

    /**
     * Returns null if the asset cannot be opened. Otherwise it sizes the array from available()
     * and fills it with one read. If that read throws, the allocated array is still returned. The
     * stream is closed once it has been opened.
     */
    fun readAssetBytes(context: Context, FileStr: String): ByteArray? {
        var bytes: ByteArray? = null
        var inputStream: InputStream? = null
        try {
            inputStream = context.resources.assets.open(FileStr)
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }
        try {
            val size = inputStream.available()
            bytes = ByteArray(size)
            inputStream.read(bytes!!)
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                inputStream.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return bytes
    }

    fun getAdminAreaName(latLng: LatLng,context: Context): String {
        var adminArea = ""
        // Asks for at most one result. A found address gives its adminArea, or an empty string
        // when that field is null. No result or an IOException gives a label of the form
        // N<lat>°，E<lng>° built with roundToTwoDecimals(2).
        val gc = Geocoder(context, Locale.CHINESE)
        try {
            val locationList: MutableList<Address> =
                gc.getFromLocation(latLng.latitude, latLng.longitude, 1)
            if (locationList.isNotEmpty()) {
                adminArea = (locationList.listOrEmpty(0)).adminArea ?: ""

            }else{
                adminArea = "N" + latLng.latitude.roundToTwoDecimals(2) + "°，E" + latLng.longitude.roundToTwoDecimals(2) + "°"
            }
        } catch (e: IOException) {
            adminArea = "N" + latLng.latitude.roundToTwoDecimals(2) + "°，E" + latLng.longitude.roundToTwoDecimals(2) + "°"
            e.printStackTrace()
        }
        return adminArea
    }

    fun getAddress(latLng: LatLng,context: Context): Address? {
        var address: Address? = null
        // Does the same lookup as getAdminAreaName but returns the Address, or null when nothing
        // is found or an IOException is thrown.
        val gc = Geocoder(context, Locale.CHINESE)
        try {
            val locationList: MutableList<Address> =
                gc.getFromLocation(latLng.latitude, latLng.longitude, 1)
            if (locationList.isNotEmpty()) {
                address = locationList.listOrEmpty(0)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return address
    }

    fun createMarkerOptions(
        latLng: LatLng, res: Int, isVisit: Boolean = true
    ): MarkerOptions {
        val options = MarkerOptions()
        // anchor(0.5, 1) pins the icon's bottom centre to latLng, and the bitmap is decoded from
        // the application's resources.
        options.position(latLng).visible(isVisit).anchor(0.5f, 1f)
            .icon(
                BitmapDescriptorFactory
                    .fromBitmap(
                        BitmapFactory.decodeResource(
                            AppContext.getApplication().resources, res
                        )
                    )
            )
        options.setFlat(false)
        return options
    }

    /**
     * Builds the same two styles as addAirMarker with the flag inverted, so isSmall true gives the
     * bare level icon, and uses fromView instead of viewToBitmap.
     */
    fun createIconDescriptor(context: Context, bean: AirPositionBean.Postion, isSmall: Boolean): BitmapDescriptor {
        val descriptor: BitmapDescriptor
        if (isSmall) {
            val view = ImageView(context)
            view.setImageResource(CityRepository.AirLevelResolver.getAirIconRes(bean.aqiLevel))
            descriptor = BitmapDescriptorFactory.fromView(view)
        }else {
            val view = View.inflate(context, R.layout.item_map_air_marker_info, null)
            val bg = view.findViewById<ImageView>(R.id.bg)
            val air = view.findViewById<TextView>(R.id.air)
            air.text = bean.aqi
            ColorTinter.tint(bg, CityRepository.AirLevelResolver.getAirLevelTexts(bean.aqiLevel).listOrEmpty(0))
            descriptor = BitmapDescriptorFactory.fromView(view)
        }
        return descriptor
    }
}
