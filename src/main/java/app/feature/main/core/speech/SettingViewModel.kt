/*
 * Serves the settings and toolbox screens. It builds toolbox entries whose red dots come from
 * flags read through SpHelper. It also runs two network requests through callApi, and their
 * results reach the user only as a toast or a dialog. The red-dot keys are public so the code that
 * opens an entry can store true under the same key that tool() reads; nothing in this class writes
 * them. checkVersion needs an Activity to host the update dialog, but submitFeedback does not.
 */
package app.feature.main.core.speech

import android.app.Activity
import app.common.base.ext.showToast
import app.common.base.viewmodel.ApiViewModel
import app.common.library.utils.AppContext
import app.common.library.utils.AppResources
import app.common.library.utils.SpHelper
import app.download.core.DownloadManager
import app.feature.main.home.tools.ToolboxItem
import app.main.core.ui.dialog.AppUpdateDialog
import app.weather.core.module.widget.guide.WidgetGuideChecker
import appkit.weather.core.common.ext.getApiService
import com.melrivik.thirdlibrary.net.callback.ApiCallback
import com.privovan.shunxin.R
import com.privovan.shunxin.weather.net.bean.ControlBean

/**
 * 设置页与工具箱页共用的 ViewModel（SettingFragment / ToolboxFragment 的 BaseBindingFragment
 * 类型参数）。
 *
 * ServiceRegistry 以无参构造注册为 Factory。页面用它检查版本更新、提交意见反馈、生成工具箱
 * 条目并取各条目红点的存储键；这些成员随两个页面加入构建时补上。
 */
class SettingViewModel : ApiViewModel() {

    /** 空气地图、台风路径、桌面小组件条目的红点：打开过一次后存为 true，红点不再显示 */
    fun airMapKey(): String = "key_tool_air_map"
    fun typhoonKey(): String = "key_tool_typhoon"
    fun widgetKey(): String = "key_tool_widget"

    /**
     * 工具箱条目，按 sortIndex（ToolboxItem.TYPE_AIR_MAP…TYPE_WIDGET）依次排列；
     * 桌面小组件只在系统支持应用内添加小组件时列出。
     */
    fun toolboxItems(): List<ToolboxItem> {
        // The list is built in sortIndex order 0 to 5, so callers get the entries already sorted.
        val items = mutableListOf(
            tool(ToolboxItem.TYPE_AIR_MAP, "空气地图", R.drawable.icon_tool_air_map, airMapKey()),
            tool(ToolboxItem.TYPE_TYPHOON, "台风路径", R.drawable.icon_tool_typhoon, typhoonKey()),
            tool(ToolboxItem.TYPE_WEATHER_MAP, "天气地图", R.drawable.icon_tool_weather_map, null),
            tool(ToolboxItem.TYPE_AIR_RANK, "空气排行", R.drawable.icon_tool_air_rank, null),
            tool(ToolboxItem.TYPE_FIFTEEN_DAY, "15日天气", R.drawable.icon_tool_fit_weather, null),
            tool(ToolboxItem.TYPE_PUSH, "天气推送", R.drawable.icon_tool_push, null)
        )
        // When supported, the widget entry is appended last with index 6; otherwise the list has
        // six entries.
        if (WidgetGuideChecker.isSupported()) {
            items.add(tool(ToolboxItem.TYPE_WIDGET, "桌面小组件", R.drawable.icon_tool_widget, widgetKey()))
        }
        return items
    }

    /** 一个条目；有红点键且还没打开过时显示红点 */
    private fun tool(index: Int, name: String, icon: Int, dotKey: String?) = ToolboxItem().apply {
        sortIndex = index
        title = name
        iconRes = icon
        // For example, a null dotKey gives false; a key that was never stored reads the default
        // false, so the dot shows; once the key is stored as true, the dot hides.
        showRedPoint = dotKey != null && !SpHelper.getBoolean(dotKey, false)
    }

    /**
     * 检查更新：取云控的 android_software_update，远端版本（逐段按数字比较）高于本机时
     * 弹出更新弹窗，否则提示已是最新版本。
     */
    fun checkVersion(activity: Activity) {
        callApi({ getApiService().getControl() }, object : ApiCallback<ControlBean>() {
            override fun onSuccess(result: ControlBean?) {
                super.onSuccess(result)
                val update = result?.android_software_update
                // A missing update block or version field becomes an empty string instead of a
                // null.
                val remote = update?.update2v.orEmpty()
                // A null result skips the comparison and falls through to the up-to-date toast, as
                // does any remote version that is not newer.
                if (result != null && isNewerVersion(remote, AppResources.AppPackageInfo.getVersionName().orEmpty())) {
                    // A finishing activity drops the result without any notice: no dialog and no
                    // toast.
                    if (activity.isFinishing) return
                    // DownloadManager.cancel is called with the application context before the
                    // dialog is created.
                    DownloadManager.cancel(AppContext.context)
                    AppUpdateDialog(activity, result, true).show()
                } else {
                    showToast("当前是最新版本")
                }
            }

            override fun onError(code: Int, msg: String) {
                super.onError(code, msg)
                // Every error code gets the same failure toast after the base handling.
                showToast("检查更新失败，请稍后重试")
            }
        })
    }

    /** 提交意见反馈：反馈类型与内容经日志上传接口发给服务器 */
    fun submitFeedback(type: String, content: String) {
        // Both arguments go to uploadLog as given; the outcome is only shown as a toast and is
        // never returned to the caller.
        callApi({ getApiService().uploadLog(type, content) }, object : ApiCallback<Unit>() {
            override fun onSuccess(result: Unit?) {
                super.onSuccess(result)
                showToast("提交成功，感谢您的反馈")
            }

            override fun onError(code: Int, msg: String) {
                super.onError(code, msg)
                showToast("提交失败，请稍后重试")
            }
        })
    }
}
