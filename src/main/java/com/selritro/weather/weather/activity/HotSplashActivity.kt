/*
 * Full-screen splash shown when the app returns from the background. It loads an "open" placement
 * ad into the root container and leaves through AppState.leaveSplash when the ad is skipped, times
 * out or fails. The resumed and adPresented flags decide, on later resumes and in
 * prohibitWarmSplash, whether to leave at once instead of waiting.
 */
package com.selritro.weather.weather.activity

import android.os.Bundle
import android.view.KeyEvent
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import app.common.base.ext.setVisibleOrGone as visible
import com.melrivik.baselibrary.utils.CacheUtils
import com.selritro.weather.R
import app.main.core.ad.AdSlotConfig as AdConstant
import com.selritro.weather.weather.ad.AdUtils
import com.selritro.weather.weather.ad.SplashLogicUtil
import com.selritro.weather.weather.app.AppHolder
import com.selritro.weather.weather.helper.AppState
import com.selritro.weather.weather.prefs.PrefKeys
import com.fenvenex.shadow.mediation.a.g
import com.fenvenex.shadow.mediation.c_2
import com.fenvenex.shadow.mediation.source.j

class HotSplashActivity : FragmentActivity(), SplashLogicUtil.WarmSplashProhibition, g {
    private var resumed: Boolean = false
    private var adPresented: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // 在setContentView前调用
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hot_splash)
        // Records when this splash began in the shared view model.
        AppHolder.viewModel().hotSplashStartTime = System.currentTimeMillis()
        // 加载开屏环
        val pgtype = AdConstant.mappingPgtype("open")
        val shadowLoader = c_2.BI().ey(pgtype)
        shadowLoader.a(
            this@HotSplashActivity, findViewById<FrameLayout>(R.id.root), j().apply {
                ez(pgtype)
                av("gametype", "open")
            }, this
        )

        // Further ad preloading starts 200ms after the splash ad request is issued.
        findViewById<FrameLayout>(R.id.root)?.postDelayed({
            AdUtils.loadPreAd()
        }, 200)
    }

    override fun dp(value: String?) {
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.anim_splash_alpha_in, R.anim.anim_splash_alpha_out)
    }

    override fun onAdPresent() {
        findViewById<ImageView>(R.id.btm).visible(true)
        // Stores when the splash ad was shown, and adPresented makes the next onResume leave the
        // splash.
        CacheUtils.put(
            PrefKeys.SPLASH_AD_SHOW_TIME,
            System.currentTimeMillis()
        )
        adPresented = true


    }

    override fun onAdSkip() {
        AppState.leaveSplash(this@HotSplashActivity)
    }

    override fun onAdClick() {

    }

    override fun onTimeout() {
        AppState.leaveSplash(this@HotSplashActivity)
    }

    override fun onError() {
        AppState.leaveSplash(this@HotSplashActivity)
    }

    override fun prohibitWarmSplash() {
        // Called while paused, it only sets resumed, so the following onResume leaves; called
        // while resumed, it leaves at once.
        if (resumed) {
            AppState.leaveSplash(this@HotSplashActivity)
        } else {
            resumed = true
        }
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        // Back key-up is consumed so the user cannot close the splash with back.
        if (keyCode == KeyEvent.KEYCODE_BACK) return true
        return super.onKeyUp(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
        // The first resume only sets resumed; a resume after the ad appeared, or after
        // prohibitWarmSplash set the flag while paused, leaves the splash.
        if (resumed || adPresented) {
            AppState.leaveSplash(this@HotSplashActivity)
        } else {
            resumed = true
        }
    }

    override fun onPause() {
        super.onPause()
        // Cleared so that a later resume counts as a first resume unless the ad was shown.
        resumed = false
    }

    companion object {
        var startTime = 0L
            private set
    }
}
