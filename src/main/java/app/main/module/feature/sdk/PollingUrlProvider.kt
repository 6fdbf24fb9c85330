package app.main.module.feature.sdk

import app.base.api.polling.PollingUrlSource
import app.base.util.text.StringLogUtils.concatTwoStrings

/**
 * 说明：
 * 自定义轮训地址
 */
class PollingUrlProvider : PollingUrlSource {
    override fun getPollingUrl(): String? {
        // The same fixed address is returned on every call.
        return concatTwoStrings("https://config-host.example", "/app-control/polling.config")
    }
}
