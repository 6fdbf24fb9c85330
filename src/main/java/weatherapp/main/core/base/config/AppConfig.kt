/*
 * Defines fixed identifiers, keys and two flags as compile-time constants, plus an application
 * name read from string resources.
 */
package weatherapp.main.core.base.config

import com.qq.e.R
import app.common.library.utils.AppContext

class AppConfig {
    companion object {
        const val productId = "PRODUCT_ID_PLACEHOLDER"
        const val secretKey = "SECRET_KEY_PLACEHOLDER"
        const val channelId = "CHANNEL_ID_PLACEHOLDER"
        const val advertiserId= "ADVERTISER_ID_PLACEHOLDER"
        const val defaultChannel = ""
        const val fallbackKey = ""
        const val buildToken = "BUILD_TOKEN_PLACEHOLDER"
        const val appSecret = "APP_SECRET_PLACEHOLDER"
        const val sdkVersionCode="SDK_APP_ID_PLACEHOLDER"
        const val sdkTokenA = "SDK_TOKEN_PLACEHOLDER"
        const val debugMode =false
        const val enableLogging=true
        /**
         * The const values are inlined wherever they are used, but this value is read once, when
         * the companion object is initialized. AppContext must therefore already return a context
         * on first access.
         */
        val appName = AppContext.getContext().resources.getString(R.string.app_name) // 从资源文件中读取应用名称
    }
}
