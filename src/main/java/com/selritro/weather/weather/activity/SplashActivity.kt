/*
 * Runs the launch screen: it shows the privacy-protocol dialog, a one-time permission request or
 * an optional opening ad, then hands off to MainActivity. Two flags on SplashViewModel,
 * hasShownSplashAd and hasAgreedPrivacy, gate the hand-off, and tryNavigateToMain starts
 * MainActivity and finishes this screen only once both are true. On the ad path, the ad listener
 * callbacks work with onResume and onPause through the resumed and adShown fields, and a
 * six-second coroutine acts as a fallback. initData also starts a holiday-list load on the
 * app-wide view model, posting a cached list instead when one is present and isRequestedToday
 * reports true.
 */
package com.selritro.weather.weather.activity

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import com.melrivik.baselibrary.base.BaseViewModel
import com.melrivik.baselibrary.ext.addEventLog
import com.melrivik.baselibrary.ext.orEmptyList
import com.melrivik.baselibrary.ext.parseInt
import com.melrivik.baselibrary.ext.toIntSafely
import com.melrivik.baselibrary.ext.toLongSafely
import com.melrivik.baselibrary.ext.visible
import com.melrivik.baselibrary.utils.AppContextHolder
import com.melrivik.baselibrary.utils.CacheUtils
import com.melrivik.baselibrary.utils.DeviceUtil
import com.melrivik.baselibrary.utils.PermissionHelper
import com.selritro.weather.R
import com.selritro.weather.base.AacBaseActivity
import com.selritro.weather.calendar.data.bean.HolidayBean
import com.selritro.weather.weather.MainActivity
import com.selritro.weather.weather.ad.AdConstant
import com.selritro.weather.weather.ad.SplashLogicUtil
import com.selritro.weather.weather.app.AppHolder
import com.selritro.weather.weather.constant.PrefKeys
import com.selritro.weather.weather.ext.addPopup
import com.selritro.weather.weather.ext.canShowStorage
import com.selritro.weather.weather.ext.getAdvBootBean
import com.selritro.weather.weather.ext.getLastLaunchTime
import com.selritro.weather.weather.ext.getLaunchCount
import com.selritro.weather.weather.ext.isForbid
import com.selritro.weather.weather.ext.isRequestedToday
import com.selritro.weather.weather.model.AppViewModel
import com.selritro.weather.weather.model.SplashViewModel
import com.selritro.weather.weather.util.AppState
import com.selritro.weather.weather.util.DateUtils
import com.selritro.weather.weather.util.EventTracker
import com.selritro.weather.weather.window.AppStorageWindow
import com.fenvenex.shadow.mediation.MediationManager
import com.fenvenex.shadow.mediation.listener.SplashAdListener
import com.fenvenex.shadow.mediation.source.AdRequestParams
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

class SplashActivity : AacBaseActivity(), SplashLogicUtil.WarmSplashProhibition, SplashAdListener {

    protected val viewModel3: SplashViewModel by inject()


    /**
     * Set by the first onResume before any ad has appeared and cleared by onPause. onAdClose
     * proceeds only when this is true; otherwise it sets it, so the next onResume proceeds.
     */
    private var resumed = false
    /**
     * Set once the ad is on screen, so any later onResume proceeds to the main screen, for example
     * when the user comes back after clicking the ad.
     */
    private var adShown = false

    /**
     * True after the user picks the retry option in the storage popup. It switches which event
     * names are logged, and the popup is not offered a second time.
     */
    internal var againLaunched = false

