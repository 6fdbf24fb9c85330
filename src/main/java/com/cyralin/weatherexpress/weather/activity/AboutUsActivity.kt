/*
 * Shows the about screen with a fixed version label and the app name. Two text links open the
 * service agreement and privacy policy pages, and repeated taps on the icon open a debug screen.
 * Each clickable view disables itself for a second after a tap.
 */
package com.cyralin.weatherexpress.weather.activity

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import com.b.a.a.g
import com.cyralin.baselibrary.base.BaseActivity
import com.cyralin.baselibrary.utils.AppContext
import com.cyralin.baselibrary.utils.DeviceUtils
import com.cyralin.weatherexpress.R
import com.cyralin.weatherexpress.weather.config.AppConfig
import com.cyralin.weatherexpress.weather.ext.AdSwitch

class AboutUsActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_about_us
    }

    override fun initView(savedInstanceState: Bundle?) {
        initTitleBar("关于我们")
        val tv_version_name = findViewById<TextView>(R.id.tv_version_name)
        // The version text is a fixed string, not read from the package info.
        val version = "V1.4.6"
        tv_version_name.text = version;

        val tv_name = findViewById<TextView>(R.id.tv_name)
        tv_name.text = resources.getText(R.string.app_name);
        
        
        findViewById<TextView>(R.id.tv1).setOnClickListener {
            it.isClickable = false
            // Picks a device-specific page when DeviceUtils.isVivo() is true, appends the current
            // time as v so each open produces a different URL, and adds the value g.v returns for
            // the application and default channel.
            AdSwitch.openWebPage("${if (DeviceUtils.isVivo()) "https://h5.service.example/event/jizhun/rule/vivo_userAgreement.html" else  "https://h5.service.example/event/jizhun/rule/userAgreement.html"}?v=${System.currentTimeMillis()}&channel=${g.v(application, AppConfig.defaultChannel())}", "服务协议", "user_agreement");
            // Re-enables the view after 1000 ms, so taps within that second are ignored and one
            // burst of taps opens only one page.
            it.postDelayed({
                it.isClickable = true;
            }, 1000)
        }
        
        findViewById<TextView>(R.id.tv2).setOnClickListener {
            it.isClickable = false
            AdSwitch.openWebPage("${if (DeviceUtils.isVivo()) "https://h5.service.example/event/jizhun/rule/vivo_privacyPolicy.html" else "https://h5.service.example/event/jizhun/rule/privacyPolicy.html"}?v=${System.currentTimeMillis()}&channel=${g.v(application, AppConfig.defaultChannel())}", "隐私政策", "privacy_policy");
            it.postDelayed({
                it.isClickable = true;
            }, 1000)
        }

        // The counter lives in this closure, so it resets only when initView runs again.
        var clickCount: Int = 0
        val imView = findViewById<ImageView>(R.id.im)

        // 连续点击图标后打开调试页
        imView.setOnClickListener {
            it.isClickable = false
            // Trace: the first five taps raise clickCount from 0 to 5, and the sixth tap, at least
            // a second after the fifth because of the clickable lock, opens the debug screen;
            // every later tap opens it too, since the count stays at 5.
            if (clickCount == 5) {
                // The start goes through AppContext.context rather than this activity, and Android
                // requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-Activity
                // context.
                val intent = Intent(AppContext.context, BebugActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                AppContext.context.startActivity(intent)
            } else {
                clickCount++
            }
            it.postDelayed({
                it.isClickable = true;
            }, 1000)
        }
    }
}
