/*
 * One-method receiver of a Throwable, called by LogReporter.report.
 */
package runtime.internal.errors

/**
 * 接收异常的一方。
 */
interface ErrorSink {
    fun onError(throwable: Throwable)
}
