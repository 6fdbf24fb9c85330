/*
 * Tracks every activity's lifecycle for the whole process to tell when the app goes to the
 * background and comes back, and how long it stayed away. The started counter and the background
 * timestamp are shared between onActivityStarted and onActivityStopped. When the counter moves
 * from 0 to 1 for a BaseActivity, the tracker measures the time away and, unless the user is
 * returning from the wallpaper page, runs handleColdStart. That step may refresh data, count the
 * launch, show a hot splash or close the splash page. onActivityResumed then decides whether to
 * show a popup, and skips it once a hot splash has taken over.
 */
package app.feature.core.util.map

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.melrivik.wallpaper.activity.WallpaperSetActivity
import com.privovan.shunxin.weather.MainActivity
import com.privovan.shunxin.weather.activity.SplashActivity
import com.privovan.shunxin.weather.net.bean.AdPopBean
import com.privovan.shunxin.weather.net.bean.ReBootTimesBean
import core.app.common.state.AppStateHelper
import app.module.main.splash.HotSplashGuard
import app.main.module.feature.sdk.WallpaperController
import weatherapp.main.core.base.config.AdConfigHolder
import appkit.weather.core.common.ext.appViewModel
import app.router.core.api.launcher.Router
import app.common.library.utils.ActivityManager2
import app.common.library.utils.SpHelper as PrefsStore
import app.common.base.ext.runOnMainDelayed
import app.common.base.ext.runSafely
import app.common.base.viewmodel.BaseActivity

/**
 * 应用全局生命周期追踪器。
 *
 * 以单例形式实现 Application.ActivityLifecycleCallbacks，
 * 统计前台 Activity 数量、记录后台停留时长，
 * 并在回到前台时处理热启动、弹窗与开屏关闭。
 *
 * @see AppStateHelper
 * @see HotSplashGuard
 */
object AppLifecycleTracker : Application.ActivityLifecycleCallbacks {

    /** SplashPermissionFlow 以 AppLifecycleTracker.instance 取用 */
    val instance: AppLifecycleTracker get() = this

    /** 为 true 时回到前台不做热启动处理。 */
    var enabled = true

    /**
     * Number of activities between onStart and onStop. The foreground check in onActivityStarted
     * only works because the increment comes after it.
     */
    private var startedCount = 0
    /**
     * Cleared only when that same activity pauses, so a late pause from another activity does not
     * wipe it.
     */
    private var resumedActivity: Activity? = null

    /** 弹窗是否已展示过，所有 Activity 进入后台时重置。 */
    var popupShown = false

    /** true 表示本次回到前台已由热启动流程接管，onResume 时不再弹窗。 */
    private var coldStartHandled = false

    /** 壁纸设置页返回标记。 */
    private var wallpaperReturning = false

    /** 上次后台停留时长（毫秒），用于判断是否超过 30 分钟。 */
    private var backgroundDuration = 0L

    /** 进入后台的时间戳。 */
    private var backgroundSince = 0L

    fun isCurrentActivity(activity: Activity?): Boolean =
        activity != null && activity == resumedActivity

    /**
     * Uses <= rather than == so that a count pushed below zero by unmatched callbacks still reads
     * as background.
     */
    fun isInBackground(): Boolean = startedCount <= 0

    // ==================== ActivityLifecycleCallbacks ====================

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Only BaseActivity instances are kept in ActivityManager2's stack, which
        // closeSplashScreen later queries and unwinds.
        if (activity is BaseActivity) {
            ActivityManager2.addActivity(activity)
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (activity is BaseActivity) {
            ActivityManager2.removeActivity(activity)
        }
    }

    override fun onActivityPaused(activity: Activity) {
        if (resumedActivity == activity) resumedActivity = null
    }

    override fun onActivityResumed(activity: Activity) {
        resumedActivity = activity
        runSafely {
            // 闪屏页不弹窗
            if (activity is SplashActivity) return@runSafely

            if (activity is BaseActivity) {
                // Set in handleColdStart when the hot splash was shown, and cleared on every
                // onActivityStarted.
                if (coldStartHandled) return@runSafely
                val helper = AppStateHelper.instance
                if (helper.isPopupAllowed()) {
                    helper.showPopup(activity)
                }
            }
        }
    }

    override fun onActivityStarted(activity: Activity) {
        // 壁纸设置页返回判定
        if (activity is WallpaperSetActivity) {
            wallpaperReturning = true
        }

        // Reset on every start, so a hot splash only blocks the popup for the resume that follows
        // that start.
        coldStartHandled = false
        if (startedCount == 0) {
            AppStateHelper.instance.onForeground()

            if (activity is BaseActivity) {
                // 计算后台停留时长
                if (backgroundSince != 0L) {
                    // Example: if the app went to the background at T and returns at T + 40 min,
                    // this gives 2,400,000 ms, which is above the 1,800,000 ms limit in
                    // closeSplashScreen.
                    backgroundDuration = System.currentTimeMillis() - backgroundSince
                    backgroundSince = 0L
                } else {
                    // backgroundSince is 0 before the first trip to the background, so a first
                    // launch counts as zero time away.
                    backgroundDuration = 0L
                }

                // The flag is used up by the first foreground transition, so returning from the
                // wallpaper page skips the cold start flow exactly once.
                if (wallpaperReturning) {
                    wallpaperReturning = false
                } else {
                    handleColdStart(activity)
                }
            }
        }
        startedCount++
    }

