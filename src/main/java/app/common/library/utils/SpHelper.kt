/*
 * Stores values in MMKV's default instance, which must be initialised before any call. putValue
 * picks an encode call by the value's runtime type and stores any other object as Gson JSON text;
 * the typed getters decode with a default, and getObject reads JSON text back into a class. A null
 * value writes nothing, and a missing, empty or unparseable object reads back as null.
 */
package app.common.library.utils

import com.google.gson.Gson
import com.tencent.mmkv.MMKV

/**
 * 键值存储（MMKV 默认实例）。对象以 Gson 的 JSON 文本保存；取不到或解析失败时为 null。
 */
object SpHelper {
    /**
     * One Gson instance is shared for writing and reading objects.
     */
    private val gson = Gson()

    /** 同一个对象，供按 instance 取用的调用方 */
    val instance: SpHelper
        get() = this

    /**
     * The default instance is fetched on each call rather than kept.
     */
    private fun mmkv(): MMKV = MMKV.defaultMMKV()

    /**
     * 按值的类型保存；其他类型转成 JSON 文本保存；null 不写入。
     */
    fun putValue(key: String, value: Any?) {
        // A type with no branch is stored as JSON text: a Short 5 is saved as the string "5", and
        // listOf(1, 2) as "[1,2]".
        when (value) {
            // Null leaves any existing value under the key unchanged.
            null -> return
            is String -> mmkv().encode(key, value)
            is Int -> mmkv().encode(key, value)
            is Long -> mmkv().encode(key, value)
            is Boolean -> mmkv().encode(key, value)
            is Float -> mmkv().encode(key, value)
            is Double -> mmkv().encode(key, value)
            is ByteArray -> mmkv().encode(key, value)
            else -> putObject(key, value)
        }
    }

    /**
     * Same behaviour as putValue.
     */
    fun put(key: String, value: Any?) = putValue(key, value)

    /** 保存对象的 JSON 文本；null 不写入 */
    fun <T> putObject(key: String, obj: T?) {
        // Null leaves the stored value as it was.
        if (obj == null) return
        mmkv().encode(key, gson.toJson(obj))
    }

    fun <T> getObject(key: String, clazz: Class<T>): T? {
        val json = getString(key, "")
        // A missing key reads as "", so it returns null without parsing.
        if (json.isEmpty()) return null
        return try {
            gson.fromJson(json, clazz)
        } catch (e: Exception) {
            // Text that is not valid JSON for the class gives null instead of throwing.
            null
        }
    }

    /**
     * A null from decodeString is replaced by the default as well.
     */
    fun getString(key: String, default: String = ""): String = mmkv().decodeString(key, default) ?: default

    fun getInt(key: String, default: Int = 0): Int = mmkv().decodeInt(key, default)

    fun getLong(key: String, default: Long = 0L): Long = mmkv().decodeLong(key, default)

    /** getLong(key, 0) 的简写 */
    fun readLong(key: String): Long = getLong(key, 0L)

    /**
     * Both go through putValue's type dispatch.
     */
    fun putLong(key: String, value: Long) = putValue(key, value)
    fun putBoolean(key: String, value: Boolean) = putValue(key, value)

    fun getBoolean(key: String, default: Boolean = false): Boolean = mmkv().decodeBool(key, default)

    fun getFloat(key: String, default: Float = 0f): Float = mmkv().decodeFloat(key, default)

    fun getDouble(key: String, default: Double = 0.0): Double = mmkv().decodeDouble(key, default)

    /**
     * True for a key of any stored type.
     */
    fun contains(key: String): Boolean = mmkv().containsKey(key)

    fun remove(key: String) {
        mmkv().removeValueForKey(key)
    }
}
