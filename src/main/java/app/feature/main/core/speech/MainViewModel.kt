/*
 * Holds the main screen's tab items with their cached fragments and names, and decides whether
 * several dialogs may appear: an update dialog, OpenPushDialog, a location-permission dialog, a
 * local popup and a widget guide. Tab data is loaded from GuideItemRepository the first time
 * tabItems, tabFragments or tabNames needs it, and setItems replaces it and drops the caches. The
 * popup checks read remote settings through getControl and keep timestamps and counters in
 * AppPrefsHolder, so some checks also write the state that later calls read. The top-level
 * isNewerVersion does the numeric version comparison the update check relies on.
 */
package app.feature.main.core.speech

import android.app.Activity
import android.content.Context
import android.text.format.DateUtils
import android.util.Log
import androidx.fragment.app.Fragment
import com.privovan.shunxin.R
import com.privovan.shunxin.weather.net.bean.ControlBean
import appkit.weather.core.common.ext.getControl
import appkit.weather.core.common.ext.reportEvent
import weatherapp.main.core.base.config.AdConfigHolder
import weatherapp.main.core.base.config.StatEvents
import app.main.core.ui.dialog.AppUpdateDialog
import app.main.core.ui.dialog.OpenPushDialog
import app.main.core.ui.dialog.PrivacyAgreementDialog
import lib.app.main.feature.tab.GuideItem
import lib.app.main.feature.tab.GuideItemRepository
import app.feature.core.util.map.CityRepository
import app.feature.core.util.map.DateFormatter as DateFormatUtil
import app.feature.core.util.map.PermissionHelper
import app.feature.core.util.map.PopupLauncher
import app.module.weather.ui.widget.helper.WidgetGuideHelper
import app.common.base.ext.listOrEmpty
import app.common.base.ext.parseIntOrDefault
import app.common.base.ext.runViewDelayed
import app.common.base.ext.toSafeInt
import app.common.library.utils.AppContext
import app.common.library.utils.SpHelper as AppPrefsHolder
import app.common.library.utils.AppResources
import app.common.library.utils.AppTimeInfo
import app.common.library.utils.DeviceChecker
import app.common.base.viewmodel.ApiViewModel
import app.download.core.DownloadManager
import app.common.base.ext.safeLastIndex
import kotlin.math.abs

/**
 * 标签项与各类弹窗的管理类
 * 作用：缓存标签项对应的 Fragment 与名称，并判断小组件引导、保存弹窗、本地弹窗和版本更新弹窗是否展示
 */
class MainViewModel : ApiViewModel() {
    /**
     * Fragments taken from items in order; null means not built yet, and setItems resets it so
     * tabFragments rebuilds it on its next read.
     */
    private var fragments: ArrayList<Fragment>? = null
    private var names: Array<String>? = null
    /**
     * Returned unchanged by getLimitValue; nothing else in this class reads it.
     */
    private val limit: Int = 48
    /**
     * Stays null until loadItems or setItems assigns it, so findItem and getName see nothing
     * before then.
     */
    private var items: List<GuideItem>? = null

