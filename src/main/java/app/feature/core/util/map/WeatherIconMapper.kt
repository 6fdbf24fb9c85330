package app.feature.core.util.map

import app.common.library.utils.SpHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.privovan.shunxin.weather.net.bean.WeatherBean
import java.lang.reflect.Modifier
import java.util.Calendar

/**
 * 城市天气列表：用户的城市（定位城市在前）与每个城市最近一次的天气，保存在 SpHelper 里。
 */
object WeatherIconMapper {
    private const val CITY_LIST_KEY = "key_city_weather_list"
    private const val REQUEST_REPORT_KEY = "key_weather_request_report"

    /** 城市本身的字段；恢复缓存时保留调用方的值 */
    private val cityFields = setOf(
        "regioncode", "regionname", "isLocation", "fromMapSdk", "latitude", "longitude", "location"
    )

    private val gson = Gson()
    private val lock = Any()

    @Volatile
    private var cache: List<WeatherBean>? = null

    /** 全部城市及其天气 */
    fun getCityList(): List<WeatherBean> {
        cache?.let { return it }
        synchronized(lock) {
            cache?.let { return it }
            val json = SpHelper.getString(CITY_LIST_KEY, "")
            val list: List<WeatherBean> = try {
                if (json.isEmpty()) emptyList()
                else gson.fromJson<ArrayList<WeatherBean>>(json, object : TypeToken<ArrayList<WeatherBean>>() {}.type)
                    ?: emptyList()
            } catch (e: Exception) {
                emptyList()
            }
            cache = list
            return list
        }
    }

    fun getCachedWeatherList(): List<WeatherBean> = getCityList()

    fun cityList(): List<WeatherBean> = getCityList()

    val weatherList: List<WeatherBean>
        get() = getCityList()

    /** position 处的城市天气；没有时为一个空的 WeatherBean */
    fun getWeather(position: Int): WeatherBean = getCityList().getOrNull(position) ?: WeatherBean()

    /**
     * 保存 position 处的城市天气；position 超出列表时加在末尾，定位城市放在最前。
     */
    fun saveWeather(bean: WeatherBean, position: Int, isLocation: Boolean) {
        synchronized(lock) {
            val list = ArrayList(getCityList())
            bean.isLocation = isLocation
            if (position in list.indices) {
                list[position] = bean
            } else if (isLocation) {
                list.removeAll { it.isLocation }
                list.add(0, bean)
            } else {
                list.add(bean)
            }
            save(list)
        }
    }

    /** 替换整个城市列表 */
    fun saveCityList(list: List<WeatherBean>) {
        synchronized(lock) { save(ArrayList(list)) }
    }

    /**
     * 请求失败时把 position 处缓存的天气填回 bean（同一城市时）；城市字段保持 bean 自己的值。
     */
    fun restoreWeather(bean: WeatherBean, position: Int) {
        val cached = getCityList().getOrNull(position) ?: return
        if (cached.regioncode != bean.regioncode) return
        var clazz: Class<*>? = WeatherBean::class.java
        while (clazz != null && clazz != Any::class.java) {
            for (field in clazz.declaredFields) {
                if (Modifier.isStatic(field.modifiers) || field.name in cityFields) continue
                field.isAccessible = true
                field.set(bean, field.get(cached))
            }
            clazz = clazz.superclass
        }
    }

    /** 天气请求的上报每天一次：今天还没报过时返回 true 并记下 */
    fun shouldReportRequest(): Boolean {
        val now = System.currentTimeMillis()
        if (DateFormatter.isSameDay(now, SpHelper.getLong(REQUEST_REPORT_KEY, 0L))) return false
        SpHelper.putValue(REQUEST_REPORT_KEY, now)
        return true
    }

    private fun save(list: ArrayList<WeatherBean>) {
        SpHelper.putValue(CITY_LIST_KEY, gson.toJson(list))
        cache = list
    }

    object IconNames {
        /** 等待天气刷新的桌面小部件 id；不为空时由 WidgetBroadcast 的 refresh 动作刷新 */
        private val pendingWidgets = mutableListOf<Int>()

        fun pendingIcons(): MutableList<Int> = pendingWidgets

        fun cityWeatherList(): List<WeatherBean> = getCityList()

        /** 18 点到次日 6 点算夜间 */
        fun isNight(): Boolean {
            val hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
            return hour >= 18 || hour < 6
        }
    }
}
