/*
 * Shows a centred popup that asks the user to accept the user agreement and the privacy policy.
 * Two text links open the agreement or the policy as a web page. Agree and disagree buttons report
 * the choice through the constructor callback. The agree button also stores the acceptance in
 * CacheStore first. The popup never dismisses itself, so closing it is left to the callback. While
 * the popup is on screen, the "empower" preference is true.
 */
package com.cyralin.weatherexpress.weather.window

import android.content.Context
import android.widget.TextView
import com.b.a.a.g
import com.bytedance.applog.tracker.Tracker
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.util.XPopupUtils
import com.cyralin.baselibrary.utils.AppContext
import com.cyralin.baselibrary.utils.CacheStore
import com.cyralin.baselibrary.utils.RomUtils
import com.cyralin.baselibrary.utils.SpUtils
import com.cyralin.weatherexpress.R
import com.cyralin.weatherexpress.weather.config.AppConfig
import com.cyralin.weatherexpress.weather.config.CacheKeys
import com.cyralin.weatherexpress.weather.ext.AdSwitch
import com.xm.xmcommon.XMCommonManager

class ProtocolWindow(context: Context, func: (Boolean) -> Unit) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.window_protocol
    }

    override fun getMaxWidth(): Int {
        return XPopupUtils.aS(context)
    }

    /**
     * The caller's callback: true after the acceptance is saved, false on refusal.
     */
    private  val agreeCallback = func;

    override fun onCreate() {
        super.onCreate()
        // clear the global flag while the agreement dialog is open
        GlobalFlags.enabled = false;
        findViewById<TextView>(R.id.tv_protocol).setOnClickListener {
            Tracker.onClick(it)
            // Each handler disables its own view, so repeated taps are ignored until the
            // one-second re-enable below.
            it.isClickable = false
            //跳转协议H5页面
            val url =
                if (RomUtils.isVivo()) "https://h5.weatherapp.example/event/jizhun/rule/vivo_userAgreement.html" else
                "https://h5.weatherapp.example/event/jizhun/rule/userAgreement.html";
            // The v parameter is the current time in milliseconds, so every opening builds a
            // different URL.
            AdSwitch.openWebPage("${url}?v=${System.currentTimeMillis()}&channel=${g.v(AppContext.context, AppConfig.defaultChannel())}", "", "user_agreement")
            // Posted on the view itself; if the popup goes away first, the view simply stays
            // disabled.
            it.postDelayed({ it.isClickable = true }, 1000)
        }
        findViewById<TextView>(R.id.tv_privacy).setOnClickListener {
            Tracker.onClick(it)
            it.isClickable = false
            //跳转隐私H5页面
            val url =
                if (RomUtils.isVivo()) "https://h5.weatherapp.example/event/jizhun/rule/vivo_privacyPolicy.html" else
                "https://h5.weatherapp.example/event/jizhun/rule/privacyPolicy.html"
            AdSwitch.openWebPage("${url}?v=${System.currentTimeMillis()}&channel=${g.v(AppContext.context, AppConfig.defaultChannel())}", "", "privacy_policy")
            it.postDelayed({ it.isClickable = true }, 1000)
        }
        findViewById<TextView>(R.id.tv_Agree).setOnClickListener {
            Tracker.onClick(it)
            it.isClickable = false
            //同意协议
            CacheStore.put(CacheKeys.PROTOCOL_AGREED, true)
            //记录用户同意隐私政策
            XMCommonManager.getInstance().userAgreePrivacyPolicy(context)
            // The callback runs only after the acceptance is stored and reported, so it can rely
            // on the saved flag.
            agreeCallback(true)
            it.postDelayed({ it.isClickable = true }, 1000)
        }
        //不同意
        findViewById<TextView>(R.id.tv_unAgree).setOnClickListener {
            Tracker.onClick(it)
            it.isClickable = false
            // Refusing saves nothing; only the callback learns the answer.
            agreeCallback(false)
            it.postDelayed({ it.isClickable = true }, 1000)
        }
    }

    override fun onShow() {
        super.onShow()
        // Set on show and cleared on dismiss.
        SpUtils.putBoolean("empower", true)
    }

    override fun onDismiss() {
        super.onDismiss()
        SpUtils.putBoolean("empower", false)
    }
}
