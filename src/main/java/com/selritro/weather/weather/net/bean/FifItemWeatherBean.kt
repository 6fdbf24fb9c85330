/*
 * Parcelable weather record for one forecast item. It holds sunrise, sunset, wind, air-quality and
 * description values, plus app-side fields for a time, whether this is the located city,
 * coordinates and a city code. writeToParcel and the parcel constructor handle the same eighteen
 * values in the same order, and CREATOR routes unparceling to that constructor. The nested
 * DescsBean follows the same scheme for its two strings.
 */
package com.selritro.weather.weather.net.bean

import android.os.Parcel
import android.os.Parcelable

class FifItemWeatherBean() : Parcelable {

    var fct: String? = null
    var tcr: String? = ""
    var sunr: String = ""
    var suns: String = ""
    var wdir: String = ""
    var ws: String = ""
    var aqi: String = ""
    var aqiLevel: String = ""
    var wt: String? = null
    var wtid: String = ""
    var descs: List<DescsBean>? = null
    var ybhsArrayList: List<WeatherBean.YbhsBean>? = null
    var allAqi: Aqi? = null

    /**
     * Reads values strictly in the order writeToParcel wrote them, so moving one read shifts every
     * later field. fct, tcr and wt keep a null as null, while the other strings fall back to an
     * empty string.
     */
    constructor(parcel: Parcel) : this() {
        fct = parcel.readString()
        tcr = parcel.readString()
        sunr = parcel.readString() ?: ""
        suns = parcel.readString() ?: ""
        wdir = parcel.readString() ?: ""
        ws = parcel.readString() ?: ""
        aqi = parcel.readString() ?: ""
        aqiLevel = parcel.readString() ?: ""
        wt = parcel.readString()
        wtid = parcel.readString() ?: ""
        // A list written as null comes back as null here, which is why descs and ybhsArrayList are
        // nullable.
        descs = parcel.createTypedArrayList(DescsBean.CREATOR)
        ybhsArrayList = parcel.createTypedArrayList(WeatherBean.YbhsBean.CREATOR)
        allAqi = parcel.readParcelable(Aqi::class.java.classLoader)
        // These properties are declared further down, but their initializers run inside this()
        // first, so the values read here are not overwritten.
        time = parcel.readString() ?: ""
        // The flag travels as one byte: true is written as 1, and any nonzero byte reads back as
        // true.
        isLocation = parcel.readByte() != 0.toByte()
        latData = parcel.readString() ?: ""
        lngData = parcel.readString() ?: ""
        cityCodeData = parcel.readString() ?: ""
    }

    /** 业务逻辑字段*/
    var time: String = ""
    var isLocation = false
    var latData: String = ""
    var lngData: String = ""
    var cityCodeData: String = ""

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(fct)
        parcel.writeString(tcr)
        parcel.writeString(sunr)
        parcel.writeString(suns)
        parcel.writeString(wdir)
        parcel.writeString(ws)
        parcel.writeString(aqi)
        parcel.writeString(aqiLevel)
        parcel.writeString(wt)
        parcel.writeString(wtid)
        parcel.writeTypedList(descs)
        parcel.writeTypedList(ybhsArrayList)
        parcel.writeParcelable(allAqi, flags)
        parcel.writeString(time)
        parcel.writeByte(if (isLocation) 1 else 0)
        parcel.writeString(latData)
        parcel.writeString(lngData)
        parcel.writeString(cityCodeData)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so that the platform finds it as the class's static CREATOR field when
     * unparceling.
     */
    companion object CREATOR : Parcelable.Creator<FifItemWeatherBean> {
        override fun createFromParcel(parcel: Parcel): FifItemWeatherBean {
            return FifItemWeatherBean(parcel)
        }

        override fun newArray(size: Int): Array<FifItemWeatherBean?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Written and read as desc then name; a null name comes back as an empty string.
     */
    class DescsBean() : Parcelable {
        var desc: String? = null
        var name: String = ""

        constructor(parcel: Parcel) : this() {
            desc = parcel.readString()
            name = parcel.readString() ?: ""
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(desc)
            parcel.writeString(name)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<DescsBean> {
            override fun createFromParcel(parcel: Parcel): DescsBean {
                return DescsBean(parcel)
            }

            override fun newArray(size: Int): Array<DescsBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
