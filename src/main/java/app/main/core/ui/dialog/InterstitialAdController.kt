/*
 * Wraps an interstitial ad material as a PrioritizedDialog, so DialogPriorityUtil can decide when
 * it appears. showForced sets adReady and calls reshow, which then shows the ad at once; otherwise
 * reshow first asks DialogPriorityUtil.canShow. showPriority sets forceShow and shows the ad with
 * no check, and that flag is passed back to DialogPriorityUtil.onDismiss when the ad closes.
 * adShowing is true from showAd until the material's close callback, and isShowing reports it.
 */
package app.main.core.ui.dialog

import android.app.Activity
import com.melrivik.thirdlibrary.utils.DialogPriorityUtil
import com.wss.bbb.e.mediation.api.IInterstitialListener
import com.wss.bbb.e.mediation.source.IInterstitialMaterial
import com.privovan.shunxin.weather.net.bean.AdPopBean
import core.app.common.state.AppStateHelper
import weatherapp.main.core.base.config.AdConfigHolder
import weatherapp.main.core.base.config.AdTypeConstants.Themes.DialogThemeConfig as DialogPriorities
import app.common.library.utils.SpHelper as LocalStorage
import app.common.core.util.dialog.PrioritizedDialog

class InterstitialAdController(
    context: Activity,
    val material: IInterstitialMaterial
) : PrioritizedDialog {
    private var adShowing = false
    var adReady = false
    var forceShow = false

    private val activity = context
    override fun getPriority() = DialogPriorities.interstitialAd()

    // PrioritizedDialog 接口实现
    override fun showForced() {
        adReady = true  // 标记广告已准备好
        reshow()  // 显示广告
    }

    override fun showPriority() {
        forceShow = true
        showAd()
    }

    override fun getActivity(): Activity {
        return activity
    }

    override fun dismissDialog() {
        DialogPriorityUtil.onDismiss(forceShow)
    }

    override fun isShowing() = adShowing

    // PrioritizedDialog 核心方法实现
    override fun reshow() {

        // The timestamp is saved before any check, so it is written even when the activity is
        // finishing or canShow refuses.
        LocalStorage.putValue(AdConfigHolder.ConfigKeys.interstitialTimeKey(), System.currentTimeMillis())
        if (adReady) {
            activity?.let {
                // This return leaves reshow itself, not just the let block, so nothing is shown
                // for a finishing or destroyed activity.
                if (it.isFinishing || it.isDestroyed) return
                showAd()
                onBeforeShow()
            }
        } else {

            // 通过Helper请求显示权限
            if (DialogPriorityUtil.canShow(activity, this, getPriority(), forceShow)) {
                activity?.let {
                    if (it.isFinishing || it.isDestroyed) return
                    showAd()
                    onBeforeShow()
                }
            }
        }
    }
    override fun onBeforeShow() {}


    val activity2: Activity
        get() = activity

    // 广告显示实现
    private fun showAd() {
        adShowing = true
        material.show(activity, object : IInterstitialListener {
            override fun onAdClose() {
                // adShowing is cleared before dismissDialog, so isShowing already reports false
                // while the dismissal is handled.
                adShowing = false
                dismissDialog()  // 通过Helper通知结束
            }

            override fun onAdShow() {
                AppStateHelper.instance.setPopupAllowed(false)
                // When nothing is stored, a new AdPopBean is made by reflection, so the first show
                // counts up from that bean's default value.
                val info = LocalStorage.getObject(AdConfigHolder.ConfigKeys.adPopKey(), AdPopBean::class.java)?:AdPopBean::class.java.newInstance()
                val key = AdConfigHolder.ConfigKeys.adPopKey()
                info.apply {
                    showMainPopShowTime = System.currentTimeMillis()
                    showMainPopTimes += 1
                }.also {
                    LocalStorage.putObject(key, info)
                }
            }

            override fun onAdClick() {}
        })
    }
}
