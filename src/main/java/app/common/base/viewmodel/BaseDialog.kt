/*
 * Dialog that either shows directly or asks DialogPriorityUtil whether it may show, based on its
 * priority level and whether it came through showPriority; each dismiss is reported back to that
 * utility.
 */
package app.common.base.viewmodel

import android.app.Activity
import app.common.core.util.dialog.PrioritizedDialog
import com.melrivik.thirdlibrary.utils.DialogPriorityUtil

abstract class BaseDialog(context: Activity) : BaseAnimDialog(context), PrioritizedDialog {
    /**
     * 强制显示
     */
    var isForceShow: Boolean = false

    /**
     * 是否按优先级显示
     */
    var isPriorityShow: Boolean = false

    abstract fun getPriorityLevel(): Int

    override fun getPriority() = getPriorityLevel()
    override fun getActivity() = hostActivity
    override fun dismissDialog() = dismiss()
    override fun reshow() = show()

    /**
     * No method of this class clears isForceShow, so later show() calls also skip the priority
     * check.
     */
    override fun showForced() {
        isForceShow = true
        show()
    }

    override fun showPriority() {
        isPriorityShow = true
        show()
    }

    override fun dismiss() {
        super.dismiss()
        // Runs even when super.dismiss did not dismiss, and passes the same priority flag that was
        // used to show.
        DialogPriorityUtil.onDismiss(isPriorityShow)
    }

    override fun onBeforeShow() {

    }

    override fun show() {
        if (isForceShow) {
            if (hostActivity == null || hostActivity.isFinishing || hostActivity.isDestroyed) {
                return
            }
            // On the forced path onBeforeShow runs after the dialog is shown; on the priority path
            // it runs before.
            super.show()
            onBeforeShow()
        } else {
            if (DialogPriorityUtil.canShow(hostActivity, this, getPriority(), isPriorityShow)) {
                if (hostActivity == null || hostActivity.isFinishing || hostActivity.isDestroyed) {
                    return
                } else {
                    onBeforeShow()
                }
                super.show()
            }
        }
    }
}
