/*
 * Base dialog bound to a host activity. onCreate makes it non-cancelable and calls initView.
 * setContentView then lets subclasses adjust the window before it applies their dim amount and a
 * full-width layout.
 */
package com.melrivik.thirdlibrary.base

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatDialog
import androidx.viewbinding.ViewBinding
import com.melrivik.thirdlibrary.R

abstract class BaseDialog(
    private val hostActivity: Activity,
    theme: Int = R.style.DialogAnim
) : AppCompatDialog(hostActivity, theme) {

    private var rootView: View? = null

    abstract fun getBinding(): ViewBinding

    open fun configureWindow(window: Window) {}

    abstract fun getDimAmount(): Float

    abstract fun initView()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(false)
        initView()
    }

    override fun setContentView(view: View) {
        super.setContentView(view)
        // With no window, the content is set without any window changes. Otherwise the decor view
        // padding is cleared, and the params are assigned back so the dim and width take effect.
        window?.let {
            configureWindow(it)
            val params = it.attributes
            params.dimAmount = getDimAmount()
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            it.decorView.setPadding(0, 0, 0, 0)
            it.attributes = params
        }
    }

    /**
     * 获取 Activity 别名
     */
    fun getHostActivity(): Activity {
        return hostActivity
    }


    override fun dismiss() {
        if (!isShowing || hostActivity.isDestroyed) {
            return
        }
        super.dismiss()
    }
}
