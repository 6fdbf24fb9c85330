/*
 * Shows a dialog whose title and contact text come from the user_need entry of the control config.
 * It offers a cancel button and a copy button. Copy puts the displayed contact text on the system
 * clipboard, shows a toast, and then dismisses. Each button turns off its own clicks for one
 * second after a tap.
 */
package app.main.core.ui.dialog

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.LayoutInflater
import com.privovan.shunxin.databinding.WindowContactUsViewBinding
import com.privovan.shunxin.weather.net.bean.ControlBean
import appkit.weather.core.common.ext.getControlConfig
import app.common.base.ext.showToastDefault
import app.common.base.viewmodel.BaseAnimDialog

class ContactUsDialog(context: Activity) : BaseAnimDialog(context) {
    /**
     * The generated static inflate method is called by reflection, and the first read also sets
     * the root view as content.
     */
    val binding: WindowContactUsViewBinding by lazy {
        (WindowContactUsViewBinding::class.java.getMethod("inflate", LayoutInflater::class.java)
            .invoke(null, layoutInflater) as WindowContactUsViewBinding).also { setContentView(it.root) }
    }

    /**
     * 复制内容到剪贴板
     *
     * @param copyStr 内容
     */
    private fun copyToClipboard(copyStr: String) {
        //获取剪贴板管理器：
        val clipboard = hostActivity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        //创建普通字符型ClipData
        val clipData = ClipData.newPlainText("simple text copy", copyStr)
        //将ClipData内容放到系统剪贴板里。
        clipboard.setPrimaryClip(clipData)
        showToastDefault("复制成功")
    }

    override fun initView() {
        // If user_need is null, a UserNeed made through its no-argument constructor supplies the
        // value. The config is read separately for the title and for the contact text.
        binding.title.text = (getControlConfig().user_need ?: ControlBean.UserNeed::class.java.newInstance()).title
        binding.tvText.text = (getControlConfig().user_need ?: ControlBean.UserNeed::class.java.newInstance()).contact
        // 防止重复点击，1秒后恢复可点击
        binding.tvCancel.setOnClickListener {
            it.isClickable = false
            dismiss()
            it.postDelayed({ it.isClickable = true }, 1000L)
        }
        binding.tvCopy.setOnClickListener {
            it.isClickable = false
            // Copies tvText as it is shown, which initView filled from user_need.contact.
            copyToClipboard(binding.tvText.text.toString())
            dismiss()
            it.postDelayed({ it.isClickable = true }, 1000L)
        }
    }

    override fun widthRatio(): Float = 0.8f
}
