/*
 * Centered popup that asks the user to agree or decline. Declining logs an event and exits the app
 * through ActivityHelper. Agreeing stores PrefKeys.AGREED as true, runs the callback given to
 * setAgreeClickListener, logs an event and dismisses. If no listener was set, agreeing runs the
 * default empty callback. Each time the popup is shown, a page event is logged.
 */
package com.selritro.weather.weather.window

import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.melrivik.baselibray.wegdit.shapview.ShapeView
import com.melrivik.baselibrary.utils.ActivityHelper
import com.melrivik.baselibrary.utils.CacheUtils
import com.selritro.weather.R
import com.selritro.weather.weather.helper.EventTracker
import com.selritro.weather.weather.net.bean.WindowHintData
import com.selritro.weather.weather.prefs.PrefKeys

class AppHintWindow protected constructor() : CenterPopupView(null) {

    lateinit var bean:WindowHintData
    private var agreeCallback:()->Unit={}

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tv_unAgree).setOnClickListener {
            // The button is turned off on tap and turned back on 1000 ms later, so repeat taps
            // within that second are ignored.
            it.isClickable=false
            EventTracker.onEvent("newsorry-quit")
            ActivityHelper.exitApp()
            it.postDelayed({ it.isClickable=true },1000)
        }
        findViewById<ShapeView>(R.id.tv_Agree).setOnClickListener {
            it.isClickable=false
            // The agreed flag is written before the callback runs.
            CacheUtils.put(PrefKeys.AGREED,true)
            agreeCallback()
            EventTracker.onEvent("newsorry-agree")
            dismiss()
            it.postDelayed({ it.isClickable=true },1000)
        }
    }

    fun setAgreeClickListener(listener:()->Unit){
        agreeCallback =listener
    }

    override fun onShow() {
        super.onShow()
        EventTracker.onPageEvent("newsorry-agree-page",1)
    }

    override fun onDismiss() {
        super.onDismiss()
    }

    override fun getImplLayoutId(): Int {
        return  R.layout.window_hint_view
    }

}
