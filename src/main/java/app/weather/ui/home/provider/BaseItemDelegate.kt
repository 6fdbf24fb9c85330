package app.weather.ui.home.provider

import com.privovan.shunxin.R
import com.privovan.shunxin.weather.net.bean.WeatherBean
import app.common.base.ext.parseIntOrMinusOne
import app.feature.core.util.map.WeatherIconMapper
import com.melrivik.thirdlibrary.widget.smartlayout.adapter.BaseItemAdapter
import com.melrivik.thirdlibrary.widget.smartlayout.holder.ItemHolder

/**
 * 逐小时预报的一格：时间、天气图标、温度与风，下方是温度折线的一段。
 * 折线按整份数据的最高、最低温缩放，每格画出与前后两格温度的连线（首尾格没有一侧时用本格温度）。
 */
abstract class BaseItemDelegate : BaseItemAdapter() {
    private var maxTemp = 0
    private var minTemp = 0

    override fun layoutId(): Int = R.layout.item_hour_weather

    override fun orientation(): Int = android.widget.LinearLayout.HORIZONTAL

    override fun setDatas(datas: List<Any?>) {
        super.setDatas(datas)
        val temps = datas.filterIsInstance<WeatherBean.YbhsBean>().map { it.tc.parseIntOrMinusOne() }
        maxTemp = temps.maxOrNull() ?: 0
        minTemp = temps.minOrNull() ?: 0
    }

    fun maxTemperature(): Int = maxTemp

    fun minTemperature(): Int = minTemp

    override fun bindItem(holder: ItemHolder, item: Any, position: Int) {
        val hour = item as WeatherBean.YbhsBean
        holder.setText(R.id.time, if (position == 0) "现在" else hour.time)
            .setText(R.id.temp, "${hour.tc}°")
            .setText(R.id.wind, hour.ws)
            .setImageResource(R.id.icon, WeatherIconMapper.getIconResId(hour.wtid))
        val current = hour.tc.parseIntOrMinusOne()
        val previous = (datas.getOrNull(position - 1) as? WeatherBean.YbhsBean)?.tc?.parseIntOrMinusOne() ?: current
        val next = (datas.getOrNull(position + 1) as? WeatherBean.YbhsBean)?.tc?.parseIntOrMinusOne() ?: current
        bindTemperature(holder, previous, hour.detail(), position, next)
    }

    abstract fun bindTemperature(
        holder: ItemHolder,
        previous: Int,
        weather: WeatherBean.YbhsBean.WeatherDetailBean?,
        position: Int,
        next: Int,
    )
}
