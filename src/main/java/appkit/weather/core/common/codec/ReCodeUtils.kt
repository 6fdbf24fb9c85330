package appkit.weather.core.common.codec

/**
 * 请求参数与响应字段的编码。
 *
 * 应用对这些字段使用的编码不在此重现：每个方法原样返回文本，不做编码或解码。
 * 与之对应，本机的替身服务器在这些字段里直接放 JSON 文本。
 */
object ReCodeUtils {
    /** 编码 text；flag 为调用方给出的编码方式，这里不区分 */
    @JvmStatic
    fun encode(text: String?, flag: Int): String = text ?: ""

    /** 解码轮询响应的 data 字段 */
    @JvmStatic
    fun decode(text: String?): String = text ?: ""

    /** 解密风控响应的字段 */
    @JvmStatic
    fun decrypt(text: String?): String = text ?: ""
}
