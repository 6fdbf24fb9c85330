package app.feature.core.util.map

// 日志输出已关闭，消息会被直接丢弃
object LogUtil {
    /**
     * Both methods discard their arguments and produce no output.
     */
    fun debug(tag: String?, msg: String) {
    }

    fun info(tag: String?, msg: String) {
    }
}
