/*
 * Dialog that adapts BaseDialog to the PrioritizedDialog interface and routes show through
 * DialogPriorityUtil. showPriority and showForced set their flag and then call show. A forced show
 * skips the priority check and only needs the host to be alive. A normal show must pass
 * DialogPriorityUtil.canShow with the current priority flag. dismiss reports the priority flag
 * back to DialogPriorityUtil.
 */
package com.melrivik.thirdlibrary.base

import android.app.Activity
import com.melrivik.thirdlibrary.utils.DialogPriorityUtil
import app.common.core.util.dialog.PrioritizedDialog

abstract class BasePriorityDialog(host: Activity) : BaseDialog(host), PrioritizedDialog {

    /**
     * Neither flag is reset by showing or dismissing, so once set it applies to every later show
     * until its setter changes it.
     */
    private var priority = false
    private var forceShow = false


    override fun showForced() {
        forceShow = true
        show()
    }

    override fun getPriority(): Int = getPriorityLevel()

    override fun dismissDialog() = dismiss()

    override fun getActivity(): Activity = getHostActivity()

    override fun reshow() = show()

    override fun showPriority() {
        priority = true
        show()
    }


    abstract fun getPriorityLevel(): Int

    /**
     * 是否按优先方式弹出
     */
    fun isPriority(): Boolean = priority

    /**
     * 是否强制弹出
     */
    fun isForceShow(): Boolean = forceShow

    fun setPriority(priority: Boolean) {
        this.priority = priority
    }

    fun setForceShow(forceShow: Boolean) {
        this.forceShow = forceShow
    }

    override fun show() {
        if (forceShow) {
            if (getHostActivity() == null || getHostActivity().isFinishing || getHostActivity().isDestroyed) {
                return
            }
            super.show()
            onBeforeShow()
            return
        }
        if (DialogPriorityUtil.canShow(getHostActivity(), this, getPriority(), priority)) {
            if (getHostActivity() != null && !getHostActivity().isFinishing && !getHostActivity().isDestroyed) {
                onBeforeShow()
                super.show()
            }
        }
    }

    override fun onBeforeShow() {}

    override fun dismiss() {
        super.dismiss()
        DialogPriorityUtil.onDismiss(priority)
    }
}