    private val permissionResultListener: PermissionHelper.PermissionCallback =  object : PermissionHelper.PermissionCallback {
        override fun onPermissionsResult(passed: Boolean) {
            if (!againLaunched) {
                EventTracker.logEvent("newAgreePage_phoneLaunchSuccess")
                EventTracker.logEvent("newAgreePage_launchLocationSuccess")
                EventTracker.logEvent("newAgreePage_launchMemorySuccess")
            } else {
                EventTracker.logEvent("memoryPermission_againLaunchSuccess")
            }
            // Recording that permissions were asked sends later launches straight to the ad branch
            // of initData.
            CacheUtils.put(PrefKeys.KEY_PERMISSION_REQUESTED, true)
            viewModel3.hasShownSplashAd = true
            tryNavigateToMain()
        }

        // Location, phone and storage are requested through three separate PermissionHelper calls.
        // Only the storage callback goes on to navigation, so the first two callbacks only log
        // their outcome.
        override fun requestExtraPermissions() {
            PermissionHelper.request(
                AppContextHolder.getContext(),
                PrefKeys.LOCATION_PERMISSIONS
            ) {
                if (!againLaunched) {
                    EventTracker.logEvent(if (it) "newAgreePage_launchLocationSuccess" else "newAgreePage_launchLocationFail")
                }
            }
            PermissionHelper.request(
                AppContextHolder.getContext(),
                PrefKeys.PHONE_PERMISSIONS
            ) {
                if (!againLaunched) {
                    EventTracker.logEvent(if (it) "newAgreePage_phoneLaunchSuccess" else "newAgreePage_phoneLaunchFail")
                }
            }
            PermissionHelper.request(
                getContext(),
                PrefKeys.STORAGE_PERMISSIONS
            ) {
                if (!againLaunched) {
                    EventTracker.logEvent(if (it) "newAgreePage_launchMemorySuccess" else "newAgreePage_launchMemoryFail")
                } else if (!it) {
                    EventTracker.logEvent("memoryPermission_againLaunchFail")
                }
                // A denied storage request on EMUI gets one retry popup, and only when
                // canShowStorage allows it. Every other outcome marks permissions as requested and
                // moves on.
                if (!it && DeviceUtil.isEmui() &&  !againLaunched && canShowStorage(this@SplashActivity)) {
                    storageWindow = this@SplashActivity.addPopup(AppStorageWindow(getContext()) { again: Boolean ->
                        if (again) {
                            againLaunched = true
                            EventTracker.logEvent("memoryPermission_againLaunch")
                            // Ask again for storage with this same callback
                            PermissionHelper.request(
                                this@SplashActivity,
                                PrefKeys.STORAGE_PERMISSIONS,
                                this
                            )
                            storageWindow?.dismiss()
                        } else {
                            CacheUtils.put(PrefKeys.KEY_PERMISSION_REQUESTED, true)
                            viewModel3.hasShownSplashAd = true
                            tryNavigateToMain()
                        }

                    }) as AppStorageWindow
                } else {
                    CacheUtils.put(PrefKeys.KEY_PERMISSION_REQUESTED, true)
                    viewModel3.hasShownSplashAd = true
                    tryNavigateToMain()
                }
            }
        }
    }

    internal var storageWindow: AppStorageWindow? = null

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results are routed to PermissionHelper so its pending callbacks run. Request code 100
        // also clears the app-wide popupBlocked flag.
        PermissionHelper.onResult(this, requestCode, permissions, grantResults)
        if (100 == requestCode) {
            AppHolder.getViewModel().popupBlocked = false
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Returning from the activity started with request code 2 counts as finishing the
        // permission step, so the ad flag is set and navigation is attempted.
        if (2 == requestCode) {
            AppHolder.getViewModel().popupBlocked = false
            CacheUtils.put(PrefKeys.KEY_PERMISSION_REQUESTED, true)
            viewModel3.hasShownSplashAd = true
            tryNavigateToMain()
        }
    }

    /**
     * Called by every ad outcome and by the fallback timer. It sets only the privacy flag, so
     * navigation still also depends on hasShownSplashAd.
     */
    private fun markReadyAndProceed() {
        viewModel3.hasAgreedPrivacy = true
        tryNavigateToMain()
    }

    private fun tryNavigateToMain() {
        // When either flag is false, the call does nothing. Cancelling lifecycleScope stops the
        // six-second fallback from firing a second hand-off. FLAG_ACTIVITY_NEW_TASK is set because
        // the activity is started from the application context.
        if (viewModel3.hasShownSplashAd && viewModel3.hasAgreedPrivacy) {
            lifecycleScope.cancel()
            AppContextHolder.getContext().startActivity(Intent(AppContextHolder.getContext(), MainActivity::class.java)
                .apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
            )
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // The first resume only records that the screen is visible. A resume after the ad has
        // appeared, or after onAdClose ran while the screen was paused, proceeds. Example: the
        // user taps the ad, leaves and comes back; adShown is true, so this resume proceeds.
        if (!resumed && !adShown) {
            resumed = true
        } else {
            markReadyAndProceed()
        }
    }

    override fun onPause() {
        super.onPause()
        resumed = false
        // Cancelling here drops the six-second fallback while the screen is in the background.
        lifecycleScope.cancel()
    }



    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }

    override fun getViewModel(): BaseViewModel {
        return viewModel3
    }

