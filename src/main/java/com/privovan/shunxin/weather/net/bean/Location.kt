/*
 * Serializable record of one location result: a numeric state and type, a timestamp, address parts
 * and coordinates stored as strings that default to empty, and a nullable error code and message.
 * Because it is Serializable, the whole object can be passed or stored at once.
 */
package com.privovan.shunxin.weather.net.bean

import java.io.Serializable

class Location : Serializable {
    var state = 0
    var address: String = ""

    var locationType = 0  //定位类型

    var time:Long = 0 //定位返回时间
    /**
     * json对象
     */
    var province:String = "" //省
    var city: String = "" //市
    var country:String = "" //区县
    var district:String = "" //城区
    var street: String = ""  //街道路
    var lat: String = "" //纬度
    var lng: String = "" // 经度


    /**
     * 高德对象
     */
    var errorCode:String? = null //错误码
    var errorMessage:String? = null  //错误信息


    /**
     * The text covers every field except locationType.
     */
    override fun toString(): String {
        return "Location(state=$state, address='$address', time=$time, province='$province', city='$city', country='$country', district='$district', street='$street', lat='$lat', lng='$lng', errorCode=$errorCode, errorMessage=$errorMessage)"
    }

}
