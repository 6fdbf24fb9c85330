/*
 * Declares the Retrofit endpoints as suspend functions, so each call runs inside a coroutine and
 * either returns the parsed body or throws. Every method carries one Domain-Name header taken from
 * the companion constants. ApiClient installs a resolver that turns the header's name into a host,
 * so these relative paths are not tied to the default base URL. Most weather and air calls wrap
 * their data in BaseResponse. Control, risk, polling and the information channel calls return raw
 * beans or Gson trees that callers unpack themselves. Risk and polling post form-encoded maps to
 * paths held in LinkConfig.
 */
package com.privovan.shunxin.weather.net

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.melrivik.thirdlibrary.net.bean.BaseResponse
import com.privovan.shunxin.information.bean.AllChannelBean
import com.privovan.shunxin.weather.net.bean.ControlBean
import com.privovan.shunxin.weather.net.bean.Location
import com.privovan.shunxin.weather.net.bean.SpecialControlBean
import com.privovan.shunxin.weather.net.bean.WeatherBean
import com.privovan.shunxin.weather.net.bean.WeatherForecastBean
import com.privovan.shunxin.weather.net.bean.CityWeatherSearchBean
import com.privovan.shunxin.weather.net.bean.FortyWeatherBean
import com.privovan.shunxin.weather.net.bean.MapCityWeatherBean
import com.privovan.shunxin.weather.net.bean.TtsTokenBean
import com.privovan.shunxin.weather.net.bean.WeatherRainBean
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query
import weatherapp.main.core.base.config.LinkConfig

/**
 * 应用的接口。请求头 Domain-Name 指明所用的域名（见 AppViewModel.initDomains）：
 * control 云控，native 天气与资讯，risk 风控，server 保活轮询。
 */
@JvmSuppressWildcards
interface ApiService {
    companion object {
        /**
         * Selects the host for the cloud-control calls, getControl and getSpecialControl.
         */
        const val CONTROL = "Domain-Name: control"
        /**
         * Shared by every weather, air, map, typhoon, information, TTS and log call.
         */
        const val NATIVE = "Domain-Name: native"
        /**
         * Only getRiskLevel uses this host.
         */
        const val RISK = "Domain-Name: risk"
        /**
         * Only serverPolling uses this host.
         */
        const val SERVER = "Domain-Name: server"
    }

    /** 按定位坐标取天气 */
    @Headers(NATIVE)
    @GET("weather/location")
    suspend fun getLocationWeather(
        @Query("lng") lng: String,
        @Query("lat") lat: String,
        @Query("regionname") regionname: String,
        @Query("province") province: String,
        @Query("city") city: String,
        @Query("district") district: String,
        @Query("location_type") locationType: String
    ): BaseResponse<WeatherBean>

    /** 地图选点的城市：按区域代码与坐标取天气 */
    @Headers(NATIVE)
    @GET("weather/map")
    suspend fun getMapWeather(
        @Query("regioncode") regioncode: String,
        @Query("lng") lng: String,
        @Query("lat") lat: String
    ): BaseResponse<WeatherBean>

    /** 一年的节假日（service=App.Tools.Holiday，sign 为参数 JSON 的签名）：日期 yyyy-MM-dd → {type: 1 休息日, 2 调休上班日} */
    @Headers(NATIVE)
    @GET("tools/holiday")
    suspend fun getHolidays(
        @Query("service") service: String,
        @Query("year") year: String,
        @Query("sign") sign: String
    ): BaseResponse<JsonObject?>

    /** 按区域代码取天气 */
    @Headers(NATIVE)
    @GET("weather/region")
    suspend fun getWeather(@Query("regioncode") regioncode: String): BaseResponse<WeatherBean>

    /** 按请求方 IP 取大致位置（省、市），选城市页推荐本地城市用 */
    @Headers(NATIVE)
    @GET("ip/location")
    suspend fun getIpLocation(): BaseResponse<com.privovan.shunxin.weather.net.bean.IpLocation?>

    /** 天气预报提醒；location 以 JSON 文本传递，为 null 时不传 */
    @Headers(NATIVE)
    @GET("weather/forecast")
    suspend fun getWeatherForecast(
        @Query("regioncode") region: String,
        @Query("location") location: Location?,
        @Query("code") code: String
    ): BaseResponse<WeatherForecastBean>

    /** 云控配置 */
    @Headers(CONTROL)
    @GET("control")
    suspend fun getControl(): ControlBean

    /** 特殊控制（带服务器时间） */
    @Headers(CONTROL)
    @GET("control/special")
    suspend fun getSpecialControl(): BaseResponse<SpecialControlBean>

    /** 风控等级：结果在响应的编码字段里 */
    @Headers(RISK)
    @FormUrlEncoded
    @POST(LinkConfig.riskPath)
    suspend fun getRiskLevel(@FieldMap params: Map<String, String>): JsonObject

    /** 保活轮询：结果在响应的 data 字段里（编码文本） */
    @Headers(SERVER)
    @FormUrlEncoded
    @POST(LinkConfig.serverPath)
    suspend fun serverPolling(@FieldMap params: Map<String, String>): JsonObject

    /**
     * Posts one log entry as the form fields type and log. The return type is Unit, so Retrofit
     * discards the response body and only a failed request surfaces, as an exception.
     */
    @Headers(NATIVE)
    @FormUrlEncoded
    @POST("log/upload")
    suspend fun uploadLog(@Field("type") type: String, @Field("log") log: String): Unit

