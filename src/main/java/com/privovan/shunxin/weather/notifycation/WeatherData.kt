/*
 * Carries the weather shown in the persistent notification and moves it between components as a
 * Parcelable. The JSON constructor lays a partial update over a previous instance field by field,
 * so a payload with only some keys keeps the other values. The Parcel constructor must read the
 * fields in exactly the order writeToParcel writes them.
 */
package com.privovan.shunxin.weather.notifycation

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

/**
 * 常驻通知栏显示的天气：当前温度、天气描述与图标、温度区间、空气质量、发布时间与地区。
 *
 * 可由天气 JSON 构造（缺少的字段取 [fallback] 的值），也由 Gson 解析或经 Intent 传递。
 * dataStatus：0 为最新数据，1 为旧数据，2 为已过期。
 */
class WeatherData() : Parcelable {
    var tc: String? = null
    var wt: String? = null
    var wtid: String? = null
    /** 天气图片的资源名（如 "drawable/w_qing"）；没有时为空串，图标改按 wtid 取 */
    var wtPic: String = ""
    var tcr: String? = null
    var aqi: String? = null
    var aqiLevel: String? = null
    var fct: String? = null
    var regionname: String? = null
    var dataStatus: Int = 0

    constructor(json: JSONObject?, fallback: WeatherData?) : this() {
        // A key counts only when it is present and not JSON null; otherwise the fallback's value
        // is kept. For example, {"tc":"21"} over a fallback with wt "sunny" gives tc "21" and wt
        // "sunny".
        fun text(key: String, old: String?): String? =
            if (json != null && json.has(key) && !json.isNull(key)) json.optString(key) else old
        tc = text("tc", fallback?.tc)
        wt = text("wt", fallback?.wt)
        wtid = text("wtid", fallback?.wtid)
        // wtPic is non-null, so a value missing from both sources becomes an empty string.
        wtPic = text("wtPic", fallback?.wtPic) ?: ""
        tcr = text("tcr", fallback?.tcr)
        aqi = text("aqi", fallback?.aqi)
        aqiLevel = text("aqiLevel", fallback?.aqiLevel)
        fct = text("fct", fallback?.fct)
        regionname = text("regionname", fallback?.regionname)
        // Falls back to the old status, then to 0 (latest data) when neither source has one.
        dataStatus = if (json != null && json.has("dataStatus")) json.optInt("dataStatus") else fallback?.dataStatus ?: 0
    }

    /**
     * Reads in the same order writeToParcel writes, so adding a field means changing both in step.
     */
    private constructor(parcel: Parcel) : this() {
        tc = parcel.readString()
        wt = parcel.readString()
        wtid = parcel.readString()
        wtPic = parcel.readString() ?: ""
        tcr = parcel.readString()
        aqi = parcel.readString()
        aqiLevel = parcel.readString()
        fct = parcel.readString()
        regionname = parcel.readString()
        dataStatus = parcel.readInt()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(tc)
        dest.writeString(wt)
        dest.writeString(wtid)
        dest.writeString(wtPic)
        dest.writeString(tcr)
        dest.writeString(aqi)
        dest.writeString(aqiLevel)
        dest.writeString(fct)
        dest.writeString(regionname)
        dest.writeInt(dataStatus)
    }

    override fun describeContents(): Int = 0

    /**
     * It is named CREATOR because the Android framework looks up a Parcelable's creator under that
     * name.
     */
    companion object CREATOR : Parcelable.Creator<WeatherData> {
        override fun createFromParcel(parcel: Parcel): WeatherData = WeatherData(parcel)
        override fun newArray(size: Int): Array<WeatherData?> = arrayOfNulls(size)
    }
}
