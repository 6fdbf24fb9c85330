/*
 * Only an Exception thrown by the sink is printed and swallowed; an Error still propagates.
 */
package runtime.internal.errors

/**
 * 把异常交给 ErrorSink；sink 自身抛出的异常只打印，不再外抛。
 */
object LogReporter {

    @JvmStatic
    fun report(sink: ErrorSink, throwable: Throwable) {
        try {
            sink.onError(throwable)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
