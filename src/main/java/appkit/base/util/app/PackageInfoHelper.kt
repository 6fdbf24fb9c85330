package appkit.base.util.app

import app.common.library.utils.AppContext

/**
 * 本应用的安装信息。
 */
object PackageInfoHelper {
    /** 首次安装时间（毫秒）；取不到时为当前时间 */
    fun getInstallTime(): Long = try {
        val context = AppContext.getContext()
        context.packageManager.getPackageInfo(context.packageName, 0).firstInstallTime
    } catch (e: Exception) {
        System.currentTimeMillis()
    }

    /** 最近一次更新安装的时间（毫秒）；取不到时为当前时间 */
    fun getUpdateTime(): Long = try {
        val context = AppContext.getContext()
        context.packageManager.getPackageInfo(context.packageName, 0).lastUpdateTime
    } catch (e: Exception) {
        System.currentTimeMillis()
    }
}
