/*
 * Decides whether to show a red packet turntable dialog and shows it once a reward video ad
 * material has loaded. showGiftDialog first resets the daily count once a day has passed since the
 * stored start time. canShowRedPacket then checks the frequency window, the shown flag and the
 * cloud config switch, total limit, daily limit and interval. Only if every check passes is the ad
 * material requested, and the dialog is shown from its load callback. Counts and timestamps are
 * kept in the key-value store under the companion keys.
 */
package app.main.module.feature.dialog

import android.app.Activity
import com.melrivik.thirdlibrary.utils.DialogPriorityUtil
import com.wss.bbb.e.WSSAdSdk
import com.wss.bbb.e.mediation.api.AdvMediationListener
import com.wss.bbb.e.mediation.source.IRewardVideoMaterial
import com.wss.bbb.e.mediation.source.LoadMaterialError
import com.wss.bbb.e.mediation.source.SceneInfo
import com.privovan.shunxin.weather.net.bean.ControlBean
import app.module.main.splash.AdSlotProvider
import appkit.weather.core.common.ext.getControlConfig
import appkit.weather.core.common.ext.isActivityAlive
import appkit.weather.core.common.ext.isInFrequencyWindow
import app.feature.core.util.map.DateFormatter
import app.common.base.ext.countDifferenceInList
import app.common.library.utils.SpHelper as MmkvStore
import app.common.base.ext.listOrEmpty
import app.common.base.ext.parseIntOrMinusOne
import app.common.base.ext.runSafely

/**
 * 红包弹窗
 * 展示受云控开关、总展示次数、每日展示次数和展示间隔限制，每日展示次数按天重置
 */
internal class RedPacketPopup private constructor() {

    companion object {
        val KEY_APP_START_TIME = "gift_app_start_time"
        val KEY_DAY_SHOW_TIMES = "day_gif_show_times"
        val KEY_HAS_SHOWN_DIALOG = "has_show_gif_dialog"
        val KEY_LAST_SHOW_TIME = "gift_lastest_show_time"
        val KEY_TOTAL_SHOW_TIMES = "gift_total_has_show_times"

        /**
         * Synchronized lazy creation gives one shared instance, so the cached dialog and its
         * activity persist across calls.
         */
        val instance: RedPacketPopup by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { RedPacketPopup() }
    }

    /**
     * The cached dialog is reused while the same activity asks again; dialogActivity records which
     * activity it was built for.
     */
    private var currentDialog: StreetGiftTurntableDialog? = null

    private var dialogActivity: Activity? = null

    /**
     * 更新展示时间
     */
    private fun updateShowRecord() {
        // Called only right after the dialog is shown, so the day and total counters rise once per
        // real display.
        val store = MmkvStore.instance
        // 更新时间
        store.putValue(KEY_LAST_SHOW_TIME, System.currentTimeMillis())
        // 日展示次数，每天重置 + 1
        val dayTimes = store.getInt(KEY_DAY_SHOW_TIMES, 0)
        store.putValue(KEY_DAY_SHOW_TIMES, dayTimes + 1)
        // 总展示次数 + 1
        val totalTimes = store.getInt(KEY_TOTAL_SHOW_TIMES, 0)
        store.putValue(KEY_TOTAL_SHOW_TIMES, totalTimes + 1)
    }

    /**
     * 判断是否需要更新每日记录
     */
    private fun resetDailyCountIfNeeded() {
        val store = MmkvStore.instance
        // 如果还没记录就记录
        var appStartTime = store.getLong(KEY_APP_START_TIME, -1)
        // -1 marks a start time not yet recorded; it is stored here and moved forward each time the
        // daily count is reset.
        if (appStartTime == -1.toLong()) {
            appStartTime = System.currentTimeMillis()
            store.putValue(KEY_APP_START_TIME, appStartTime)
        }
        // Once daysBetween reports 1 or more, the daily count is cleared and the window restarts
        // from now.
        val days = DateFormatter.daysBetween(appStartTime, System.currentTimeMillis())
        if (days >= 1) {
            // 满一天，重置每日展示次数
            store.remove(KEY_DAY_SHOW_TIMES)
            store.putValue(KEY_APP_START_TIME, System.currentTimeMillis())
        }
    }

