package app.network.protocol.stream.io

import java.io.IOException
import java.io.InputStream

/**
 * 按地址协议打开输入流的来源。
 */
interface ProtocolGroup {

    @Throws(IOException::class)
    fun openStream(uri: String, data: Any?): InputStream

    enum class Protocol(val scheme: String) {
        HTTP("http"), HTTPS("https"), FILE("file"), CONTENT("content"), ASSETS("assets"), DRAWABLE("drawable"), UNKNOWN("");

        companion object {
            /** 按协议名取值，不区分大小写；无匹配时为 UNKNOWN */
            @JvmStatic
            fun fromName(name: String?): Protocol =
                values().firstOrNull { it != UNKNOWN && it.scheme.equals(name, ignoreCase = true) } ?: UNKNOWN
        }
    }
}