    /**
     * Same form fields and Unit return as uploadLog, differing only in the path it posts to.
     */
    @Headers(NATIVE)
    @FormUrlEncoded
    @POST("log/event")
    suspend fun uploadEventLog(@Field("type") type: String, @Field("log") log: String): Unit

    /** 全部资讯频道 */
    @Headers(NATIVE)
    @GET("info/channel/all")
    suspend fun getInfoAllChannel(): AllChannelBean

    /** 资讯标签页 */
    @Headers(NATIVE)
    @GET("info/channel/tabs")
    suspend fun getInfoTabs(): JsonElement

    /** 资讯频道 channel 的第 page 页文章（从 1 起） */
    @Headers(NATIVE)
    @GET("info/news")
    suspend fun getInfoNews(@Query("channel") channel: String, @Query("page") page: Int): com.privovan.shunxin.information.bean.InfoBean

    /** 语音播报的 token */
    @Headers(NATIVE)
    @GET("tts/token")
    suspend fun getTtsToken(): BaseResponse<TtsTokenBean?>

    /** 地图选点处城市的最高、最低温 */
    @Headers(NATIVE)
    @GET("weather/map/city")
    suspend fun getMapCityWeather(@Query("lng") lng: String, @Query("lat") lat: String): BaseResponse<MapCityWeatherBean?>

    /** 同 getMapCityWeather（空气质量地图页） */
    @Headers(NATIVE)
    @GET("weather/map/city")
    suspend fun fetchCityWeather(@Query("lng") lng: String, @Query("lat") lat: String): BaseResponse<MapCityWeatherBean?>

    /** 按区域代码查城市当天的天气 */
    @Headers(NATIVE)
    @GET("weather/search")
    suspend fun searchCity(@Query("regioncode") regioncode: String): BaseResponse<List<CityWeatherSearchBean>?>

    /** 降水雷达图：images 的每项是一帧，第一个元素为图片地址 */
    @Headers(NATIVE)
    @GET("map/rain/images")
    suspend fun getRainImages(
        @Query("lng") lng: String,
        @Query("lat") lat: String,
        @Query("level") level: String
    ): BaseResponse<JsonObject?>

    /** 选点处未来两小时的降水 */
    @Headers(NATIVE)
    @GET("map/rain")
    suspend fun getRegionRain(
        @Query("lng") lng: String,
        @Query("lat") lat: String,
        @Query("regionname") regionname: String
    ): BaseResponse<WeatherRainBean?>

    /** 空气质量地图：images 的格式同 getRainImages */
    @Headers(NATIVE)
    @GET("map/air/images")
    suspend fun fetchAirImages(@Query("lng") lng: String, @Query("lat") lat: String): BaseResponse<JsonObject?>

    /** 40 天预报（按区域代码） */
    @Headers(NATIVE)
    @GET("weather/forty/region")
    suspend fun fetchForecastByRegion(
        @Query("regioncode") regioncode: String,
        @Query("regionname") regionname: String
    ): BaseResponse<FortyWeatherBean?>

    /** 40 天预报（定位城市，带定位坐标与省市区） */
    @Headers(NATIVE)
    @GET("weather/forty/location")
    suspend fun fetchForecastByLocation(
        @Query("lng") lng: String,
        @Query("lat") lat: String,
        @Query("province") province: String,
        @Query("city") city: String,
        @Query("district") district: String,
        @Query("location_type") locationType: String,
        @Query("regioncode") regioncode: String,
        @Query("regionname") regionname: String
    ): BaseResponse<FortyWeatherBean?>

    /** 全国城市空气质量排名（按 AQI 从好到差） */
    @Headers(NATIVE)
    @GET("air/rank")
    suspend fun getAirRank(): BaseResponse<com.privovan.shunxin.weather.net.bean.AirRankBean?>

    /** 按区域代码取空气质量（AQI、污染物、24 小时与 15 天） */
    @Headers(NATIVE)
    @GET("air/region")
    suspend fun getAirByRegion(@Query("regioncode") regioncode: String): BaseResponse<com.privovan.shunxin.weather.net.bean.AirBean?>

    /** 按定位坐标取空气质量 */
    @Headers(NATIVE)
    @GET("air/location")
    suspend fun getAirByLocation(
        @Query("lng") lng: String,
        @Query("lat") lat: String,
        @Query("regionname") regionname: String
    ): BaseResponse<com.privovan.shunxin.weather.net.bean.AirBean?>

    /** 区域的空气质量监测站点（名称、AQI、坐标）；没有区域代码（定位城市）时按坐标 */
    @Headers(NATIVE)
    @GET("air/position")
    suspend fun getAirPosition(
        @Query("regioncode") regioncode: String,
        @Query("lng") lng: String,
        @Query("lat") lat: String
    ): BaseResponse<List<com.privovan.shunxin.weather.net.bean.AirPositionBean.Postion>?>

    /** 空气质量地图的城市与站点 */
    @Headers(NATIVE)
    @GET("map/air/positions")
    suspend fun getAirMapPositions(@Query("lng") lng: String, @Query("lat") lat: String): BaseResponse<com.privovan.shunxin.weather.net.bean.AirPositionBean?>

    /** 活跃台风的列表与路径 */
    @Headers(NATIVE)
    @GET("typhoon/list")
    suspend fun getTyphoonList(@Query("lng") lng: String, @Query("lat") lat: String): BaseResponse<List<com.privovan.shunxin.weather.net.bean.TyphoonBean>?>
}