    /**
     * Does nothing when control is null, update2v is empty or update_type is 3. A missing
     * android_software_update block is replaced by a fresh bean built through reflection each time
     * it is read.
     */
    fun checkSoftwareUpdate(context: Activity, control: ControlBean?) {
        if(null == control){
            return
        }

        val update2v = (control.android_software_update ?: ControlBean.AndroidSoftwareUpdateBean::class.java.newInstance()).update2v
        if(update2v.isNotEmpty()) {
            val updateType = (control.android_software_update ?: ControlBean.AndroidSoftwareUpdateBean::class.java.newInstance()).update_type
            if(updateType.toSafeInt() != 3) {
                // Versions are compared segment by segment as numbers, missing segments counting as 0.
                // For example, "2.1.0" beats an installed "2.0.5", so the dialog is scheduled.
                // Any non-digit part of a segment, from its first non-digit on, is ignored.
                val hasNewerVersion = isNewerVersion(((control.android_software_update ?: ControlBean.AndroidSoftwareUpdateBean::class.java.newInstance()).update2v ?: String::class.java.newInstance()), (AppResources.AppPackageInfo.versionName ?: String::class.java.newInstance()))
                if (hasNewerVersion) {
                    // The dialog work runs later through runViewDelayed, and update_type is read
                    // again inside it. Type 2 shows the dialog with showPriority on every call;
                    // any other type uses reshow and is throttled by remind_days.
                    runViewDelayed {
                        val updateType = (control.android_software_update ?: ControlBean.AndroidSoftwareUpdateBean::class.java.newInstance()).update_type
                        if (updateType.toSafeInt() == 2) {
                            DownloadManager.cancel(AppContext.context)
                            AppUpdateDialog(context, control).showPriority()
                        } else {
                            // Milliseconds since the stored update-remind time.
                            val remain = System.currentTimeMillis() - AppPrefsHolder.instance.readLong(
                                AdConfigHolder.ConfigKeys.getUpdateRemindTime())
                            val remindDays = (control.android_software_update ?: ControlBean.AndroidSoftwareUpdateBean::class.java.newInstance()).remind_days
                            // With remind_days "3" the limit is 3 * 86,400,000 = 259,200,000 ms,
                            // so the dialog reappears only after more than three days. The final
                            // 1000L makes the product a Long.
                            if (remain > remindDays.parseIntOrDefault(1) * 24 * 60 * 60 * 1000L) {
                                DownloadManager.cancel(AppContext.context)
                                AppUpdateDialog(context, control).reshow()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs only while the checkFlag preference is false. If PopupLauncher.launch returns false,
     * OpenPushDialog is shown, and its callback calls PopupLauncher.showDialog.
     */
    fun showGuideDialog(context: Activity) {
        if (!AppPrefsHolder.instance.getBoolean(AdConfigHolder.ConfigKeys.checkFlag(), false)) {
            if (!PopupLauncher.launch(context)) {
                OpenPushDialog(context) {
                    PopupLauncher.showDialog(context)
                }.show()
            }
        }
    }

    /**
     * 每天首次调用时检查三项权限，未授予的上报对应事件
     * @param context 上下文
     */
    fun showWidgetsIfNeeded(context: Context) {
        if (DateFormatUtil.isSameDay(
                System.currentTimeMillis(), AppPrefsHolder.instance.getLong(AdConfigHolder.ConfigKeys.getCheckTime(), 0L)).not()) { // 是新的一天才执行检查逻辑
            // The time is stored before the checks run, so a second call on the same day skips all
            // three checks, whatever they report.
            AppPrefsHolder.instance.putValue(AdConfigHolder.ConfigKeys.getCheckTime(), System.currentTimeMillis()) // 设置时间
            PermissionHelper.check(context, AdConfigHolder.ConfigKeys.getStoragePermission()) {
                if (!it) {
                    reportEvent(StatEvents.Names.getStorageDenied())
                }
            }
            PermissionHelper.check(context, AdConfigHolder.ConfigKeys.getPhonePermission()) {
                if (!it) {
                    reportEvent(StatEvents.Names.getPhoneDenied())
                }
            }
            PermissionHelper.check(context, AdConfigHolder.ConfigKeys.getLocationPermission()) {
                if (!it) {
                    reportEvent(StatEvents.Names.getLocationDenied())
                }
            }
        }
    }

    /**
     * 检查权限；未授予、已有城市且允许保存弹窗时弹出对话框，用户同意后执行回调
     * @param context 当前Activity
     * @param checkPermission 用户在对话框中同意后的回调
     */
    fun checkPermissionThen(
        context: Activity,
        checkPermission: () -> Unit
    ) {
        // Permission is checked with the application context, while the dialog needs the Activity
        // passed in. If the user declines, nothing further happens.
        PermissionHelper.check(
            AppContext.context,
            AdConfigHolder.ConfigKeys.getLocationPermission()
        ) { hasPermission ->
            if (!hasPermission && CityRepository.AirLevelResolver.getCities().size > 0 && canShowSavePop()) {
                PrivacyAgreementDialog(context) { isAgreed: Boolean ->
                    if (isAgreed) {
                        checkPermission.invoke()
                    }
                }.show()
            }
        }
    }

    /**
     * Uses only the first save_pop entry. It reads the popup time and count preferences but never
     * writes them.
     */
    private fun canShowSavePop(): Boolean {
        val list = getControl().save_pop
        if (null == list || list.isEmpty()) return false
        val savePops = getControl().save_pop
        val savePop = if (savePops.listOrEmpty().isNotEmpty() && safeLastIndex(savePops, null, 1, null, 1) >= 0) {
            savePops?.get(0) as ControlBean.SavePop
        } else {
            ControlBean.SavePop::class.java.newInstance()
        }

        // Brand "2" configs apply only on Huawei-family devices.
        if( savePop.brand == "2" && DeviceChecker.isHuaweiDevice().not()){
            return false
        }

        val prefs = AppPrefsHolder.instance
        val keys = AdConfigHolder.ConfigKeys
        val lastTime = prefs.readLong(keys.getPopupTime())
        val currentTime = System.currentTimeMillis()

        // If the last popup time falls on today's date, no popup is shown, so this check allows at
        // most one per day.
        if (DateUtils.isToday(lastTime)) return false
        val todayCount  = prefs.getInt(keys.getPopupCount(), 0)
        // With times "2" and a stored count of 2, this returns false.
        if (todayCount >= savePop.times.toInt()) return false

        val startDays = savePop.make_start_days.toInt()
        val installDays = DateFormatUtil.diffDays(currentTime, AppTimeInfo.installTime)
        // With make_start_days "3" and an install two days ago, 2 < 3 blocks the popup.
        if (installDays < startDays) return false

        val userDays = savePop.days.toInt()
        val lastUseDays = DateFormatUtil.diffDays(currentTime, lastTime)
        // days sets the minimum number of days since the last popup time.
        if (lastUseDays < userDays) return false

        return true
    }

    @Throws(IllegalAccessException::class, InstantiationException::class)
    fun shouldShowLocalPop(isLocation: Boolean): Boolean {
        val prefs = AppPrefsHolder.instance
        val keys = AdConfigHolder.ConfigKeys
        // A zero location time means none has been recorded, and no local popup is allowed.
        val lastTime = prefs.readLong(keys.getLocationTime())
        if (lastTime == 0L) {
            return false
        }

        val lastGoodTime = prefs.getLong(keys.getLastTime(), 0L)
        val currenttime = System.currentTimeMillis()

        // 今天已经弹出过就不展示
        if (DateFormatUtil.isSameDay(lastGoodTime, currenttime)) {
            return false
        }

        // 定位触发时直接展示，并重置弹出次数
        if (isLocation) {
            // A location-triggered popup records the time and deletes the counter, so the next
            // non-location popup follows the first-popup rule again.
            prefs.putValue(keys.getLastTime(), System.currentTimeMillis())
            prefs.remove("numberOfPopups")
            return true
        }

        // 非定位触发的弹窗
        val numberOfPopups = prefs.getInt("numberOfPopups", 0)
        val localPopList = getControl().local_pop
        val localPop = if(localPopList.listOrEmpty().isNotEmpty() && safeLastIndex(localPopList, null, 1, null, 1) >= 0){
             localPopList?.get(0) as ControlBean.LocalPopBean
        }else{
            ControlBean.LocalPopBean::class.java.newInstance()
        }
        // The defaults 3, 3 and 10 apply only when a field is null; a non-numeric string is not
        // caught here.
        val maxPopups = localPop.times?.toInt() ?: 3
        val newuser = localPop.mday?.toInt() ?: 3
        val olduser = localPop.days?.toInt() ?: 10

        if (numberOfPopups >= maxPopups) return false // 弹窗次数达到上限

        if (numberOfPopups == 0) {  // 第一次弹窗
            // The first popup waits mday days after the location time. For example, with mday 3
            // and a location time four days ago, it shows and the counter becomes 1.
            val userDays = DateFormatUtil.diffDays(currenttime, lastTime)
            if (userDays >= newuser) {
                recordPopupCount(numberOfPopups)
                return true
            }
        } else { // 后续弹窗
            // Later popups are counted from the last shown time, not from the location time.
            val userDays = DateFormatUtil.diffDays(currenttime, lastGoodTime)
            if (userDays >= olduser) {
                recordPopupCount(numberOfPopups)
                return true
            }
        }
        return false
    }

    /**
     * 记录本次弹出时间，并把弹出次数加一
     */
    private fun recordPopupCount(numberOfPopups: Int) {
        val prefs = AppPrefsHolder.instance
        // Writes the same last-time key that shouldShowLocalPop checks, which blocks a second
        // popup on the same day.
        prefs.putValue(AdConfigHolder.ConfigKeys.getLastTime(), System.currentTimeMillis())
        prefs.putValue("numberOfPopups", numberOfPopups + 1)
    }

    /**
     * Loads from the repository on first read. The non-null assertion throws if the repository
     * returned null.
     */
    val tabItems: List<GuideItem>
        get() {
            if (items == null) {
                loadItems()
            }
            return items!!
        }

    /**
     * Compares ids position by position: items [a, b] against list [a, c] gives true. If list is
     * null the result is false; if only items is null it is true.
     */
    fun hasItemsChanged(list: List<GuideItem>?): Boolean {
        if (items != null && list != null) {
            if (items.listOrEmpty().size != list.size) {
                return true
            }

            return !items.listOrEmpty().indices.all { i ->
                items.listOrEmpty()[i].id == list[i].id
            }
        }
        // Reached only when items or list is null, so this is true only when items is null and
        // list is not.
        return items != list && list != null
    }

    fun getLimitValue(): Int {
        return limit
    }

    /**
     * Linear search by id. It does not load items, so it returns null before the first load, and a
     * null cmd matches an item whose id is null.
     */
    fun findItem(cmd: String?): GuideItem? {
        if (items != null) {
            for (item in items!!) {
                if (cmd == item.id) {
                    return item
                }
            }
        }
        return null
    }

    /**
     * Built once and then returned as the same ArrayList instance until setItems clears it.
     */
    val tabFragments: ArrayList<Fragment>
        get() {
            if (fragments == null) {
                fragments = ArrayList()
                if (items == null) {
                    loadItems()
                }
                for (item in items!!) {
                    fragments!!.add(item.fragment)
                }
            }
            return fragments!!
        }

    val tabNames: Array<String>
        get() {
            if (names == null) {
                fillNames()
            }
            return names!!
        }

    /**
     * This does not load names, so it returns null until tabNames or setItems has filled them.
     */
    fun getName(position: Int): String? {
        // Out-of-range positions give null instead of throwing.
        return if (names == null || position < 0 || position >= names!!.size) null else names!![position]
    }

    fun isWeatherApp(activity: Activity): Boolean {
        // Compares the app_name resource text with a fixed literal, which sets the result.
        return "心晴天气" == activity.resources.getText(R.string.app_name)
    }

    /**
     * Requires an available ad, an unfinished guide and a true requiresForegroundService. Apart
     * from the daily reset, it only reads the show counters and does not write them.
     */
    fun shouldShowGuide(activity: Activity): Boolean {
        try {
            val guideHelper = WidgetGuideHelper.instance
            if (guideHelper.isAdAvailable()) {
                if(!AppPrefsHolder.instance.getBoolean(AdConfigHolder.ConfigKeys.getGuideDone(), false)) {
                    if (guideHelper.requiresForegroundService(activity)) {
                        // 每次都重新读取配置中的第一项，列表为空时使用默认实例
                        fun firstGuideWidget(): ControlBean.GuideWidget {
                            val widgets = getControl().guide_widget
                            return if (widgets.listOrEmpty().isNotEmpty() && widgets.listOrEmpty().size - 1 >= 0) {
                                widgets?.get(0) as ControlBean.GuideWidget
                            } else {
                                ControlBean.GuideWidget::class.java.newInstance()
                            }
                        }
                        // Each call re-reads the config, so the four fields may come from
                        // different reads if the config changes in between.
                        var firstDay = firstGuideWidget().first_show_days
                        var todayCount = firstGuideWidget().everyday_show_times
                        var delayTime = firstGuideWidget().open_inerval
                        var totalCount = firstGuideWidget().max_touch_time
                        // Any empty field blocks the guide. Fields that are present but not
                        // numeric become 0 through parseIntOrDefault(0), which turns that limit
                        // off.
                        if (delayTime.isNullOrEmpty() || firstDay.isNullOrEmpty() || todayCount.isNullOrEmpty() || totalCount.isNullOrEmpty()) {
                            Log.e("widget_guide", "配置数据异常，禁止弹出")
                            return false
                        }
                        val firstDayInt = firstDay.parseIntOrDefault(0)
                        val todayCountInt = todayCount.parseIntOrDefault(0)
                        val delayTimeInt = delayTime.parseIntOrDefault(0)
                        val totalCountInt = totalCount.parseIntOrDefault(0)
                        val prefs = AppPrefsHolder.instance
                        val keys = AdConfigHolder.ConfigKeys
                        val lastShowTime = prefs.getLong(keys.getGuideShowTime(), 0L)
                        if (!DateUtils.isToday(lastShowTime)) {
                            // The reset zeroes the stored time, but lastShowTime still holds the
                            // earlier value read above.
                            prefs.putValue(keys.getGuideShowTime(), 0L)
                            prefs.putValue(keys.getGuideTodayCount(), 0L)
                        }

                        // 每日次数判断，0代表不限制
                        val todayShowTimes = prefs.getLong(keys.getGuideTodayCount(), 0L)
                        if (todayCountInt != 0 &&  todayShowTimes >= todayCountInt) {
                            Log.e("widget_guide", "每日展示次数到达上限")
                            return false
                        }
                        // 累积次数判断，0代表不限制
                        val totalShowTimes = prefs.getLong(keys.getGuideTotalCount(), 0L)
                        if (totalCountInt != 0 && totalShowTimes >= totalCountInt) {
                            Log.e("widget_guide", "累计弹出次数到达上限")
                            return false
                        }
                        // 间隔时间判断，0代表不限制
                        if (delayTimeInt != 0 && abs(System.currentTimeMillis() - lastShowTime) < delayTimeInt * 1000L) {
                            // With open_inerval "60" and a last show 30 seconds ago, 30,000 <
                            // 60,000 blocks the guide; abs also blocks a last show time up to a
                            // minute in the future.
                            Log.e("widget_guide", "未满足展示间隔条件")
                            return false
                        }
                        // 安装超n天后才展示，0代表不限制
                        val packageInfo = AppContext.context.packageManager.getPackageInfo(AppContext.context.packageName, 0)
                        val firstInstallTime = packageInfo?.firstInstallTime
                        if (firstInstallTime != null && firstInstallTime > 0) {
                            if (firstDayInt != 0 && System.currentTimeMillis() - firstInstallTime < firstDayInt * 24 * 60 * 60 * 1000L) {
                                Log.e("widget_guide", "不满足安装N天后展示")
                                return false
                            }
                        }
                        return true
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception, including ones from config parsing or reflection, makes the method
            // return false.
            e.printStackTrace()
        }
        return false
    }
    /**
     * 替换标签项列表
     * 作用：清空已缓存的 Fragment 和名称，并按新列表重新生成名称
     * @param list 新的标签项列表
     */
    fun setItems(list: List<GuideItem>) {
        // tabFragments hands out this same ArrayList instance, so clearing it also empties the list
        // held by any earlier caller.
        fragments?.clear()
        // Names are rebuilt right away by fillNames, while fragments are rebuilt only on the next
        // tabFragments read.
        names = null
        fragments = null
        this.items = list
        fillNames()
    }

    /**
     * 加载标签项
     * 作用：从标签项仓库读取列表
     */
    private fun loadItems() {
        // Overwrites items with whatever the repository currently holds.
        items = GuideItemRepository.instance.items
    }

    /**
     * 填充标签项名称
     * 作用：按标签项顺序生成名称数组，名称为空时用空字符串
     */
    private fun fillNames() {
        if (items == null) {
            loadItems()
        }
        names = items!!.map { it.id ?: String::class.java.newInstance() }.toTypedArray()
    }
}

/**
 * Equal versions return false, and so do versions that differ only in trailing zero segments:
 * "1.2" against "1.2.0" is false. Segments compare as numbers, so "1.10" beats "1.9".
 */
internal fun isNewerVersion(remote: String, local: String): Boolean {
    val remoteParts = remote.split(".").map { seg -> seg.takeWhile { it.isDigit() }.toLongOrNull() ?: 0L }
    val localParts = local.split(".").map { seg -> seg.takeWhile { it.isDigit() }.toLongOrNull() ?: 0L }
    // The loop covers the longer list, and a missing segment counts as 0. An empty string splits
    // into one segment, which is also read as 0.
    for (i in 0 until maxOf(remoteParts.size, localParts.size)) {
        val remotePart = remoteParts.getOrElse(i) { 0L }
        val localPart = localParts.getOrElse(i) { 0L }
        if (remotePart != localPart) return remotePart > localPart
    }
    return false
}
