/*
 * Builds the consent text from string resources, with two tappable blue links, and wires up the
 * agree and decline buttons. Agreeing writes the policy flag through SpHelper before dismissing;
 * declining writes nothing.
 */
package app.main.feature.ui.dialog

import android.app.Activity
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import app.common.base.viewmodel.BaseAnimDialog
import app.common.library.utils.SpHelper
import appkit.weather.core.common.ext.openWebPage
import com.privovan.shunxin.R
import com.privovan.shunxin.databinding.WindowProtocolBinding
import weatherapp.main.core.base.config.AdConfigHolder
import weatherapp.main.core.base.config.LinkConfig

/**
 * 首次启动的隐私政策弹窗：《用户协议》《隐私政策》可点开阅读；同意后记住，下次启动不再弹出。
 * onResult 在 dismiss 之后调用：同意为 true，不同意为 false。
 */
class PrivacyPolicyDialog(context: Activity, private val onResult: (Boolean) -> Unit) :
    BaseAnimDialog(context) {

    /**
     * Inflating on first access also installs the content view, so the first call to createBinding
     * by the base class puts the layout in place.
     */
    val binding: WindowProtocolBinding by lazy {
        WindowProtocolBinding.inflate(layoutInflater).also { setContentView(it.root) }
    }

    override fun createBinding() = binding

    override fun widthRatio(): Float = 0.85f

    override fun initView() {
        // The text is assembled in this order: head, agreement link, "和", privacy link, tail.
        val text = SpannableStringBuilder(context.getString(R.string.protocol_content_head))
        appendLink(text, context.getString(R.string.protocol_agreement), LinkConfig.agreeUrl)
        text.append("和")
        appendLink(text, context.getString(R.string.protocol_privacy), LinkConfig.policyUrl)
        text.append(context.getString(R.string.protocol_content_tail))
        binding.tvContent.text = text
        // Without LinkMovementMethod, taps never reach the ClickableSpan onClick.
        binding.tvContent.movementMethod = LinkMovementMethod.getInstance()
        binding.tvAgree.setOnClickListener {
            // The flag is written before dismiss and onResult, so the callback already sees the
            // stored consent.
            SpHelper.putValue(AdConfigHolder.ConfigKeys.policyKey(), true)
            dismiss()
            onResult(true)
        }
        binding.tvUnAgree.setOnClickListener {
            dismiss()
            onResult(false)
        }
    }

    private fun appendLink(text: SpannableStringBuilder, title: String, url: String) {
        // start is taken before the append so both spans cover exactly the title; for example, a
        // head of length 10 and a title of length 6 give spans over [10, 16).
        val start = text.length
        text.append(title)
        text.setSpan(object : ClickableSpan() {
            // Passes the link's url and its visible title to openWebPage.
            override fun onClick(widget: View) = openWebPage(url, title)
        }, start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // EXCLUSIVE_EXCLUSIVE keeps text appended later, such as "和", from inheriting the color or
        // the click.
        text.setSpan(ForegroundColorSpan(Color.parseColor("#088EFF")), start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
