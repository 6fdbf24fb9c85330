/*
 * Click handler for ContactUsWindow's copy button: it disables the clicked view and reads the text
 * that tv_text shows at click time, which is the contact string set in onCreate. It copies that
 * text through copyToClipboard, dismisses the window and re-enables the view after interval
 * milliseconds.
 */
package com.selritro.weather.weather.window

import android.view.View
import android.widget.TextView

import com.bytedance.applog.c.a_2
import com.selritro.weather.R

class CopyClickListener constructor(view: View, interval: Long, contactUsWindow: ContactUsWindow) :
    View.OnClickListener {

    //重复点击间隔
    private var interval: Long = 0

    //被点击的view
    private lateinit var clickedView: View

    private lateinit var contactUsWindow: ContactUsWindow

    init {
        clickedView = view
        this.interval = interval
        this.contactUsWindow = contactUsWindow
    }

    override fun onClick(v: View?) {
        a_2.onClick(v)
        clickedView.isClickable = false

        val tv_text: TextView = contactUsWindow.findViewById(R.id.tv_text)
        contactUsWindow.copyToClipboard(contactUsWindow,tv_text.text.toString())

        //关闭窗口
        contactUsWindow.dismiss()

        clickedView.postDelayed(Runnable { clickedView.isClickable = true }, interval)
    }
}
