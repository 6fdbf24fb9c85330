/*
 * Shows the agreement and privacy-policy consent text in a dialog fragment that cannot be
 * cancelled, and reports the user's choice through a callback. onCreate sets the style,
 * onCreateView inflates a layout on a transparent background, onStart resizes the main panel, and
 * onViewCreated builds two clickable links and wires the agree and disagree buttons. Agreeing
 * saves a cached flag, informs XMCommonManager and logs an event before calling back with true.
 * Disagreeing logs an event and calls back with false. Neither button dismisses the dialog in this
 * class, so the callback decides what happens next.
 */
package com.selritro.weather.weather.window

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.lxj.xpopup.util.XPopupUtils
import com.melrivik.baselibrary.ext.runSafely
import com.melrivik.baselibrary.utils.CacheUtils
import com.melrivik.baselibrary.utils.DeviceUtil
import com.melrivik.baselibray.wegdit.shapview.ShapeView
import com.selritro.weather.R
import com.selritro.weather.weather.constant.PrefKeys
import com.selritro.weather.weather.ext.WeatherExt
import com.selritro.weather.weather.helper.EventTracker
import com.selritro.weather.weather.helper.UserState
import com.xm.xmcommon.XMCommonManager

class ProtocolDialog(
    private var func: (Boolean) -> Unit
) : DialogFragment() {

    /**
     * This is filled in onViewCreated after the links are built, but the link handlers read it
     * only when tapped, so by then the URLs carry "vivo" or "other".
     */
    private var osType: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.window?.apply { setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)) }
        val view = inflater.inflate(R.layout.window_protocol, container, false)
        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run here, before the dialog is created, for the style to take effect.
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreen)
    }

    override fun onStart() {
        super.onStart()
        val requireViewById = view?.findViewById<LinearLayout>(R.id.pop_mainView)
        val layoutParams = requireViewById?.layoutParams
        // Panel height is 60% of XPopupUtils.bb and width 80% of XPopupUtils.ba, so a value of
        // 1000 from ba gives a width of 800.
        layoutParams?.height = (XPopupUtils.bb(context) * 0.6f).toInt()
        layoutParams?.width = (XPopupUtils.ba(context) * 0.8f).toInt()
        view?.findViewById<LinearLayout>(R.id.pop_mainView)?.layoutParams = layoutParams
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With both cancel paths off, the back key and outside taps do nothing, and only the two
        // buttons act.
        isCancelable = false
        dialog?.setCanceledOnTouchOutside(false)
        // Without LinkMovementMethod the ClickableSpans would be drawn but would never receive
        // taps.
        requireView().findViewById<TextView>(R.id.tv_content)?.movementMethod =
            LinkMovementMethod.getInstance()
        val tv = requireView().findViewById<TextView>(R.id.tv_content)
        if (tv != null) {
            val content =
                "感谢您使用我们的应用，我们非常重视您的个人信息保护和隐私安全。为了更好地保障您的个人权益，请您充分阅读并理解《用户服务协议》和《隐私政策》的全部内容，同意并接受全部条款后开始使用我们的产品和服务。"
            val spannable = SpannableString(content)
            runSafely {
                // The offsets are fixed to this text. From the first "《" at index i, the first
                // link spans i to i+8, covering the 8-character bracketed agreement title. The
                // second spans i+9 to i+15, covering the 6-character bracketed policy title after
                // the one-character joiner. Changing the wording means recomputing these numbers.
                val firstOfIndexOrNull = content.indexOfFirst { it.toString() == "《" }
                spannable.setSpan(object : ClickableSpan() {
                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        // Links are drawn in this blue without an underline.
                        ds.color = Color.parseColor("#FF088EFF")
                        ds.isUnderlineText = false
                    }

                    override fun onClick(widget: View) {
                        // The v parameter is the current time, so each tap builds a different URL.
                        WeatherExt.openWebPage(
                            "https://h5.weather.example/event/app/rule/userAgreement.html?v=${System.currentTimeMillis()}&os=${osType}",
                            "服务协议"
                        )
                    }
                }, firstOfIndexOrNull, firstOfIndexOrNull + 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannable.setSpan(object : ClickableSpan() {
                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color = Color.parseColor("#FF088EFF")
                        ds.isUnderlineText = false
                    }

                    override fun onClick(widget: View) {
                        WeatherExt.openWebPage(
                            "https://h5.weather.example/event/app/rule/privacyPolicy.html?v=${System.currentTimeMillis()}&os=${osType}",
                            "隐私协议"
                        )
                    }
                }, firstOfIndexOrNull + 9, firstOfIndexOrNull + 15, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            tv.text = spannable
        }

        osType = if (DeviceUtil.isVivo()) {
            "vivo"
        } else {
            "other"
        }
        requireView().findViewById<ShapeView>(R.id.tv_Agree)?.setOnClickListener {
            if (UserState.shouldBlockClick()) {
                return@setOnClickListener
            }
            // The agreement flag is saved before the callback runs, so code reached from the
            // callback already sees the consent stored.
            CacheUtils.put(PrefKeys.SP_PROTOCOL_AGREED, true)
            XMCommonManager.getInstance().userAgreePrivacyPolicy(context)
            EventTracker.trackEvent("new-agree")
            func.invoke(true)
        }
        requireView().findViewById<TextView>(R.id.tv_unAgree)?.setOnClickListener {
            if (UserState.shouldBlockClick()) {
                return@setOnClickListener
            }
            // Disagreeing writes no agreement flag.
            EventTracker.trackEvent("new-dissent")
            func.invoke(false)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        EventTracker.trackPage("user_agreement", false)
    }


}
