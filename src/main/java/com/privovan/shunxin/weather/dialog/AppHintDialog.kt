/*
 * Shows a hint dialog with cancel and agree buttons, each tagged with its own analytics event, and
 * reports the choice through the callback passed in. Only agreeing writes the agreed flag to
 * preferences, and cancelling leaves storage untouched. A show event is tracked after the base
 * show.
 */
package com.privovan.shunxin.weather.dialog

import android.app.Activity

import com.melrivik.thirdlibrary.base.BaseDialog
import com.privovan.shunxin.databinding.WindowHintViewBinding

import common.prefs.store.kv.PreferenceKeys
import common.support.app.data.constants.AnalyticsEvents
import common.support.app.data.constants.StorageKeys
import common.support.app.data.ext.clickWithTrigger
import common.support.app.data.ext.trackEvent

class AppHintDialog(context: Activity, private val func: (agree: Boolean) -> Unit) :
    BaseDialog(context) {

    private val viewBinding by lazy {
        WindowHintViewBinding.inflate(layoutInflater).apply {
            setContentView(root)
        }
    }

    override fun getBinding(): WindowHintViewBinding {
        return viewBinding
    }

    override fun getDimAmount() = 0.5f

    override fun initView() {
        viewBinding.tvCancel.clickWithTrigger(
            tagHost = AnalyticsEvents.EventIds.instance.hintCancel()
        ) {
            dismiss()
            func.invoke(false)
        }
        viewBinding.tvAgree.clickWithTrigger(
            tagHost = AnalyticsEvents.EventIds.instance.hintAgree()
        ) {
            // The flag is written before the dialog is dismissed and before the callback runs, so
            // the callback already sees it set to true.
            PreferenceKeys.sp
                .put(StorageKeys.keys.hintAgreedKey(), true)
            dismiss()
            func.invoke(true)
        }
    }

    override fun show() {
        super.show()
        trackEvent(AnalyticsEvents.EventIds.instance.hintShow())
    }
}
