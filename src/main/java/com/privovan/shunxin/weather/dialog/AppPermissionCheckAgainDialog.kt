/*
 * Shows a permission explanation dialog that renders an HTML message into tvContent, with agree
 * and cancel buttons that pass true or false to the callback and then dismiss. setContent can
 * replace the default message, but the text is read only in initView, so a change made after that
 * has no effect on the displayed text. A show event is tracked after the base show.
 */
package com.privovan.shunxin.weather.dialog

import android.app.Activity
import android.os.Build
import android.text.Html

import com.melrivik.thirdlibrary.base.BaseDialog
import com.privovan.shunxin.databinding.WindowPermissionCheckAginBinding

import common.support.app.data.constants.AnalyticsEvents
import common.support.app.data.ext.clickWithTrigger
import common.support.app.data.ext.trackEvent

class AppPermissionCheckAgainDialog(context: Activity, private val func: (agree: Boolean) -> Unit) :
    BaseDialog(
        context
    ) {

    private val viewBinding by lazy {
        WindowPermissionCheckAginBinding.inflate(layoutInflater)
            .apply {
                setContentView(root)
            }
    }

    /**
     * Markup in this text, such as the inline color span, is turned into styled text by
     * Html.fromHtml.
     */
    private var content =
        "便于缓存动态天气背景和语音播报等数据，<span style=\"color:#088EFF\">节省流量</span>。"

    fun getContent(): String {
        return content
    }

    fun setContent(content: String) {
        this.content = content
    }

    override fun getBinding(): WindowPermissionCheckAginBinding {
        return viewBinding
    }

    override fun getDimAmount() = 0.5f

    override fun initView() {
        viewBinding.apply {
            // The two-argument fromHtml with flags exists only from API 24, so older devices use
            // the single-argument form.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                tvContent.text = Html.fromHtml(content)
            } else {
                tvContent.text = Html.fromHtml(
                    content,
                    Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH or Html.FROM_HTML_MODE_COMPACT
                )
            }
            tvAgree.clickWithTrigger(
                tagHost = AnalyticsEvents.EventIds.instance.permissionAgree()
            ) {
                func.invoke(true)
                dismiss()
            }
            tvCancel.clickWithTrigger(
                tagHost = AnalyticsEvents.EventIds.instance.permissionCancel()
            ) {
                func.invoke(false)
                dismiss()
            }
        }
    }

    override fun show() {
        super.show()
        trackEvent(AnalyticsEvents.EventIds.instance.permissionShow())
    }
}
