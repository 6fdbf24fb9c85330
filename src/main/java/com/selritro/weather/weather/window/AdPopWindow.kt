/*
 * Shows an advertising popup in a full-width XPopup centre window. On creation it records the
 * showing in a cached AdPopBean, storing the last show time and a running count. It then hands the
 * AdPopMaterialView to the caller's callback and wires its close button to dismiss. The view's
 * animation runs only while the popup is attached to a window, and the app model is notified from
 * pu().
 */
package com.selritro.weather.weather.window

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.util.XPopupUtils
import com.melrivik.baselibrary.utils.CacheUtils
import com.selritro.weather.R
import com.selritro.weather.weather.ad.widget.AdPopMaterialView
import com.selritro.weather.weather.app.AppHolder
import com.selritro.weather.weather.net.bean.AdPopBean
import com.selritro.weather.weather.prefs.PrefKeys

class AdPopWindow(context: Context
                  , func: (AdPopMaterialView) -> Unit) : CenterPopupView(context) {

    private var adViewCallback: (AdPopMaterialView) -> Unit = func

    override fun getMaxWidth(): Int {
        return XPopupUtils.getWindowWidth(context)
    }

    override fun onCreate() {
        super.onCreate()
        // The library's shadow is turned off and replaced by this view's own background: black at
        // CC alpha, about 80% opaque.
        popupInfo.hasShadowBg=false
        setBackgroundColor(Color.parseColor("#CC000000"))
        // Loads the stored counters, or starts from a new instance when nothing is cached, then
        // writes them back, so each onCreate counts one showing. For example, a stored count of 2
        // becomes 3.
        val adPopBean: AdPopBean = CacheUtils.get(PrefKeys.adPopKey, AdPopBean::class.java) ?: AdPopBean::class.java.newInstance()
        adPopBean.showMainPopShowTime = System.currentTimeMillis()
        adPopBean.showMainPopTimes = adPopBean.showMainPopTimes + 1
        CacheUtils.putObject(PrefKeys.adPopKey, adPopBean)
        // The caller fills the ad view first; the close button is wired afterwards to dismiss the
        // popup.
        adViewCallback(findViewById<AdPopMaterialView>(R.id.ad_pop))
        findViewById<AdPopMaterialView>(R.id.ad_pop).setCloseClick { dismiss() }
    }

    fun getDialog(): Dialog = dialog

    override fun onShow() {
        super.onShow()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Safe calls tolerate the ad view not being found. The animation is paired with stopAnim
        // on detach, so it stops when the popup leaves the window.
        findViewById<AdPopMaterialView>(R.id.ad_pop)?.startAnim()
    }

    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        findViewById<AdPopMaterialView>(R.id.ad_pop)?.stopAnim()
    }


    override fun onDismiss() {
        super.onDismiss()
    }

    override fun pu() {
        super.pu()
        AppHolder.instance.appModel.onAdPopClosed()

    }

    override fun getImplLayoutId(): Int = R.layout.window_ad_pop
}
