/*
 * Shows a centered privacy-consent popup. Its body text links the two agreement titles to web
 * pages, and its two buttons report the user's choice. onCreate sizes the panel, builds a
 * SpannableString with one ClickableSpan per title, then wires the agree and disagree buttons.
 * Both buttons call agreeListener with true or false and briefly block repeat taps. onShow and
 * onDismiss record page and agreement flags through EventTracker.
 */
package com.selritro.weather.weather.window

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.util.XPopupUtils
import com.melrivik.baselibrary.ext.runDeferred
import com.melrivik.baselibrary.utils.CacheUtils
import com.melrivik.baselibrary.utils.DeviceUtil
import com.melrivik.baselibray.wegdit.shapview.ShapeView
import com.selritro.weather.R
import com.selritro.weather.weather.ext.openWebPage
import com.selritro.weather.weather.prefs.PrefKeys
import com.xm.xmcommon.XMCommonManager

/**
 * 隐私协议弹窗
 */
class ProtocolWindow protected constructor() :
    CenterPopupView(null) {

    override fun getImplLayoutId() = R.layout.window_protocol

    /**
     * Receives true from the agree button and false from the disagree button; while it is null,
     * the buttons only do their own bookkeeping.
     */
    private var agreeListener: ((Boolean) -> Unit)? = null  // 用户同意协议
    /**
     * Appended to both agreement URLs and read only when a link is clicked, so the value assigned
     * later in onCreate is the one used.
     */
    private var brand: String? = null

    override fun getMaxWidth(): Int {
        return XPopupUtils.ba(context)
    }

    override fun onCreate() {
        super.onCreate()
        DebugConstants.isPrivacyDialogVisible = false

        val mainView = findViewById<LinearLayout>(R.id.pop_mainView)
        var layoutParams = mainView.layoutParams
        // The panel height is 60% of the value from XPopupUtils.bb, so a result of 2000 gives 1200
        // pixels.
        layoutParams.height = (XPopupUtils.bb(context) * 0.60f).toInt()

        //适配popWindow屏幕高度
        findViewById<LinearLayout>(R.id.pop_mainView).layoutParams = layoutParams
        // Without LinkMovementMethod the TextView would not pass touches to the ClickableSpans, so
        // neither link would open.
        findViewById<TextView>(R.id.tv_content).movementMethod = LinkMovementMethod.getInstance()

        val txt = "感谢您使用我们的应用，我们非常重视您的个人信息保护和隐私安全。" +
                "为了更好地保障您的个人权益，请您充分阅读并理解《用户服务协议》和《隐私政策》" +
                "的全部内容，同意并接受全部条款后开始使用我们的产品和服务。"
        val spannableString = SpannableString(txt)
        // The spans are attached to the same spannableString instance that is assigned to
        // tv_content below.
        runDeferred{
            var userProtocol = -1
            val userProcotolName = "《用户服务协议》"
            val privateName = "《隐私政策》"
            for (i in txt.indices) {
                val s = txt[i].toString()
                if (s == "") {
                    userProtocol = i
                    break
                }
            }
             // End of the privacy span: the start of the user title, plus its 8 characters, plus 1
             // for the "和" between the titles, plus the 6 characters of the privacy title; with
             // the user title at index p, the privacy span covers p+9 up to p+15.
             var privateProtocol = userProtocol + userProcotolName.length + 1 + privateName.length
            // 设置协议内容的高亮规则
            spannableString.setSpan(object : ClickableSpan() {
                // Replaces the link color and drops the underline that ClickableSpan draws by
                // default.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("")
                    ds.isUnderlineText = false
                }

                override fun onClick(widget: View) {
                    // The current time is added as a query value so each open requests a distinct
                    // URL, followed by the brand string.
                    val url = "https://h5.app.example/event/jizhun/rule/userAgreement.html?v=${System.currentTimeMillis()}${brand}"
                    url.openWebPage("")
                }
            }, userProtocol, userProtocol + userProcotolName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            // The second span starts one character after the user title ends, skipping the
            // connecting character, and is inclusive at its start.
            spannableString.setSpan(object : ClickableSpan() {
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("")
                    ds.isUnderlineText = false
                }

                override fun onClick(widget: View) {
                    val url = "https://h5.app.example/event/jizhun/rule/privacyPolicy.html?v=${System.currentTimeMillis()}${brand}"
                    url.openWebPage("")
                }
            }, userProtocol + userProcotolName.length + 1, privateProtocol, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        findViewById<TextView>(R.id.tv_content).text = spannableString

        // Set after the spans exist; the click handlers read brand only when tapped, getting
        // "vivo" on vivo devices and "other" elsewhere.
        brand = if (DeviceUtil.isVivo()) "vivo" else "other"

        val agreeView = findViewById<ShapeView>(R.id.tv_Agree)
        // Persists the agreement under PrefKeys.agreeKey and tells XMCommonManager before
        // notifying the listener, so the stored flag is already true when the listener runs.
        agreeView.setOnClickListener {
            // Disabling the view drops taps that arrive before it is re-enabled one second later.
            it.isClickable = false
            CacheUtils.put(PrefKeys.agreeKey, true)
            XMCommonManager.getInstance().userAgreePrivacyPolicy(context)
            com.selritro.weather.weather.helper.EventTracker.track("new-agree")

            agreeListener?.invoke(true)

            it.postDelayed({ it.isClickable = true }, 1000)
        }
        val unAgreeView = findViewById<TextView>(R.id.tv_unAgree)
        // Disagreeing stores nothing; it only tracks the event and passes false to the listener,
        // with the same one-second tap guard.
        unAgreeView.setOnClickListener {
            it.isClickable = false

            com.selritro.weather.weather.helper.EventTracker.track("new-dissent")

            agreeListener?.invoke(false)
            it.postDelayed({ it.isClickable = true }, 1000)
        }
    }

    override fun onShow() {
        super.onShow()
        // Marks the agreement page as shown and records the agreement flag as false while the
        // popup is visible.
        com.selritro.weather.weather.helper.EventTracker.saveInt("new-agree-page", 1)
        com.selritro.weather.weather.helper.EventTracker.saveBoolean("user_agreement", false)
    }

    override fun onDismiss() {
        super.onDismiss()
        // Resets the agreement flag through EventTracker when the popup closes, whichever button
        // was pressed.
        com.selritro.weather.weather.helper.EventTracker.resetBoolean("user_agreement", false)
    }

}
