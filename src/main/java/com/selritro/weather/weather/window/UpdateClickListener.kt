/*
 * Click handler for AppUpdatewindow's ok button. After disabling the clicked view, it parses
 * update_type from the window's control. A value of 1 opens DownloadCommonUpdateWindow, 2 opens
 * DownloadForceUpdateWindow, and any other value does nothing and leaves the update window open.
 * In both matching cases it calls q.aP with the context, dismisses the update window and stores
 * the new popup in window.updatePop. The view becomes clickable again after interval milliseconds.
 */
package com.selritro.weather.weather.window

import android.view.View

import com.bytedance.applog.c.a_2
import com.liulishuo.filedownloader.q
import com.lxj.xpopup.core.CenterPopupView
import com.melrivik.baselibrary.ext.parseUpdateType
import com.selritro.weather.weather.ext.showPopup

class UpdateClickListener constructor(view: View, interval: Long, window: AppUpdatewindow) :
    View.OnClickListener {

    //重复点击间隔
    private var interval: Long = 0

    //被点击的view
    private lateinit var clickedView: View

    private lateinit var window: AppUpdatewindow

    init {
        clickedView = view
        this.interval = interval
        this.window = window
    }

    override fun onClick(v: View?) {
        a_2.onClick(v)
        clickedView.isClickable = false

        showUpdateTips()

        clickedView.postDelayed(Runnable { clickedView.isClickable = true }, interval)
    }

    /**
     *  提示更新
     */
    private fun showUpdateTips() {
        when {
            // A download window opens only when updatePop holds no popup or its pv() returns
            // false, so repeat taps do not stack windows.
            parseUpdateType(window.control?.android_software_update?.update_type) == 1 && (window.updatePop==null || !window.updatePop!!.pv())-> {
                q.aP(window.context)
                window.dismiss()
                window.updatePop = window.context.showPopup(
                    DownloadCommonUpdateWindow(
                        window.context,
                        window.control!!
                    )
                ) as CenterPopupView
            }

            parseUpdateType(window.control?.android_software_update?.update_type) == 2 && (window.updatePop==null || !window.updatePop!!.pv())-> {
                q.aP(window.context)
                window.dismiss()
                window.updatePop = window.context.showPopup(
                    DownloadForceUpdateWindow(
                        window.context,
                        window.control!!
                    )
                ) as CenterPopupView
            }

            else -> {
                // do nothing
            }
        }
    }

}