    override fun onActivityStopped(activity: Activity) {
        startedCount--
        if (startedCount == 0) {
            popupShown = false
            backgroundSince = System.currentTimeMillis()
            // The stop report is sent when the last activity to stop is anything other than
            // WallpaperSetActivity.
            if (activity !is WallpaperSetActivity) {
                WallpaperController.EventReporter.reportStop(0)
            }
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    // ==================== 冷启动流程 ====================

    /**
     * 回到前台时的处理：
     * 按配置刷新数据，[enabled] 为 true 时到此为止；
     * 否则记录启动次数，尝试展示热启动广告，未展示时关闭开屏。
     */
    private fun handleColdStart(activity: Activity) {
        checkRebootPending()
        // checkRebootPending runs whatever the value of enabled, and launch counting and the hot
        // splash happen only when enabled is false.
        if (enabled) return
        recordReboot()
        if (!HotSplashGuard.tryShowHotSplash(activity)) {
            closeSplashScreen(activity)
        } else {
            coldStartHandled = true
        }
    }

    /**
     * 配置开启时刷新 AppViewModel，并在 200ms 后标记重启完成。
     */
    private fun checkRebootPending() {
        // Missing key defaults to false, which skips both the refresh and the delayed
        // finishReboot.
        if (!PrefsStore.instance.getBoolean(AdConfigHolder.ConfigKeys.popupKey(), false)) return

        appViewModel.refreshWeather()

        // finishReboot runs 200 ms later on the main thread, after refreshWeather has been
        // started.
        runOnMainDelayed(200L) {
            AppStateHelper.instance.finishReboot()
        }
    }

    // ==================== 开屏关闭逻辑 ====================

    /**
     * 关闭开屏页面。
     *
     * 栈顶不是主页且后台停留超过 30 分钟时，回退到主页并重新打开主页；
     * 否则仅关闭开屏页。
     */
    fun closeSplashScreen(activity: Activity) {
        runSafely {
            // A duration of 0 means the app was never in the background, so that case always falls
            // through to closeIfSplash.
            if (ActivityManager2.getTopActivity()?.javaClass != MainActivity::class.java
                && backgroundDuration != 0L
                && backgroundDuration > 30 * 60 * 1000
            ) {
                // Unwinds the stack down to MainActivity, then opens MainActivity again through
                // the router with from=main.
                ActivityManager2.finishToActivity(MainActivity::class.java) {
                    runSafely {
                        Router.instance.build("/main/MainActivity").withString("from", "main").navigation()
                    }
                }
                return@runSafely
            }
            closeIfSplash(activity)
        }
    }

    /** 仅当前 Activity 是 SplashActivity 时关闭，不干扰当前页面。 */
    private fun closeIfSplash(activity: Activity) {
        if (activity.isFinishing) return
        // Exact class match, so subclasses of SplashActivity are left open.
        if (activity.javaClass == SplashActivity::class.java) {
            activity.finish()
            ActivityManager2.removeActivity(activity)
        }
    }

    // ==================== 启动次数记录 ====================

    /**
     * 标记重启中并记录启动次数。
     *
     * 上次记录不是今天时：记录时间置为当前、次数置为 1，
     * 并清零对应时间记录与主页弹窗记录；否则次数加一。
     */
    fun recordReboot() {
        AppStateHelper.instance.setRebooting(true)
        val store = PrefsStore.instance
        val keys = AdConfigHolder.ConfigKeys
        // Falls back to a bean created by reflection, which needs a no-argument constructor.
        val bean = store.getObject(keys.rebootRecordKey(), ReBootTimesBean::class.java)
            ?: ReBootTimesBean::class.java.newInstance()
        // Example: a stored record from an earlier day with times=5 becomes times=1 and clears the
        // daily data, while the same day with times=3 becomes 4.
        if (!DateFormatter.isSameDay(bean.recordTime, System.currentTimeMillis())) {
            store.putObject(keys.rebootRecordKey(), bean.apply {
                recordTime = System.currentTimeMillis()
                times = 1
            })
            // The daily reset time and the main-page popup counters restart together with the
            // launch count at the first launch of each day.
            store.putValue(keys.dailyResetTimeKey(), 0L)
            store.putObject(keys.adPopRecordKey(), AdPopBean().apply {
                showMainPopTimes = 0
                showMainPopShowTime = 0L
            })
        } else {
            store.putObject(keys.rebootRecordKey(), bean.apply {
                times += 1
            })
        }
    }
}
