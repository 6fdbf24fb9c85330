/*
 * Gathers server hosts, path segments and web page addresses, and builds the policy and agreement
 * links from one rule page plus shared query parameters. Every non-const value is computed once,
 * when the object is first touched, so the timestamp stays fixed for the process.
 */
package weatherapp.main.core.base.config

import app.channel.base.helper.ChannelHelper
import app.common.library.utils.AppContext
import app.common.library.utils.AppResources

object LinkConfig {
    const val consoleApiHost = "http://console-sdk-api.vendor-one.example"
    const val consoleApiHttpsHost = "https://console-sdk-api.vendor-two.example"
    /**
     * These are var, so the risk hosts can be reassigned at runtime, unlike the const hosts above.
     */
    var testFengkongHost = "http://test-risk-api.vendor-four.example"
    var fengkongHost = "https://risk-api.vendor-four.example"
    const val riskPath = "risk"
    const val serverPath = "server"
    private const val ruleUrl = "http://rule.vendor-three.example/rule.html"
    // 公共查询参数：时间戳、包名和渠道
    var queryParams = "?v=" + System.currentTimeMillis() + "&pkgName=" +
            AppResources.AppPackageInfo.packageName + "&channel=" +
            ChannelHelper.getChannel(AppContext.getContext())
    /**
     * queryParams is copied in here at initialization, so reassigning it later does not change
     * this link or agreeUrl. The two links differ only in their notify value.
     */
    var policyUrl =ruleUrl + queryParams + "&notify=policy"
    var agreeUrl =ruleUrl + queryParams + "&notify=agree"

    const val widgetProUrl = "http://h5.vendor-two.example/event/addWidget/pro/index.html"
    const val widgetTestUrl = "http://h5.vendor-two.example/event/addWidget/test/index.html"

}
