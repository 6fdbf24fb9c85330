/*
 * Centered popup that shows the title and contact text from controlBean().user_need and offers
 * cancel and copy buttons. When user_need is null, a default UserNeed made by reflection supplies
 * both texts. Cancel goes to CancelClickListener, which dismisses the window. Copy goes to
 * CopyClickListener, which reads tv_text back from this window, passes it to copyToClipboard and
 * then dismisses the window. Both listeners block repeat taps for 1000 ms.
 */
package com.selritro.weather.weather.window

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.TextView

import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.util.c_2
import com.melrivik.baselibrary.ext.showToast
import com.selritro.weather.R
import com.selritro.weather.weather.ext.controlBean
import com.selritro.weather.weather.net.bean.ControlBean

public class ContactUsWindow(
    context: Context
) : CenterPopupView(context) {


    override fun getImplLayoutId(): Int {
        return R.layout.window_contact_us_view
    }

    override fun onCreate() {
        super.onCreate()

        val title: TextView = findViewById(R.id.title)
        title.setText((controlBean().user_need ?: ControlBean.UserNeed::class.java.newInstance()).title)

        val tv_text: TextView = findViewById(R.id.tv_text)
        tv_text.setText((controlBean().user_need ?: ControlBean.UserNeed::class.java.newInstance()).contact)

        val tv_cancel: TextView = findViewById(R.id.tv_cancel)
        tv_cancel.setOnClickListener(
            CancelClickListener(
                tv_cancel,
                1000,
                this@ContactUsWindow
            )
        )

        val tv_copy: TextView = findViewById(R.id.tv_copy)
        tv_copy.setOnClickListener(
            CopyClickListener(
                tv_copy,
                1000,
                this@ContactUsWindow
            )
        )

    }

    override fun onShow() {
        super.onShow()
    }

    override fun onDismiss() {
        super.onDismiss()
    }

    override fun getMaxWidth(): Int {
        return c_2.ba(context)
    }


    /**
     * 描述：复制到粘贴板
     * @param text 被复制的内容
     */
    fun copyToClipboard(contactUsWindow: ContactUsWindow,text: String) {

        // The clipboard service comes from the passed window's context rather than from this
        // instance, so the method works on whichever window the caller hands in.
        val clipboard: ClipboardManager =
            contactUsWindow.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        // The first argument is only the clip's label; the copied content is text.
        val clip: ClipData = ClipData.newPlainText("simple text copy", text)

        clipboard.setPrimaryClip(clip)

        showToast("")

    }

}
