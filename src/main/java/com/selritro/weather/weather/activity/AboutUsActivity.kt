/*
 * Shows the about screen, filling in the app name and a fixed version label, and sets up three tap
 * handlers: two open the service agreement and privacy policy web pages, and the icon opens
 * BebugActivity. Each handler passes the tapped view to a_2.onClick first. It then makes the view
 * unclickable and restores it 1000 ms later.
 */
package com.selritro.weather.weather.activity

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.applog.c.a_2
import com.melrivik.baselibrary.base.BaseActivity
import com.melrivik.baselibrary.utils.AppContextHolder
import com.melrivik.baselibrary.utils.DeviceUtil
import com.selritro.weather.R
import com.selritro.weather.weather.ext.WeatherExt

class AboutUsActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_about_us

    override fun initData(savedInstanceState: Bundle?) {
        setTitle("关于我们")
        findViewById<TextView>(R.id.tv_version_name).text = "V1.5.9"
        findViewById<TextView>(R.id.tv_name).text = resources.getText(R.string.app_name)
        // Read once during setup, so every tap on this screen sends the same v value.
        val time = System.currentTimeMillis()
        val platform = if (DeviceUtil.isVivo()) "vivo" else "other"
        findViewById<TextView>(R.id.tv1).setOnClickListener {
            a_2.onClick(it)
            // Together with the delayed reset below, taps within one second of the last accepted
            // tap are ignored.
            it.isClickable = false
            WeatherExt.openWebPage("https://h5.sample-weather.example/event/app/rule/userAgreement.html?v=$time&os=$platform", "服务协议")
            it.postDelayed({ it.isClickable = true }, 1000)
        }
        findViewById<TextView>(R.id.tv2).setOnClickListener {
            a_2.onClick(it)
            it.isClickable = false
            WeatherExt.openWebPage("https://h5.sample-weather.example/event/app/rule/privacyPolicy.html?v=$time&os=$platform", "隐私政策")
            it.postDelayed({ it.isClickable = true }, 1000)
        }
        // From the sixth tap on the icon onward, the debug screen is opened
        var i = 0
        val im = findViewById<ImageView>(R.id.im)
        im.setOnClickListener {
            a_2.onClick(it)
            it.isClickable = false
            if (i == 5) {
                val context = AppContextHolder.appContext.getContext()
                val intent = Intent(AppContextHolder.appContext.getContext(), BebugActivity::class.java)
                // The intent is started from the application context, not an activity, and Android
                // requires this flag in that case.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(intent)
            } else {
                i += 1
            }
            it.postDelayed({ it.isClickable = true }, 1000)
        }
    }

}
