/*
 * Shows a home-screen card with today's calendar details, a life-index grid, and entry points to
 * the calendar and almanac pages. Construction inflates the binding first. Init then runs
 * setupListeners, which wires the grid delegate and the two click handlers and finally calls
 * updateWeatherInfo once. The day's avoid/suit text loads asynchronously, while the solar term,
 * lunar date, almanac visibility and date-time are set at once from the app view model and the
 * control config. Callers push life-index data separately through setLife.
 */
package app.ui.main.chart.widget.trend

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.privovan.shunxin.databinding.LayoutHomeWeatherLifeViewBinding
import com.privovan.shunxin.weather.net.bean.ControlBean
import com.privovan.shunxin.weather.net.bean.WeatherBean
import calendarapp.common.data.db.entity.IndexResult
import calendarapp.common.data.db.repository.CalendarIndexRepository
import app.weather.ui.home.provider.LifeIndexDelegate
import weatherapp.main.core.base.config.AdTypeConstants
import appkit.weather.core.common.ext.bindClickReport as bindClickReportDefault
import appkit.weather.core.common.ext.getAppViewModel
import appkit.weather.core.common.ext.getControlConfig
import appkit.weather.core.common.ext.isInFrequencyWindow
import appkit.weather.core.common.ext.shouldShowControl
import app.feature.core.util.map.DateFormatter
import app.router.core.api.launcher.Router
import app.calendar.model.CalendarData
import app.calendar.model.LunarInfo
import app.calendar.util.DateUtils2
import app.base.util.text.StringLogUtils
import app.common.base.ext.listOrEmpty
import app.common.base.ext.ifNull
import app.common.base.ext.setVisibleOrGone
import app.common.base.ext.stringOrDefault
import org.joda.time.LocalDate as CalendarDate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 首页天气与历法信息显示视图
 * 
 * 功能说明：
 * - 显示日历信息（阳历、农历、节气等）
 * - 显示生活指数信息
 * - 提供日历和历法页面的导航功能
 * 
 * 使用场景：
 * - 日历快速访问入口
 * 
 * 相关页面：
 * - CalendarActivity：日历页面
 * - AlmanacActivity：历法页面
 * 
 * @see LayoutHomeWeatherLifeViewBinding 对应的布局文件
 */
open class HomeWeatherLifeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr) {
    
    /** 生活指数数据列表 */
    var lifeData: ArrayList<WeatherBean.LifesBean> = ArrayList()
    
    /** 布局视图绑定 */
    val binding =
        LayoutHomeWeatherLifeViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * binding is declared above this block, so it is already inflated when setupListeners and
     * updateWeatherInfo touch its views.
     */
    init {
        setupListeners()
    }

