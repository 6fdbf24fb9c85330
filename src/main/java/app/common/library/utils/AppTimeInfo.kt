/*
 * Reports when the app was first installed, read from the package manager on every access.
 */
package app.common.library.utils

/**
 * 应用安装相关的时间。
 */
object AppTimeInfo {
    /** 首次安装时间（毫秒）；取不到时为 0 */
    val installTime: Long
        get() = try {
            val context = AppContext.getContext()
            context.packageManager.getPackageInfo(context.packageName, 0).firstInstallTime
        } catch (e: Exception) {
            // Any failure, such as AppContext not being set yet, gives 0.
            0L
        }
}
