/*
 * Keeps the user's cities, each with its latest weather, as one JSON list in SpHelper. That list
 * is read once into a volatile in-memory cache and rewritten in full on every save. Reads go
 * through getCityList, which locks only on the first load. saveWeather and saveCityList change a
 * copy and call save under the same lock, and save updates both storage and cache. The remaining
 * functions map names and levels to drawables and colors, or pass through to WeatherScene,
 * WeatherIconHelper and the app ViewModel. The nested IconNames serves individual pages using the
 * same list.
 */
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
    /**
     * Holds the whole list as Gson JSON.
     */
    private const val CITY_LIST_KEY = "key_city_weather_list"
    private const val REQUEST_REPORT_KEY = "key_weather_request_report"

    /** 城市本身的字段；恢复缓存时保留调用方的值 */
    private val cityFields = setOf(
        "regioncode", "regionname", "isLocation", "fromMapSdk", "latitude", "longitude", "location"
    )

    private val gson = Gson()
    /**
     * Guards the first load and every save, so two saves cannot interleave their copy-and-write.
     */
    private val lock = Any()

    /**
     * Null until the first read. Volatile so the check outside the lock sees a list published by
     * another thread.
     */
    @Volatile
    private var cache: List<WeatherBean>? = null

    /** 全部城市及其天气 */
    fun getCityList(): List<WeatherBean> {
        cache?.let { return it }
        synchronized(lock) {
            // Checked again inside the lock, so only one thread parses the JSON.
            cache?.let { return it }
            val json = SpHelper.getString(CITY_LIST_KEY, "")
            val list: List<WeatherBean> = try {
                // A missing key gives an empty list. JSON that parses to null also ends as an
                // empty list.
                if (json.isEmpty()) emptyList()
                else gson.fromJson<ArrayList<WeatherBean>>(json, object : TypeToken<ArrayList<WeatherBean>>() {}.type)
                    ?: emptyList()
            } catch (e: Exception) {
                // Malformed JSON is cached as an empty list and is not parsed again; the next save
                // overwrites it.
                emptyList()
            }
            cache = list
            return list
        }
    }

    fun getCachedWeatherList(): List<WeatherBean> = getCityList()

    fun cityList(): List<WeatherBean> = getCityList()
    fun getBackgroundRes(status: String?): Int = com.privovan.shunxin.weather.widget.WeatherScene.getBackgroundRes(status)
    fun getBottomBackgroundRes(status: String?): Int = com.privovan.shunxin.weather.widget.WeatherScene.getBottomBackgroundRes(status)
    fun setCloudAnimations(status: String?, yun1: com.airbnb.lottie.LottieAnimationView?, yun2: com.airbnb.lottie.LottieAnimationView?) = com.privovan.shunxin.weather.widget.WeatherScene.setCloudAnimations(status, yun1, yun2)
    fun setFullAnimation(status: String?, full: com.airbnb.lottie.LottieAnimationView?) = com.privovan.shunxin.weather.widget.WeatherScene.setFullAnimation(status, full)
    fun getCityWeathers(): List<WeatherBean> = getCityList()
    fun getIconResId(weatherId: String?): Int = weatherapp.business.module.push.notification.WeatherIconHelper.getWeatherIcon(weatherId)
    /**
     * An unknown or null name falls back to icon_life_other; for example, "紫外线" gives
     * icon_life_uv. getIdentifier returns 0 when no such drawable exists.
     */
    fun getIconRes(lifeName: String?): Int = drawableId("icon_life_" + mapOf("穿衣" to "dress", "紫外线" to "uv", "洗车" to "car", "感冒" to "cold", "运动" to "sport", "钓鱼" to "fish", "晨练" to "morning", "化妆" to "makeup", "晾晒" to "dry").getOrElse(lifeName.orEmpty()) { "other" })
    fun getWarnIconRes(type: String?): Int = drawableId("icon_warn_" + mapOf("暴雨" to "rainstorm", "大风" to "wind", "高温" to "heat", "寒潮" to "cold", "大雾" to "fog", "雷电" to "thunder", "台风" to "typhoon", "暴雪" to "snow", "冰雹" to "hail", "霾" to "haze").getOrElse(type.orEmpty()) { "other" })
    private fun drawableId(name: String): Int = app.common.library.utils.AppContext.getContext().let { it.resources.getIdentifier(name, "drawable", it.packageName) }
    /**
     * Matched by first character: "橙色预警" gives the orange pair. Null and anything unmatched get
     * the blue pair. levelTint uses entry 0 and levelColor uses entry 1.
     */
    fun getWarnLevelColors(level: String?): Array<String> = when { level.orEmpty().startsWith("红") -> arrayOf("#FF5A5A", "#E62E2E"); level.orEmpty().startsWith("橙") -> arrayOf("#FFA24C", "#FF7A1A"); level.orEmpty().startsWith("黄") -> arrayOf("#FFD24C", "#F5B400"); else -> arrayOf("#5AA9FF", "#2E7DE6") }
    fun getWeatherIcon(weatherId: String?): Int = weatherapp.business.module.push.notification.WeatherIconHelper.getWeatherIcon(weatherId)
    fun getAqiDesc(aqi: Int): String = weatherapp.business.module.push.notification.WeatherIconHelper.getAqiLevel(aqi.toString())
    fun getAqiIcon(aqi: Int): Int = weatherapp.business.module.push.notification.WeatherIconHelper.getAqiColors(getAqiDesc(aqi))[2]
    /** 空气质量页：等级（优、良、轻度…）的颜色，与通知栏同一套；levelColors 为色值文本 */
    fun levelColors(level: String?): String = String.format("#%06X", 0xFFFFFF and weatherapp.business.module.push.notification.WeatherIconHelper.getAqiColors(level)[0])
    /**
     * Fills the view with colors[0], sets the text to colors[1], and converts the 10 dp radius to
     * pixels. At density 3.0 the radius is 30 px. applyConfig runs after the config is changed so
     * the new shape takes effect.
     */
    fun applyLevelStyle(level: String?, view: com.melrivik.thirdlibrary.widget.shapview.ShapeView) {
        val colors = weatherapp.business.module.push.notification.WeatherIconHelper.getAqiColors(level)
        view.config.setSolidColor(colors[0])
        view.config.cornerRadius = 10f * view.resources.displayMetrics.density
        view.applyConfig(view.config)
        view.setTextColor(colors[1])
    }
    /** 预警页：等级的文字色、色条着色与类型图标；当前城市的天气（weatherLiveData 的值） */
    fun levelColor(level: String?): Int = android.graphics.Color.parseColor(getWarnLevelColors(level)[1])
    fun levelTint(level: String?): Int = android.graphics.Color.parseColor(getWarnLevelColors(level)[0])
    fun typeIcon(type: String?): Int = getWarnIconRes(type)
    /**
     * The current value of weatherLiveData, or null while nothing has been set.
     */
    fun getLvData(): com.privovan.shunxin.weather.net.bean.CurrentWeatherBean? = appkit.weather.core.common.ext.getAppViewModel().weatherLiveData.value

    val weatherList: List<WeatherBean>
        get() = getCityList()

    /** 用户的城市（与 getCityList() 相同，供按属性读的调用方） */
    val cityList: List<WeatherBean>
        /**
         * The JVM getter would be getCityList() and clash with the function of that name, so it is
         * renamed.
         */
        @JvmName("cityListValue") get() = getCityList()

    /** 加入一个城市：定位城市替换原来的定位城市并放在最前，其他城市加在末尾；同一城市已在列表里时替换它 */
    fun addWeather(bean: WeatherBean, position: Int = Int.MAX_VALUE, isLocation: Boolean = false) {
        // A location city skips the search and goes to the front. Any other city replaces an
        // existing non-location entry with the same non-empty regioncode. For example, a match at
        // index 2 is replaced in place, while no match gives Int.MAX_VALUE and the city is
        // appended.
        val index = if (isLocation) -1 else getCityList().indexOfFirst { !it.isLocation && it.regioncode.isNotEmpty() && it.regioncode == bean.regioncode }
        saveWeather(bean, if (index >= 0) index else if (isLocation) -1 else Int.MAX_VALUE, isLocation)
    }

    /** position 处的城市天气；没有时为一个空的 WeatherBean */
    fun getWeather(position: Int): WeatherBean = getCityList().getOrNull(position) ?: WeatherBean()

    /**
     * 保存 position 处的城市天气；position 超出列表时加在末尾，定位城市放在最前。
     */
    fun saveWeather(bean: WeatherBean, position: Int, isLocation: Boolean) {
        synchronized(lock) {
            // Changes go into a copy; the cached list is replaced only by save.
            val list = ArrayList(getCityList())
            // Set on the caller's bean in every branch, before it is stored.
            bean.isLocation = isLocation
            // An in-range position replaces that entry even for a location bean, without removing
            // other location entries.
            if (position in list.indices) {
                list[position] = bean
            } else if (isLocation) {
                // Removes every earlier location entry before putting the new one first.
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
        // Copied, so later changes to the caller's list do not reach the cache.
        synchronized(lock) { save(ArrayList(list)) }
    }

    /**
     * 请求失败时把 position 处缓存的天气填回 bean（同一城市时）；城市字段保持 bean 自己的值。
     */
    fun restoreWeather(bean: WeatherBean, position: Int) {
        // Does nothing unless position holds a cached city with the same regioncode.
        val cached = getCityList().getOrNull(position) ?: return
        if (cached.regioncode != bean.regioncode) return
        // Walks the class and its superclasses up to Any, copying each non-static field outside
        // cityFields by reflection. Object fields are copied as references, so the bean and the
        // cached entry then share them.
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
        // With no stored time the default 0 is compared, so the first call reports.
        if (DateFormatter.isSameDay(now, SpHelper.getLong(REQUEST_REPORT_KEY, 0L))) return false
        // Recorded before returning, so a second call on the same day returns false even if the
        // report itself fails.
        SpHelper.putValue(REQUEST_REPORT_KEY, now)
        return true
    }

    private fun save(list: ArrayList<WeatherBean>) {
        // Serialises the entire list. The cache is replaced after the write.
        SpHelper.putValue(CITY_LIST_KEY, gson.toJson(list))
        cache = list
    }

    object IconNames {
        /** 等待天气刷新的桌面小部件 id；不为空时由 WidgetBroadcast 的 refresh 动作刷新 */
        private val pendingWidgets = mutableListOf<Int>()

        /**
         * Returns the backing list itself, so callers add and remove ids in place.
         */
        fun pendingIcons(): MutableList<Int> = pendingWidgets

        fun cityWeatherList(): List<WeatherBean> = getCityList()

        /** 台风路径页：当前城市（第一个城市）的名称、代码与坐标；没有城市或坐标时 latlng 为 null */
        fun getCurrentCity(): com.privovan.shunxin.weather.net.bean.cityBean = com.privovan.shunxin.weather.net.bean.cityBean().apply {
            val city = getCityList().firstOrNull()
            name = city?.regionname.orEmpty()
            code = city?.regioncode.orEmpty()
            // location.lat is preferred, falling back to latitude. For example, an empty lat with
            // latitude "31.2" gives 31.2, and text that is not a number gives null.
            val lat = (city?.location?.lat ?: "").ifEmpty { city?.latitude.orEmpty() }.toDoubleOrNull()
            val lng = (city?.location?.lng ?: "").ifEmpty { city?.longitude.orEmpty() }.toDoubleOrNull()
            // Both coordinates must parse; otherwise latlng stays null.
            latlng = if (lat != null && lng != null) com.amap.api.maps.model.LatLng(lat, lng) else null
        }

        /** 15 日逐日详情页：天气图标与详情格（名称）图标 */
        fun iconForWeatherId(weatherId: String?): Int = getWeatherIcon(weatherId)
        /**
         * Unknown names fall back to icon_desc_other; for example, "日出" gives icon_desc_sunrise.
         */
        fun iconForName(name: String?): Int = drawableId("icon_desc_" + mapOf("白天" to "day", "夜间" to "night", "风向风力" to "wind", "空气质量" to "air", "日出" to "sunrise", "日落" to "sunset").getOrElse(name.orEmpty()) { "other" })

        /** 城市管理页：全部城市（同 WeatherIconMapper.getCityList） */
        fun getCityList(): List<WeatherBean> = WeatherIconMapper.getCityList()

        /** 城市管理页：加入城市；定位城市替换原来的定位城市并放在最前，其他城市放在 position（超出时在末尾） */
        fun addCity(bean: WeatherBean, position: Int, isLocation: Boolean) =
            if (!isLocation && position in WeatherIconMapper.getCityList().indices) {
                // An in-range non-location city is inserted at position, shifting later cities
                // back. Inserting at 1 into three cities makes it index 1 of four. Other cases go
                // to saveWeather: a location city goes first, and an out-of-range position is
                // appended.
                bean.isLocation = false
                saveCityList(WeatherIconMapper.getCityList().toMutableList().apply { add(position, bean) })
            } else saveWeather(bean, if (isLocation) -1 else position, isLocation)

        /** 城市管理页：删除 position 处的城市 */
        fun removeCity(position: Int) =
            saveCityList(WeatherIconMapper.getCityList().filterIndexed { index, _ -> index != position })

        /** 18 点到次日 6 点算夜间 */
        fun isNight(): Boolean {
            val hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
            // Hours 18 to 23 and 0 to 5 count as night, so 5:59 is night and 6:00 is day.
            return hour >= 18 || hour < 6
        }
    }
}
