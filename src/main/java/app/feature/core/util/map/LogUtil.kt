package app.feature.core.util.map

// 日志输出已关闭，消息会被直接丢弃
object LogUtil {
    /**
     * All methods discard their arguments and produce no output.
     */
    fun debug(tag: String?, msg: String) {
    }

    @JvmStatic fun info(tag: String?, msg: String) {
    }

    @JvmStatic fun warn(tag: String?, msg: String) {
    }
}
