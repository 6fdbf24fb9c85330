/*
 * Reads and writes objects by key through SpHelper. getList parses the stored string itself with
 * Gson as a List of the given class.
 */
package com.cyralin.baselibrary.utils

import app.common.library.utils.SpHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/** V1.4.6 基础库的对象缓存（JSON 存在 SpHelper 里） */
object CacheStore {
    fun <T> getObject(key: String, clazz: Class<T>): T? = SpHelper.getObject(key, clazz)

    fun putObject(key: String, value: Any?) = SpHelper.putObject(key, value)

    fun <T> getList(key: String, clazz: Class<T>): List<T>? = try {
        Gson().fromJson<List<T>>(SpHelper.getString(key, ""), TypeToken.getParameterized(List::class.java, clazz).type)
    } catch (e: Exception) {
        // Any parse failure, such as a stored string that is not a JSON array, yields null rather
        // than an exception.
        null
    }
}