    override fun initData(args: Bundle?) {
        // A relaunch that only brings an existing task to the front closes this screen instead of
        // running the launch flow again.
        if (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0) {
            finish()
            return
        }

        AppHolder.getViewModel().requestControl(true)
        AppHolder.getViewModel().let {
            // If isRequestedToday is true and the cached holiday list is non-empty, the cache is
            // posted directly. Otherwise the request time is stored and a fresh fetch is launched.
            if (isRequestedToday("requestWithoutWorkDay")) {
                val cache = CacheUtils.getList(PrefKeys.KEY_HOLIDAY_LIST, HolidayBean::class.java)
                if (cache.orEmptyList().isNotEmpty()) {
                    it.holidayLiveData.postValue(cache as MutableList<HolidayBean>?)
                } else {
                    CacheUtils.put("requestWithoutWorkDay", System.currentTimeMillis())
                    it.launchRequest(
                        AppViewModel.FetchShiftAdjustmentsCoroutine(null),
                        AppViewModel.HolidayRequestCallback(it))
                }
            } else {
                CacheUtils.put("requestWithoutWorkDay", System.currentTimeMillis())
                it.launchRequest(
                    AppViewModel.FetchShiftAdjustmentsCoroutine(null),
                    AppViewModel.HolidayRequestCallback(it))
            }

        }

        // On a first launch without agreement, hasAgreedPrivacy is set up front, so the permission
        // listener setting hasShownSplashAd is enough to unlock navigation.
        if (!CacheUtils.getBoolean(PrefKeys.KEY_AGREED_PROTOCOL, false)) {
            viewModel3.run {
                hasAgreedPrivacy = true
                showProtocolDialog(mActivity, permissionResultListener)
            }
            EventTracker.reportEvent("new-agree-page", 1)
            EventTracker.setFlag("user_agreement", false)
        } else {
            if (!CacheUtils.getBoolean(PrefKeys.KEY_PERMISSION_REQUESTED, false)) {
                viewModel3.hasAgreedPrivacy = true
                viewModel3.requestPermission(mActivity, permissionResultListener)
            } else {
                // From here navigation waits only for markReadyAndProceed, which every ad outcome
                // and the fallback timer call.
                viewModel3.hasShownSplashAd = true

                var permitShowAd = false

                val advBootBean = getAdvBootBean()
                // The ad is allowed only when open_inerval is configured and three checks pass:
                // days since install, launch count, and time since the last launch.
                if (!advBootBean.open_inerval.isNullOrEmpty()){
                    val processDay = DateUtils.daysBetween(
                        packageManager.getPackageInfo(packageName, 0).firstInstallTime,
                        System.currentTimeMillis()
                    )
                    // 首次安装天数
                    val minStartDay = advBootBean.make_start_days ?: ""
                    // When make_start_days is absent, the value falls back to an empty string, and
                    // parseInt is given 0 as its fallback.
                    if (processDay >= minStartDay.parseInt(0)) {
                        // 启动次数 和 启动时间间隔之间的关系
                        val launchTime = getLaunchCount()
                        // 启动次数
                        val launchCount = advBootBean.launch_times ?: ""
                        if (launchTime >= launchCount.toIntSafely()) {
                            // 最近启动时间
                            val lastLaunchTime: Long = getLastLaunchTime()
                            // The interval is in seconds. Example: open_inerval "30" gives 30000
                            // ms. A last launch 10 s ago blocks the ad, 40 s ago allows it, and a
                            // stored last launch time of 0 allows it.
                            permitShowAd = !(lastLaunchTime != 0L &&
                                    Math.abs(lastLaunchTime - System.currentTimeMillis()) < advBootBean.open_inerval.toLongSafely() * 1000)
                        }
                    }
                }

                if (permitShowAd && !isForbid()) { // 开机开屏
                    val pgType = AdConstant.mappingPgtype("open")
                    val gamePowerLoader = MediationManager.getInstance().getLoader(pgType)
                    val managedAd = AdRequestParams().apply {
                        setPgType(pgType)
                        putExtra("gametype", "open")
                    }
                    // The ad renders into the root FrameLayout with this activity as its listener.
                    // The coroutine below hands off after six seconds even if no listener callback
                    // arrives.
                    gamePowerLoader.loadSplash(this, findViewById<FrameLayout>(R.id.root), managedAd, this)
                    addEventLog("")
                    lifecycleScope.launch {
                        delay(6000)
                        markReadyAndProceed()
                    }
                } else {
                    markReadyAndProceed()
                }


            }
        }
    }

    override fun isPermissionLogSuppressed(): Boolean {
        return true
    }

    override fun finish() {
        // Also runs from tryNavigateToMain, so the fade transition applies to the hand-off as
        // well.
        super.finish()
        overridePendingTransition(
            R.anim.anim_splash_alpha_in,
            R.anim.anim_splash_alpha_out
        )
    }

    override fun onAdClose() {
        // If the screen is resumed, the hand-off happens now; otherwise resumed is set so the next
        // onResume proceeds.
        if (resumed) {
            markReadyAndProceed()
        } else {
            resumed = true
        }
    }

    override fun onMessage(msg: String) {
    }

    override fun onAdSkip() {
        markReadyAndProceed()
    }

    override fun onAdPresent() {
        addEventLog("")
        // Reveals the btm image and stores the show time in the cache.
        findViewById<ImageView>(R.id.btm).visible(true)
        CacheUtils.put(PrefKeys.KEY_SPLASH_AD_SHOW_TIME, System.currentTimeMillis())
        adShown = true
    }

    override fun onAdClick() {
        // Stops the fallback timer, so the hand-off waits until the user returns, which onResume
        // handles.
        lifecycleScope.cancel()
    }

    /**
     * A timeout, like an error below, proceeds to the main screen immediately.
     */
    override fun onTimeout() {
        addEventLog("")
        markReadyAndProceed()
    }

    override fun onError() {
        addEventLog("")
        markReadyAndProceed()
    }

    override fun onDestroy() {
        // Clears the app-wide splash flag on every destroy, including the early finish in
        // initData.
        AppState.splashShowing = false
        super.onDestroy()
    }
}
