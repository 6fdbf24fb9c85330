/*
 * Shows an app-update dialog built from a ControlBean that lets the user download and install an
 * APK in the app or open a web download page instead. An update_type of 1, or the canClose flag,
 * shows the cancel button, and an update_type of 2 counts as forced, which picks the forced names
 * for the show and click reports. Tapping OK hands the ControlBean to ApkUpdater.checkUpdate,
 * whose callback drives the progress bar and, at 100 percent, turns OK into an install button.
 */
package app.main.core.ui.dialog

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import com.privovan.shunxin.databinding.WindowAppupdateViewBinding
import com.privovan.shunxin.weather.net.bean.ControlBean
import weatherapp.main.core.base.config.AdConfigHolder.ConfigKeys
import weatherapp.main.core.base.config.AdTypeConstants.AdPlacementConfig.PageNames
import weatherapp.main.core.base.config.AdTypeConstants.Themes.DialogThemeConfig
import appkit.weather.core.common.ext.reportClickAd
import appkit.weather.core.common.ext.reportShow
import appkit.weather.core.common.ext.bindClickReport
import app.feature.core.util.map.ApkUpdater
import app.common.library.utils.SpHelper as MmkvHelper
import app.common.base.ext.parseIntOrMinusOne
import app.common.base.ext.setVisibleOrGone
import app.common.base.viewmodel.BaseDialog

/**
 *    app更新弹窗
 */
class AppUpdateDialog(context: Activity, private val control: ControlBean, private var canClose:Boolean=false) :
    BaseDialog(context) {

    /**
     * Returns the priority read once from DialogThemeConfig when the dialog is built.
     */
    override fun getPriorityLevel(): Int = priority

    private val priority = DialogThemeConfig.dialogPriority()
    /**
     * The first access inflates the layout and attaches it as the content view, and later accesses
     * reuse the same binding.
     */
    private val binding by lazy {
        val viewBinding = WindowAppupdateViewBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        viewBinding
    }

    private fun isForced(): Boolean {
        // If the update section is null, a new default bean is used, so the update only counts as
        // forced when update_type parses to 2.
        return (control.android_software_update ?: ControlBean.AndroidSoftwareUpdateBean::class.java.newInstance()).update_type.parseIntOrMinusOne() == 2
    }

    override fun createBinding() = binding

    override fun initView() {
        //不是强制更新展示取消按钮
        binding.tvCancel.setVisibleOrGone((control.android_software_update ?: ControlBean.AndroidSoftwareUpdateBean::class.java.newInstance()).update_type.parseIntOrMinusOne() == 1 || canClose)
        // Stores the current time under the cancel key in the preference store before closing the
        // dialog.
        binding.tvCancel.bindClickReport(PageNames.cancelClick()) {
            MmkvHelper.instance.putValue(ConfigKeys.cancelTimeKey(), System.currentTimeMillis())
            dismiss()
        }
        binding.tvVersionName.text = "V" + control.android_software_update?.update2v
        // A null or empty description falls back to the default prompt text.
        binding.tvContent.text = if (TextUtils.isEmpty(control.android_software_update?.des)) {
            "是否更新至最新版本？"
        } else {
            // Turns literal backslash-n pairs from the server text into real line breaks, so
            // "a\nb" shows as two lines.
            control.android_software_update?.des?.replace("\\n", "\n")
        }
        // Lets a long description scroll inside its text view.
        binding.tvContent.movementMethod = ScrollingMovementMethod.getInstance()
        // Each click handler blocks repeated clicks for one second
        binding.tvOk.setOnClickListener { view ->
            view.isClickable = false
            reportClickAd(if(isForced()) PageNames.forcedUpdateClick() else PageNames.updateClick())
            // Hides both buttons and shows the progress area and the web download option while the
            // download runs.
            binding.tvOk.setVisibleOrGone(false)
            binding.tvCancel.setVisibleOrGone(false)
            binding.flProgress.setVisibleOrGone(true)
            binding.progressTv.text = "开始下载"
            binding.webDownload.setVisibleOrGone(true)
            ApkUpdater.instance.checkUpdate(control) { error, percent ->
                if (error) {
                    binding.progressTv.text = "下载失败"
                    dismiss()
                    return@checkUpdate
                }
                binding.progressbar.progress = percent
                binding.progressTv.text = "$percent%"
                // At exactly 100 the OK listener is replaced, so later taps install the downloaded
                // APK instead of downloading again.
                if (percent == 100) {
                    binding.tvOk.setVisibleOrGone(true)
                    binding.flProgress.setVisibleOrGone(false)
                    binding.tvOk.text = "安装"
                    binding.tvOk.setOnClickListener { installView ->
                        installView.isClickable = false
                        ApkUpdater.instance.installApk()
                        installView.postDelayed({ installView.isClickable = true }, 1000L)
                    }
                }
            }
            view.postDelayed({ view.isClickable = true }, 1000L)
        }
        binding.webDownload.setOnClickListener { view ->
            view.isClickable = false
            reportClickAd(if(isForced()) PageNames.forcedUpdateClick() else PageNames.updateClick())
            // The timestamp query makes each opened URL differ from earlier ones.
            val webActionIntent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse(
                    "https://h5.updates.example/event/jizhun/app/index.html?update=${System.currentTimeMillis()}"
                )
            )
            hostActivity.startActivity(webActionIntent)
            view.postDelayed({ view.isClickable = true }, 1000L)
        }
    }

    override fun show() {
        super.show()
        // The show report is sent only after the dialog is displayed.
        reportShow(if(isForced()) PageNames.forcedShow() else PageNames.showUpdate())
    }

    override fun dismiss() {
        super.dismiss()
    }

    /**
     * Dims the screen behind the dialog to 80 percent.
     */
    override fun getDimAmount(): Float = 0.8f

}
