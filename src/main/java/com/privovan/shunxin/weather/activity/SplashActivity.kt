/*
 * Drives the splash screen for both cold and hot starts. initData first fires the control and risk
 * requests, then reads the HotSplash extra. A hot start goes straight to the splash ad. A cold
 * start asks SplashPermissionFlow to check permissions, then either shows the ad or moves on. A
 * permission result is stored in SpHelper before the storage request, whose callback also shows
 * the ad. Leaving the screen goes through goNext, which routes to the main page only on a cold
 * start and finishes the activity unless it is already finishing.
 */
package com.privovan.shunxin.weather.activity

import android.os.Bundle
import androidx.viewbinding.ViewBinding
import app.common.base.viewmodel.BaseVmActivity
import app.common.library.utils.SpHelper
import app.feature.core.util.map.AppLifecycleTracker
import app.feature.core.util.map.PermissionHelper
import app.feature.main.core.speech.SplashPermissionFlow
import app.module.main.splash.HotSplashGuard
import app.router.core.api.launcher.Router
import appkit.weather.core.common.ext.appModel
import com.alibaba.android.arouter.facade.annotation.Route
import com.privovan.shunxin.databinding.ActivitySplashBinding
import com.wss.bbb.e.mediation.api.ISplashCallback
import org.koin.android.ext.android.inject
import weatherapp.main.core.base.config.AdConfigHolder

/**
 * 启动页（冷启动与热启动共用）。冷启动：隐私政策 → 权限申请 → 开屏广告 → 首页；
 * 热启动（HotSplash=true）：只展示开屏广告，结束后回到原来的页面。
 */
@Route(path = "/main/SplashActivity")
class SplashActivity : BaseVmActivity<SplashPermissionFlow>(), PermissionHelper.PermissionCallback, ISplashCallback,
    HotSplashGuard.ExemptActivity {
    /**
     * Inflating the binding also sets it as the content view, so the first access is what attaches
     * the layout; initData touches it before anything else for that reason.
     */
    private val binding by lazy {
        ActivitySplashBinding.inflate(layoutInflater).also { setContentView(it.root) }
    }
    private val flow: SplashPermissionFlow by inject()
    private var hotSplash = false

    override fun getBinding(): ViewBinding = binding

    override fun getViewModel(): SplashPermissionFlow = flow

    override fun initData(savedInstanceState: Bundle?) {
        getBinding()
        // 开屏广告最多等云控 500ms（SplashPermissionFlow.loadSplash），所以先发起云控与风控请求
        appModel.requestControl(true)
        appModel.requestRiskLevel()
        hotSplash = intent.getBooleanExtra("HotSplash", false)
        if (hotSplash) {
            showSplash()
            return
        }
        flow.checkPermissionsThenShow(this, this) { showSp ->
            if (showSp) showSplash() else goNext()
        }
    }

    override fun onPermissionResult(isRequest: Boolean, permissions: Array<String>) {
        SpHelper.putValue(AdConfigHolder.ConfigKeys.permissionKey(), true)
        flow.requestStoragePermission(this, permissions.toList(), this) { showSplash() }
    }

    override fun onPermissionsDenied(permissions: List<String>) {}

    private fun showSplash() {
        flow.loadSplash(this, binding.splashContainer, this)
    }

    /** 没有开屏广告（或广告结束）时继续 */
    override fun onError(message: String) = goNext()

    private fun goNext() {
        if (isFinishing) return
        if (!hotSplash) {
            // 冷启动到此结束，此后回到前台才走热启动判定
            AppLifecycleTracker.enabled = false
            Router.getInstance().build("/main/MainActivity").navigation(this)
        }
        finish()
    }
}
