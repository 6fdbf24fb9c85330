/*
 * Holds a cached string payload with its Long timestamp.
 */
package com.selritro.weather.weather.net.bean

class CacheBean(var timestamp: Long, var dataBean: String?) {
    /**
     * Equals 300000 ms (five minutes) and is the same for every instance.
     */
    val cacheTime = 5 * 60 * 1000L //通过指定缓存时间进行缓存

    override fun toString(): String {
        return "CacheBean(timestamp=$timestamp, dataBean=$dataBean, cacheTime=$cacheTime)"
    }
}
