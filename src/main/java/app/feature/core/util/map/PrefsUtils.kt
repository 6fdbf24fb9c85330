/*
 * Implements ISPUtils on one private SharedPreferences file named by PREF_NAME, opened through the
 * application context on first use and cached in prefs. Every getter returns the stored value, or
 * the given fallback when the key is absent. Every setter writes one key through apply(), which
 * updates memory at once and writes to disk in the background.
 */
package app.feature.core.util.map

import android.content.Context
import android.content.SharedPreferences

import com.wss.bbb.e.common.ISPUtils

/**
 * SP存储工具
 */
object PrefsUtils : ISPUtils {

    private const val PREF_NAME: String = "xm_adv_lib_sp"
    /**
     * Null until the first call to any ISPUtils method; later calls reuse it whichever Context
     * they pass.
     */
    private var prefs: SharedPreferences? = null

    private fun getPreferences(context: Context): SharedPreferences {
        if (prefs == null) {
            prefs = context.applicationContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        }
        return prefs!!
    }

    override fun contains(context: Context, key: String): Boolean {
        return getPreferences(context).contains(key)
    }

    override fun getBoolean(context: Context, key: String, defaultValue: Boolean): Boolean {
        return getPreferences(context).getBoolean(key, defaultValue)
    }

    override fun getFloat(context: Context, key: String, fallback: Float): Float {
        return getPreferences(context).getFloat(key, fallback)
    }

    override fun getInt(context: Context, key: String, fallback: Int): Int {
        return getPreferences(context).getInt(key, fallback)
    }

    override fun getLong(context: Context, key: String, fallback: Long): Long {
        return getPreferences(context).getLong(key, fallback)
    }

    override fun getString(context: Context, key: String, fallback: String): String {
        // The fallback is non-null, so the !! relies on getString returning it when the key is
        // missing.
        return getPreferences(context).getString(key, fallback)!!
    }

    override fun putBoolean(context: Context, key: String, value: Boolean) {
        getPreferences(context).edit().putBoolean(key, value).apply()
    }

    override fun putFloat(context: Context, key: String, value: Float) {
        getPreferences(context).edit().putFloat(key, value).apply()
    }

    override fun putInt(context: Context, key: String, value: Int) {
        getPreferences(context).edit().putInt(key, value).apply()
    }

    override fun putLong(context: Context, key: String, value: Long) {
        getPreferences(context).edit().putLong(key, value).apply()
    }

    override fun putString(context: Context, key: String, value: String) {
        getPreferences(context).edit().putString(key, value).apply()
    }

}
