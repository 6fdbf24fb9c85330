/*
 * Shows an animated dialog that asks the user to add a region or enter a default region, whose
 * name comes from the constructor. initView reads the binding first, which inflates the layout and
 * attaches it, then wires both buttons, fills the prompt text and reports a page show. tvSelect
 * closes the dialog, while tvDefault runs the caller's block through bindClickReport.
 */
package app.main.core.ui.dialog

import android.app.Activity
import android.text.Html
import android.view.LayoutInflater
import com.privovan.shunxin.databinding.DialogCitySelectViewBinding
import weatherapp.main.core.base.config.AdTypeConstants.PageNames as ReportPages
import appkit.weather.core.common.ext.bindClickReport
import appkit.weather.core.common.ext.reportEvent
import appkit.weather.core.common.ext.reportShow
import app.common.base.viewmodel.BaseAnimDialog

class CitySelectDialog(context: Activity,  val name: String, val block: () -> Unit
) : BaseAnimDialog(context) {

    // 通过反射调用 inflate 创建绑定，并设为弹窗内容视图
    val binding: DialogCitySelectViewBinding by lazy {
        val viewBinding = DialogCitySelectViewBinding::class.java
            .getMethod("inflate", LayoutInflater::class.java)
            .invoke(null, layoutInflater) as DialogCitySelectViewBinding
        // setContentView runs inside the lazy initializer, so the content view is attached only
        // when binding is first read.
        setContentView(viewBinding.root)
        viewBinding
    }

    override fun initView() {

        binding.tvSelect.setOnClickListener {
            // 防止重复点击：先禁用，1 秒后恢复
            it.isClickable = false
            // The close event is reported before dismiss, while the dialog is still open.
            reportEvent(ReportPages.citySelectPage(), "entry", "null", "null", "null", "close")
            dismiss()
            it.postDelayed({ it.isClickable = true }, 1000L)
        }
        binding.tvDefault.bindClickReport(
            actentryid = ReportPages.citySelectPage()){
            block()
        }
        // The prompt is built as HTML so that only the region name renders in blue, between two
        // grey segments.
        binding.tvContext.text = Html.fromHtml("<font color=#999999>请选择添加一个地区，或进入默认地区 <font/>" +
                "<font color=#088EFF>$name<font/>" +
                "<font color=#999999> ，我们将为您提供当地的天气服务。<font/>"
        )
        reportShow(ReportPages.citySelectPage())


    }

    override fun widthRatio(): Float = 0.8f
}
