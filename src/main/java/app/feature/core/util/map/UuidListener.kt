/*
 * Stores a non-empty UUID in SpHelper under atUuidKey through one lazily created instance. Null or
 * empty values leave the stored one unchanged.
 */
package app.feature.core.util.map

import app.common.library.utils.SpHelper
import weatherapp.main.core.base.config.AdConfigHolder

/**
 * 接收 AID 引擎生成的设备 UUID，保存在 AdConfigHolder.ConfigKeys.atUuidKey 下。
 */
class UuidListener private constructor() {

    fun onUUID(uuid: String?) {
        if (uuid.isNullOrEmpty()) return
        SpHelper.putValue(AdConfigHolder.ConfigKeys.atUuidKey(), uuid)
    }

    companion object {
        val instance: UuidListener by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            UuidListener()
        }
    }
}
