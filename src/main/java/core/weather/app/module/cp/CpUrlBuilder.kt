/*
 * Builds the polling URL in this order: the domain from appModel or a fixed fallback host, then
 * the server path, then the common parameters overlaid with any parameters added through param.
 */
package core.weather.app.module.cp

import android.net.Uri
import app.feature.core.util.map.CommonParamsProvider
import appkit.weather.core.common.ext.appModel
import weatherapp.main.core.base.config.LinkConfig

/**
 * 保活轮询接口的完整地址（server 域名 + 路径），查询参数为公共参数。
 */
class CpUrlBuilder {
    private val params = LinkedHashMap<String, String>()

    /** 追加一个查询参数（覆盖同名的公共参数） */
    fun param(key: String, value: String): CpUrlBuilder {
        params[key] = value
        return this
    }

    fun build(): Uri {
        // Either an exception or a null domain from the lookup falls back to consoleApiHttpsHost.
        val host = try {
            appModel.getDomain("server")
        } catch (e: Exception) {
            null
        } ?: LinkConfig.consoleApiHttpsHost
        val builder = Uri.parse(host).buildUpon().appendEncodedPath(LinkConfig.serverPath)
        // The common parameters are copied first and the custom ones are put after them. This
        // keeps the common order, and a custom key replaces a common value in its existing
        // position.
        val all = LinkedHashMap<String, String>(CommonParamsProvider.getCommonParams())
        all.putAll(params)
        all.forEach { (key, value) -> builder.appendQueryParameter(key, value) }
        return builder.build()
    }
}
