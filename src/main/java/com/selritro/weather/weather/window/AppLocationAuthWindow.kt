/*
 * Centered popup that offers location access. The location button runs the function passed to the
 * constructor, while cancel only dismisses. getMaxWidth caps the width, and pu reports the prompt
 * to AppHolder.
 */
package com.selritro.weather.weather.window

import android.content.Context
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.util.c_2
import com.selritro.weather.R
import com.selritro.weather.weather.app.AppHolder

class AppLocationAuthWindow(context: Context, func:()->Unit) : CenterPopupView(context) {

    private var callback: () -> Unit = func

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            it.isClickable=false
            dismiss()
            it.postDelayed({ it.isClickable=true },1000)
        }
        findViewById<TextView>(R.id.tv_location).setOnClickListener {
            it.isClickable=false
            // Unlike cancel, this handler does not dismiss the popup, so closing it is left to the
            // callback.
            callback()
            it.postDelayed({ it.isClickable=true },1000)
        }

    }

    override fun getMaxWidth()=c_2.ba(context)

    override fun onShow() {
        super.onShow()

    }

    override fun pu() {
        super.pu()
        // The notice to AppHolder runs after the superclass step.
        AppHolder.instance().onLocationAuthShown()
    }

    override fun onDismiss() {
        super.onDismiss()
    }

    override fun getImplLayoutId(): Int {
        return  R.layout.window_location_auth_view
    }

}
