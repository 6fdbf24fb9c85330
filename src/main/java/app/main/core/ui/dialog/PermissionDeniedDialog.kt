/*
 * Each instance keeps at most one location-failure prompt, dismissing any earlier one at the start
 * of every call.
 */
package app.main.core.ui.dialog

import android.app.Activity
import android.app.AlertDialog

/**
 * 定位结果的收尾：located 为 true（已定位/已授权）时关掉提示并直接运行 block；
 * 为 false 时提示定位不可用（权限被拒或定位失败），点“确定”运行 block（例如去设置）。
 */
class PermissionDeniedDialog(private val activity: Activity) {
    private var dialog: AlertDialog? = null

    fun showDenied(located: Boolean, block: () -> Unit = {}) {
        dialog?.dismiss()
        dialog = null
        if (located) {
            block()
            return
        }
        // For a finishing activity, no dialog appears and block never runs.
        if (activity.isFinishing) return
        dialog = AlertDialog.Builder(activity)
            .setMessage("无法获取您的位置，请在设置中打开定位权限，或手动选择城市")
            .setPositiveButton("确定") { _, _ -> block() }
            .setNegativeButton("取消", null)
            .show()
    }
}