    /**
     * 更新天气和历法信息显示
     * 
     * 功能：
     * 1. 日历数据为空时按当前日期生成
     * 2. 查询并显示当日宜忌事项
     * 3. 更新节气显示（如果有）
     * 4. 更新农历信息
     * 5. 根据配置显示/隐藏历法控件
     * 6. 更新日期时间显示
     */
    private fun updateWeatherInfo() {
        // When no calendar data exists yet, the selected date is set to today. The getCalendarData
        // calls further down are evaluated again after this.
        getAppViewModel().getCalendarData().ifNull {
            getAppViewModel().setSelectedDate(DateUtils2.formatCalendarDate(CalendarDate()))
        }
        
        // The query can only run in a lifecycle scope. Without a LifecycleOwner context, both
        // labels fall back to "无" immediately.
        if (context is LifecycleOwner) {
            (context as LifecycleOwner).lifecycleScope.launch(Dispatchers.Main) {
                // The repository query runs on IO. The launch does not block, so the rest of this
                // method finishes before these labels are written back on Main.
                val result = withContext(Dispatchers.IO) {
                    CalendarIndexRepository.queryIndexForDate(CalendarDate())
                }
                // A null result is replaced by a reflectively created IndexResult, and
                // stringOrDefault then supplies "无" for its fields.
                binding.tvJi.text =
                    stringOrDefault((result ?: IndexResult::class.java.newInstance()).avoid, "无")
                binding.tvYi.text =
                    stringOrDefault((result ?: IndexResult::class.java.newInstance()).suit, "无")
            }
        } else {
            binding.tvJi.text = "无"
            binding.tvYi.text = "无"
        }
        
        // Each read falls back to a fresh reflectively created CalendarData when the view model
        // returns null. The label is gone whenever solarTerm is null or empty.
        binding.tvSolarTerm.setVisibleOrGone(
            !(getAppViewModel().getCalendarData() ?: CalendarData::class.java.newInstance()).solarTerm.isNullOrEmpty()
        )
        binding.tvSolarTerm.text =
            (getAppViewModel().getCalendarData() ?: CalendarData::class.java.newInstance()).solarTerm
        // The lunar text is lunarMonth directly followed by lunarDay, with an empty LunarInfo
        // substituted when either level is null.
        binding.tvCalendarLunar.text =
            "${((getAppViewModel().getCalendarData() ?: CalendarData::class.java.newInstance()).lunarInfo
                ?: LunarInfo::class.java.newInstance()).lunarMonth}${((getAppViewModel().getCalendarData()
                ?: CalendarData::class.java.newInstance()).lunarInfo ?: LunarInfo::class.java.newInstance()).lunarDay}"

        // 取第一个开关配置，没有时使用默认实例
        val switchAll = getControlConfig().swtich_all
        // Element 0 is used only when the list is non-empty and the safeLastIndex check returns a
        // non-negative value. Otherwise a default SwtichAllBean is created.
        val almanac = if (switchAll.listOrEmpty().isNotEmpty()
            && StringLogUtils.safeLastIndex(switchAll, null, 1, null, 1) >= 0
        ) {
            switchAll?.get(0) as ControlBean.SwtichAllBean
        } else {
            ControlBean.SwtichAllBean::class.java.newInstance()
        }
        // The almanac entry's visibility follows the life switch of the chosen config.
        binding.clAlmanac.setVisibleOrGone(almanac.life.shouldShowControl())
        // Produces the date as month and day in "MM月dd日" form, followed by two spaces, a bar, two
        // spaces and the formatted current time.
        binding.dateTime.text =
            DateFormatter.formatDate(System.currentTimeMillis(), "MM月dd日") + "  |  " + DateFormatter.formatTime(
                System.currentTimeMillis()
            )
    }

    /**
     * 设置点击监听器
     * 
     * 功能：
     * 1. 设置生活指数监听器
     * 2. 设置日历点击跳转（带频率控制和上报）
     * 3. 设置历法点击跳转（带频率控制和上报）
     * 4. 初始化天气信息显示
     */
    open fun setupListeners() {
        
        // 生活指数监听器设置
        binding.life.setSmartListener(LifeIndexDelegate())
        
        // 日历点击跳转（带频率控制和上报）
        binding.clCalendar.bindClickReportDefault(AdTypeConstants.calendarClick()) {
            // The route is built and navigated only when isInFrequencyWindow returns false. The
            // click report is bound by bindClickReportDefault either way.
            if (!isInFrequencyWindow()) {
                Router.getInstance().build("/main/CalendarActivity").navigation()
            }
        }
        
        // 历法点击跳转（带频率控制和上报）
        binding.clAlmanac.bindClickReportDefault(AdTypeConstants.almanacClick()) {
            if (!isInFrequencyWindow()) {
                Router.getInstance().build("/main/AlmanacActivity").navigation()
            }
        }
        
        // Runs last, so the labels are filled once after the listeners are attached.
        updateWeatherInfo()
    }

    /**
     * 视图从窗口移除时清理数据
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Only the backing list is emptied. The items already given to binding.life are not reset
        // here.
        lifeData.clear()
    }

    /**
     * 设置生活指数数据
     * 
     * @param it 天气数据，包含生活指数信息
     * 
     * 功能：
     * 1. 清空并重新设置生活指数数据
     * 2. 数量不是3的倍数时补一个空白项
     * 3. 更新列表数据
     */
    fun setLife(it: WeatherBean) {
        // Clearing first makes each call replace the previous data instead of appending to it.
        lifeData.clear()
        lifeData.addAll(it.lifes.listOrEmpty())
        // For example, 5 items gives 5 % 3 = 2, so one blank LifesBean is added, making 6. With 6
        // items nothing is added.
        if (lifeData.size % 3 > 0) { //补一个空白项
            lifeData.add(WeatherBean.LifesBean())
        }
        binding.life.setItems(lifeData)
    }
}
