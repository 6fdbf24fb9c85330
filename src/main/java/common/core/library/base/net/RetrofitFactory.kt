/*
 * Builds Retrofit services on one lazily created OkHttp client whose interceptor rewrites each
 * request's address before it is sent. The interceptor first resolves the Domain-Name header
 * through domainResolver, rebases the URL and strips the header. If the server property is set, it
 * then replaces scheme, host and port again, so the override wins but keeps any base path added by
 * the first step. Both steps are evaluated per request, so changing the resolver or the property
 * affects only requests made after the change.
 */
package common.core.library.base.net

import common.core.library.base.net.converter.GsonConverterFactory
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import java.util.concurrent.TimeUnit

/**
 * Retrofit 服务的创建：OkHttp 客户端 + 本包的 Gson 转换器。
 *
 * 每个接口用请求头 [DOMAIN_HEADER]（如 "Domain-Name: control"）指明它属于哪个域名，
 * [domainResolver] 把域名名称换成基础地址，请求的 scheme/host/port（及基础路径）随之替换。
 *
 * 设置：系统属性 [SERVER_URL_PROPERTY]（如 "http://127.0.0.1:43125"）不为空时，所有请求改发到该地址
 * （只换 scheme/host/port，路径与参数不变），原域名放在请求头 [ORIGINAL_HOST_HEADER] 里。
 * 每次请求时读取，所以可以在任何时候设置。
 */
object RetrofitFactory {
    const val SERVER_URL_PROPERTY = "weather.server.url"
    const val DOMAIN_HEADER = "Domain-Name"
    const val ORIGINAL_HOST_HEADER = "X-Original-Host"

    /** 域名名称 → 基础地址；返回 null 时请求地址不变 */
    @Volatile
    var domainResolver: (String) -> String? = { null }

    /**
     * Connect, read and write are each limited to 15 seconds, and this single client is shared by
     * every service that create builds.
     */
    val okHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .addInterceptor(RoutingInterceptor())
            .build()
    }

    /**
     * Retrofit.Builder rejects a baseUrl whose path does not end in "/". The interceptor can still
     * redirect the request afterwards.
     */
    fun <T> create(service: Class<T>, baseUrl: String): T =
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(service)

    /** 当前设置的服务器地址，未设置或无法解析时为 null */
    fun serverOverride(): HttpUrl? =
        System.getProperty(SERVER_URL_PROPERTY)?.trim()?.takeIf { it.isNotEmpty() }?.toHttpUrlOrNull()

    /** 把 url 移到 base 上：换 scheme/host/port，base 的路径放在原路径前 */
    fun rebase(url: HttpUrl, base: HttpUrl): HttpUrl {
        val basePath = base.encodedPath.trimEnd('/')
        return url.newBuilder()
            .scheme(base.scheme)
            .host(base.host)
            .port(base.port)
            .encodedPath(basePath + url.encodedPath)
            .build()
    }

    private class RoutingInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            var request = chain.request()
            val domain = request.header(DOMAIN_HEADER)
            if (domain != null) {
                var url = request.url
                // An unknown name or an unparseable base leaves the URL as it is, but the header
                // is still removed on the next line.
                val base = domainResolver(domain)?.toHttpUrlOrNull()
                if (base != null) url = rebase(url, base)
                request = request.newBuilder().removeHeader(DOMAIN_HEADER).url(url).build()
            }
            val server = serverOverride()
            if (server != null) {
                val url = request.url
                request = request.newBuilder()
                    .header(ORIGINAL_HOST_HEADER, url.host)
                    .url(url.newBuilder().scheme(server.scheme).host(server.host).port(server.port).build())
                    .build()
            }
            return chain.proceed(request)
        }
    }
}
