package app.main.core.ui.dialog

import android.app.Activity
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import com.wss.bbb.e.display.MaterialViewSpec
import com.wss.bbb.e.display.WssRenderUtils
import com.wss.bbb.e.mediation.source.IEmbeddedMaterial
import com.privovan.shunxin.databinding.WindowAdPopBinding
import com.privovan.shunxin.weather.net.bean.AdPopBean
import core.app.common.state.AppStateHelper
import appkit.weather.core.common.ext.advPopConfig
import weatherapp.main.core.base.config.AdConfigHolder.ConfigKeys
import weatherapp.main.core.base.config.AdTypeConstants.Themes.DialogThemeConfig
import app.common.library.utils.SpHelper as PrefsHelper
import app.common.base.viewmodel.BaseDialog
import app.common.base.ext.parseFloatOrDefault

class AdPopDialog(context: Activity, val material: IEmbeddedMaterial) : BaseDialog(context) {

    private var countDownHandler: Handler? = null
    private var countDownIntervalMs: Long = 0
    /**
     * The first access to binding inflates the layout and sets it as the content view.
     */
    private val bindingLazy = lazy {
        val binding = WindowAdPopBinding::class.java.getMethod("inflate", LayoutInflater::class.java)
            .invoke(null, layoutInflater) as WindowAdPopBinding
        setContentView(binding.root)
        binding
    }
    private val adType = DialogThemeConfig.defaultTheme()

    /**
     * 记录广告展示次数
     */
    fun recordShow() {
        // Further popups are blocked while this one is shown.
        AppStateHelper.instance.setPopupAllowed(false)
        val key = ConfigKeys.adPopKey()
        // With nothing stored, counting starts from a new bean.
        val bean = PrefsHelper.getObject(key, AdPopBean::class.java) ?: AdPopBean::class.java.newInstance()
        PrefsHelper.putObject(key, bean.apply {
            showMainPopShowTime = System.currentTimeMillis()
            showMainPopTimes = showMainPopTimes + 1
        })
    }

    override fun initView() {
        val spec = MaterialViewSpec()
        spec.context = hostActivity
        spec.mSupportStyles = intArrayOf(16, 8, 1, 64)
        spec.dialog = this
        spec.scaleType = 2
        spec.ratio = 1.7777778f
        spec.radiusDpArray = floatArrayOf(8f, 8f, 0f, 0f)
        WssRenderUtils.render(binding.adPop, material, spec, null)
        binding.adPop.setAdInfo(material)
        binding.adPop.setCloseView(binding.close)
        binding.adPop.setCloseClick {
            dismiss()
        }
        // The countdown waits for the first layout, and the listener removes itself so it starts
        // only once.
        binding.adPop.viewTreeObserver?.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                startCountDown() // 视图显示后再启动计时
                binding.adPop.viewTreeObserver?.removeOnGlobalLayoutListener(this)
            }
        })
    }

    private fun startCountDown() {
        // A missing or unparsable value gives -1, so there is no countdown and the close button
        // keeps its layout visibility.
        val countDown = advPopConfig.count_down.parseFloatOrDefault(-1f)
        // The handler check stops a second countdown from starting.
        if (countDown > 0 && countDownHandler == null) {
            // There are always three ticks, and the config only sets their length. For example,
            // "1.5" gives 1500 ms per tick, so the close button appears after 4.5 s.
            var count = 3
            countDownIntervalMs = (countDown * 1_000).toLong()
            binding.close.visibility = View.GONE
            binding.tvCountDown.visibility = View.VISIBLE
            binding.tvCountDown.text = count.toString()
            countDownHandler = object : Handler() {
                override fun handleMessage(msg: Message) {
                    if (msg.what == MSG_COUNT_DOWN) {
                        count--
                        updateCountDown(count)
                    }
                }
            }
            countDownHandler?.sendEmptyMessageDelayed(MSG_COUNT_DOWN, countDownIntervalMs)
        }
    }

    override fun dismissDialog() {
        super.dismissDialog()
        // Pending ticks are removed so none run after dismissal.
        countDownHandler?.removeMessages(MSG_COUNT_DOWN)
    }

    override fun onBeforeShow() {
        super.onBeforeShow()
        recordShow()
    }

    override fun getPriorityLevel(): Int {
        return adType
    }

    private fun updateCountDown(count: Int) {
        // Skipped while the activity is finishing or destroyed. No further tick is then scheduled.
        if (hostActivity.isFinishing || hostActivity.isDestroyed) return
        if (count <= 0) {
            binding.tvCountDown.visibility = View.GONE
            binding.close.visibility = View.VISIBLE
        } else {
            binding.tvCountDown.text = count.toString()
            countDownHandler?.sendEmptyMessageDelayed(MSG_COUNT_DOWN, countDownIntervalMs)
        }
    }

    override fun reshow() {
        // The show time is stored before showing again.
        PrefsHelper.putValue(ConfigKeys.adPopShowTimeKey(), System.currentTimeMillis())
        super.reshow()
    }

    val binding: WindowAdPopBinding
        get() = bindingLazy.value

    override fun getDimAmount(): Float {
        return 0.8f
    }

    private val MSG_COUNT_DOWN = 1
}
