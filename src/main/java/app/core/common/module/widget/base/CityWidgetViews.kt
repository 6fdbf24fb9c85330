/*
 * Builds the RemoteViews for the home-screen weather widgets from the first city in
 * WeatherIconMapper's list that is a location city or has a region code. With no such city only
 * the add-city panel shows; otherwise the texts, icon and publish time are filled, and the 4x3
 * layout also gets up to five hourly items. Every build wires the clicks: the weather area and the
 * add-city panel open MainActivity, and the refresh button sends ACTION_REFRESH to
 * WidgetBroadcast.
 */
package app.core.common.module.widget.base

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.RemoteViews
import app.feature.core.util.map.WeatherIconMapper
import com.privovan.shunxin.R
import com.privovan.shunxin.weather.MainActivity
import com.privovan.shunxin.weather.net.bean.WeatherBean
import com.privovan.shunxin.weather.notifycation.WidgetBroadcast
import weatherapp.business.module.push.notification.WeatherIconHelper

/**
 * 桌面小组件的内容：默认城市（城市列表的第一个，定位城市在前）保存的天气。
 * 点天气打开应用；点刷新发 WidgetBroadcast 的 "refresh" 广播，重新请求天气，请求成功后 WidgetUpdater 再刷新小组件。
 */
object CityWidgetViews {
    /** 4x3 小组件逐小时预报的格数 */
    private const val HOUR_COUNT = 5

    /** 默认城市；还没有城市时为 null */
    fun defaultCity(): WeatherBean? = WeatherIconMapper.getCityList().firstOrNull { it.isLocation || it.regioncode.isNotEmpty() }

    /** 用 layoutId 的布局刷新 ids 上的小组件 */
    fun update(context: Context, manager: AppWidgetManager, ids: IntArray, layoutId: Int) {
        // One RemoteViews is built and applied to all the given ids.
        manager.updateAppWidget(ids, build(context, layoutId, defaultCity()))
    }

    /**
     * Works for any of the widget layouts, so each layout must contain the view ids set here.
     */
    fun build(context: Context, layoutId: Int, city: WeatherBean?): RemoteViews {
        val views = RemoteViews(context.packageName, layoutId)
        // Only the temperature text depends on this: tc "21" shows "21°", an empty tc shows "--".
        val hasWeather = city != null && city.tc.isNotEmpty()
        views.setViewVisibility(R.id.ll_add_city, if (city == null) View.VISIBLE else View.GONE)
        // Exactly one of the two panels is visible: add-city with no city, weather info with one.
        views.setViewVisibility(R.id.ll_weather_info, if (city == null) View.GONE else View.VISIBLE)
        if (city != null) {
            views.setTextViewText(R.id.tv_location, city.regionname)
            views.setTextViewText(R.id.tv_temperature, if (hasWeather) "${city.tc}°" else "--")
            views.setTextViewText(R.id.tv_weather, city.wt)
            views.setImageViewResource(R.id.iv_weather_icon, WeatherIconHelper.getWeatherIcon(city.wtid))
            views.setTextViewText(R.id.tv_publish_time, publishText(city.fct))
            // Only the 4x3 layout has the hour container.
            if (layoutId == R.layout.layout_widget_43) {
                // Clears the container first, so only the items added below remain.
                views.removeAllViews(R.id.ll_weather_hours)
                // A city with fewer than five hours gets fewer items, and an empty list leaves the
                // row empty.
                city.ybhs.take(HOUR_COUNT).forEach { hour ->
                    val item = RemoteViews(context.packageName, R.layout.item_widget_hour)
                    // A time "<date> 14:00:00" shows "14:00"; a time without a space keeps its
                    // first five characters.
                    item.setTextViewText(R.id.tv_hour_time, hour.time.substringAfter(' ').take(5))
                    item.setImageViewResource(R.id.iv_hour_icon, WeatherIconHelper.getWeatherIcon(hour.wtid))
                    item.setTextViewText(R.id.tv_hour_temp, "${hour.tc}°")
                    views.addView(R.id.ll_weather_hours, item)
                }
            }
        }
        // The weather area and the add-city panel both open the app.
        views.setOnClickPendingIntent(R.id.rl_weather_container, openApp(context))
        views.setOnClickPendingIntent(R.id.ll_add_city, openApp(context))
        views.setOnClickPendingIntent(R.id.rl_refresh, refresh(context))
        return views
    }

    /** "yyyy-MM-dd HH:mm:ss" 的发布时间显示为 "HH:mm发布" */
    fun publishText(fct: String?): String {
        // Takes the text after the first space; a null time or one without a space gives "".
        val time = fct.orEmpty().substringAfter(' ', "")
        // "<date> 07:30:00" gives "07:30发布"; a time part shorter than five characters gives "".
        return if (time.length >= 5) time.substring(0, 5) + "发布" else ""
    }

    /**
     * FLAG_IMMUTABLE is added only from Android M, where the flag exists; newer Android versions
     * require a mutability flag.
     */
    private fun flags(): Int =
        PendingIntent.FLAG_UPDATE_CURRENT or (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0)

    private fun openApp(context: Context): PendingIntent {
        val intent = Intent(context, MainActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Request code 0 with an equal intent gives the same PendingIntent each time, so both
        // open-app clicks and all widgets share one.
        return PendingIntent.getActivity(context, 0, intent, flags())
    }

    private fun refresh(context: Context): PendingIntent {
        val intent = Intent(context, WidgetBroadcast::class.java).setAction(ACTION_REFRESH)
        // Same request code and action every time, so all widgets share one refresh PendingIntent.
        return PendingIntent.getBroadcast(context, 0, intent, flags())
    }

    /** WidgetBroadcast 收到后重新请求全部城市的天气 */
    const val ACTION_REFRESH = "refresh"
}
