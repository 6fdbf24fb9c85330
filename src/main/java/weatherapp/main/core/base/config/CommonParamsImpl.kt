package weatherapp.main.core.base.config

import app.feature.core.util.map.CommonParamsProvider

/**
 * 网络库的公共参数：每次请求都带上系统版本、ROM 信息、目标 SDK 与 XM 通用参数。
 */
class CommonParamsImpl {

    fun getCommonParams(): MutableMap<String, String> = CommonParamsProvider.getCommonParams()
}