    /**
     * 是否可以展示弹窗
     */
    private fun canShowRedPacket(): Boolean {
        if (isInFrequencyWindow()) {
            return false
        }
        val mmkv = MmkvStore.instance
        if (mmkv.getBoolean(KEY_HAS_SHOWN_DIALOG, false)) {
            logInfo("新人红包领取过了")
            return false
        }
        // A missing new_red config blocks the dialog, while an empty list falls back to a default
        // NewRed whose fields feed the checks below.
        val redInfoJson = getControlConfig().new_red ?: return false
        // The first entry is used only when the list is non-empty and the countDifferenceInList
        // check passes; otherwise default values apply.
        val redPacketInfo = if (redInfoJson.listOrEmpty().isNotEmpty() && redInfoJson.countDifferenceInList() >= 0) {
            redInfoJson[0]
        } else {
            ControlBean.NewRed()
        }
        logInfo(redPacketInfo.toString())
        // 开关状态
        val switchState = (redPacketInfo.red_switch ?: "").parseIntOrMinusOne()
        // Only the value 2 turns the dialog off; any other switch value lets the checks continue.
        if (switchState == 2) {
            logInfo("云控开关关闭了")
            return false
        }
        // 总展示次数
        val totalTimes = mmkv.getInt(KEY_TOTAL_SHOW_TIMES, 0)
        val limitTimes = (redPacketInfo.red_times ?: "").parseIntOrMinusOne()
        // For example, a limit of 3 with 3 recorded shows blocks the dialog; the daily check below
        // works the same way.
        if (totalTimes >= limitTimes) {
            logInfo("超过总展示次数上限")
            return false
        }
        // 日可展示的次数
        val dayTimes = mmkv.getInt(KEY_DAY_SHOW_TIMES, 0)
        val limitDayTimes = (redPacketInfo.today_show_times ?: "").parseIntOrMinusOne()
        if (dayTimes >= limitDayTimes) {
            logInfo("超过每日展示次数上限")
            return false
        }
        // 间隔时间是否满足，单位秒
        val lastTime = mmkv.getLong(KEY_LAST_SHOW_TIME, 0)
        // Elapsed seconds since the last show or dismiss: a show 90,000 ms ago gives 90, which is
        // below an interval of 120, so the dialog is blocked.
        val diff = (System.currentTimeMillis() - lastTime) / 1000
        val interval = (redPacketInfo.day_interval ?: "").parseIntOrMinusOne()
        if (diff < interval) {
            logInfo("展示间隔时间未到")
            return false
        }
        return true
    }

    private fun logInfo(info: String) {
    }

    fun showGiftDialog(activity: Activity) {
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        // The reset runs before the checks, so the first call in a new window sees a cleared daily
        // count.
        resetDailyCountIfNeeded()
        if (!canShowRedPacket()) {
            return
        }

        // Loads cache-first with the redved scene; an error leaves the dialog unshown.
        WSSAdSdk.getAdManager().loadRewardVideoMaterial(SceneInfo().apply {
            pgtype = "redved"
            isUseCacheFirst = true
            slotWidth = AdSlotProvider.AdPlacementIds.getSlotWidth()
            addExtraParameter("gametype", "redved")
        }, object : AdvMediationListener<IRewardVideoMaterial> {
            override fun onError(errorMsg: LoadMaterialError?) {
            }

            override fun onLoad(material: IRewardVideoMaterial?): Boolean {
                runSafely {
                    // The activity may have finished while the ad loaded, so its liveness is
                    // checked again here.
                    if (!activity.isActivityAlive()) {
                        return@runSafely
                    }
                    logInfo("显示红包弹出")
                    if (currentDialog == null || dialogActivity !== activity) {
                        currentDialog = StreetGiftTurntableDialog(activity)
                        dialogActivity = activity
                    }
                    currentDialog?.run {
                        // Shows the dialog only when it is not already showing and the priority
                        // util allows it, and only then counts the show.
                        if (!isShowing && DialogPriorityUtil.canShowDialog()) {
                            show()
                            updateShowRecord()
                        }
                        // Registered on every load; dismissal stamps the last show time, so the
                        // interval is counted from when the user closed the dialog.
                        setOnDismissListener {
                            // 每次展示完都更新时间
                            MmkvStore.instance.putValue(KEY_LAST_SHOW_TIME, System.currentTimeMillis())
                        }
                    }
                }
                return false
            }

        })
    }
}
