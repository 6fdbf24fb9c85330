/*
 * Shows a desktop-widget guide card. Tapping the card sets widgetClicked before dismissing, so
 * callers can read it once the dialog is gone. The close button instead destroys the banner,
 * dismisses and reports an ad close for the guide page. Every show resets widgetClicked. Unless
 * suppressed was set beforehand, each show also bumps the stored counters, saves the show time and
 * reports a show.
 */
package app.main.core.ui.dialog

import android.app.Activity
import app.common.base.viewmodel.BaseDialog
import app.common.library.utils.SpHelper as PrefsStore
import app.track.view.click.ClickTracker
import weatherapp.main.core.base.config.AdConfigHolder
import weatherapp.main.core.base.config.AdTypeConstants
import appkit.weather.core.common.ext.reportAdClose
import appkit.weather.core.common.ext.reportShow
import com.privovan.shunxin.databinding.WindowWidgetGuideBinding
import com.privovan.shunxin.weather.widget.DesktopWidgetView

/**
 * 桌面小组件引导弹窗。
 */
class WidgetGuideDialog(context: Activity) : BaseDialog(context) {
    private val priority = AdTypeConstants.Themes.DialogThemeConfig.widgetGuideLevel()

    override fun getPriorityLevel(): Int = priority


    /** 引导卡片点击标记 */
    var widgetClicked = false

    val binding: WindowWidgetGuideBinding by lazy {
        WindowWidgetGuideBinding.inflate(layoutInflater)
    }

    override fun createBinding() = binding

    override fun initView() {
        // The lazy binding only inflates the layout, so the content view has to be attached here.
        setContentView(binding.root)
        // 整卡点击回调：标记已点击并关闭弹窗
        binding.desktopWidget.setupBanner(
            AdTypeConstants.AdPlacementConfig.PageNames.widgetGuidePage(),
            object : DesktopWidgetView.WidgetClickListener {
                override fun onClick() {
                    widgetClicked = true
                    dismiss()
                }
            }
        )
        // 关闭按钮：销毁引导卡片推广实例
        binding.ivClose.setOnClickListener {
            ClickTracker.trackClick(it)
            binding.desktopWidget.destroyBanner()
            dismissDialog()
            reportAdClose(AdTypeConstants.AdPlacementConfig.PageNames.widgetGuidePage())
        }
    }

    override fun dismissDialog(){
        super.dismissDialog()

    }

    override fun onBeforeShow() {
        super.onBeforeShow()
        // This reset keeps a click from an earlier showing from being read as a click on this one.
        widgetClicked = false

        if (!suppressed) {
            // 未被抑制时记录一次引导展示
            recordGuideShown()
        }
    }

     var suppressed = false

    /** 记录一次引导展示：累加展示次数、记录展示时间并上报 */
    fun recordGuideShown() {
        val prefs = PrefsStore
        val keys = AdConfigHolder.ConfigKeys
        // Missing keys read as 0, so the first show stores 1. Each counter is incremented
        // separately: for example, a count of 2 and a total of 5 become 3 and 6.
        val showCount = prefs.getLong(keys.guideShowCountKey(), 0L) + 1
        prefs.putValue(keys.guideShowCountKey(), showCount)
        prefs.putValue(keys.guideShowTimeKey(), System.currentTimeMillis())
        val totalCount = prefs.getLong(keys.guideTotalCountKey(), 0L) + 1
        prefs.putValue(keys.guideTotalCountKey(), totalCount)
        // 上报弹窗展示
        reportShow(AdTypeConstants.AdPlacementConfig.PageNames.widgetGuidePage())
    }

    override fun getDimAmount(): Float = 0.8f
}
