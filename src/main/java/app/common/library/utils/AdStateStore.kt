/*
 * Groups ad-related keys under fixed prefixes in SpHelper's store.
 */
package app.common.library.utils

/**
 * 广告状态的键值存储。
 */
object AdStateStore {

    /** 各广告位（pgtype）最后一次被用户关闭的时间（毫秒） */
    val lastScreenState = KeyedStore("ad_last_close_")

    /** SpHelper 上加了前缀的一组键 */
    class KeyedStore(private val prefix: String) {
        // The prefix goes before the key: key "home" is stored as "ad_last_close_home"; a null
        // value writes nothing.
        fun putValue(key: String, value: Any?) = SpHelper.putValue(prefix + key, value)
    }
}
