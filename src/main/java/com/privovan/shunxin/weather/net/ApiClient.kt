/*
 * Builds one ApiService lazily, on the first getInstance call. Before creating it, it installs a
 * resolver on RetrofitFactory that maps each domain name to a host through appModel; when that
 * lookup throws, the resolver returns null.
 */
package com.privovan.shunxin.weather.net

import appkit.weather.core.common.ext.appModel
import common.core.library.base.net.RetrofitFactory

/**
 * 持有 ApiService。域名按 AppViewModel.getDomain 解析；基础地址只是默认值，每个接口都指明了域名。
 */
object ApiClient {
    private const val DEFAULT_BASE_URL = "https://api.app.example/"

    private val service: ApiService by lazy {
        RetrofitFactory.domainResolver = { name ->
            try {
                appModel.getDomain(name)
            } catch (e: Exception) {
                // App.appModel 只在主进程创建，其他情况下保持原地址
                null
            }
        }
        RetrofitFactory.create(ApiService::class.java, DEFAULT_BASE_URL)
    }

    @JvmStatic
    fun getInstance(): ApiService = service
}
