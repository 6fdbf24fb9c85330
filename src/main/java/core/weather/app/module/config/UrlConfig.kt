package core.weather.app.module.config

import weather.app.main.AppConfig
import weatherapp.main.core.base.config.LinkConfig

/**
 * 由 LinkConfig 的地址组成的接口地址。
 */
object UrlConfig {
    /** 风控接口的域名，测试包用测试域名 */
    fun riskUrl(): String = if (AppConfig.IS_TEST_MODE) LinkConfig.testFengkongHost else LinkConfig.fengkongHost
}
