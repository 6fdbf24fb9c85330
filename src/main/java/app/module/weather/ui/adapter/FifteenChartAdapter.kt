package app.module.weather.ui.adapter

import android.widget.LinearLayout
import app.common.base.ext.parseIntOrMinusOne
import app.feature.core.util.map.DateFormatter
import app.feature.core.util.map.WeatherIconMapper
import app.router.core.api.launcher.Router
import app.track.view.click.ClickTracker
import app.ui.main.chart.widget.trend.DashedTrendLineView
import com.melrivik.thirdlibrary.widget.smartlayout.adapter.BaseItemAdapter
import com.melrivik.thirdlibrary.widget.smartlayout.holder.ItemHolder
import com.privovan.shunxin.R
import com.privovan.shunxin.weather.net.bean.WeatherBean

/**
 * 15 天预报的折线图：每天一列，白天、夜间天气与图标，最高温、最低温两条折线。
 * 第 0 列是昨天：整列半透明，昨天到今天的线段画成虚线。点一列打开该天的详情（/main/FitWeatherActivity）。
 */
class FifteenChartAdapter : BaseItemAdapter() {
    private var maxTemp = 0
    private var minTemp = 0

    override fun layoutId(): Int = R.layout.item_fifteen_chart

    override fun orientation(): Int = LinearLayout.HORIZONTAL

    override fun setDatas(datas: List<Any?>) {
        super.setDatas(datas)
        val days = datas.filterIsInstance<WeatherBean.YbdsBean>()
        val temps = days.map { it.tcd.parseIntOrMinusOne() } + days.map { it.tcn.parseIntOrMinusOne() }
        maxTemp = temps.maxOrNull() ?: 0
        minTemp = temps.minOrNull() ?: 0
    }

    private fun dayAt(position: Int): WeatherBean.YbdsBean? = datas.getOrNull(position) as? WeatherBean.YbdsBean

    override fun bindItem(holder: ItemHolder, item: Any, position: Int) {
        val day = item as WeatherBean.YbdsBean
        val date = DateFormatter.parseDate(day.fct, "yyyy-MM-dd")
        holder.setText(R.id.week, if (position == 0) "昨天" else DateFormatter.getWeekName(date))
            .setText(R.id.date, DateFormatter.formatDate(date, "MM/dd"))
            .setText(R.id.weather_day, day.wtd)
            .setText(R.id.weather_night, day.wtn)
            .setText(R.id.temp_max, "${day.tcd}°")
            .setText(R.id.temp_min, "${day.tcn}°")
            .setText(R.id.wind, day.ws)
            .setText(R.id.aqi, day.aqiLevel)
            .setImageResource(R.id.icon_day, WeatherIconMapper.getIconResId(day.wtqid))
            .setImageResource(R.id.icon_night, WeatherIconMapper.getIconResId(day.wtnid))
        holder.setVisible(R.id.aqi, day.aqiLevel.isNotEmpty())
        // 0: 右半段虚线（昨天）；1: 左半段虚线（今天）；其余实线
        val dashMode = if (position <= 1) position else 2
        val high = day.tcd.parseIntOrMinusOne()
        val low = day.tcn.parseIntOrMinusOne()
        holder.findView<DashedTrendLineView>(R.id.line_day).setData(
            "#FF8A3D", maxTemp, minTemp,
            dayAt(position - 1)?.tcd?.parseIntOrMinusOne() ?: high, high,
            dayAt(position + 1)?.tcd?.parseIntOrMinusOne() ?: high, dashMode
        )
        holder.findView<DashedTrendLineView>(R.id.line_night).setData(
            "#44A0FF", maxTemp, minTemp,
            dayAt(position - 1)?.tcn?.parseIntOrMinusOne() ?: low, low,
            dayAt(position + 1)?.tcn?.parseIntOrMinusOne() ?: low, dashMode
        )
        holder.findView<LinearLayout>(R.id.root).alpha = if (position == 0) 0.5f else 1f
        holder.itemView.setOnClickListener { v ->
            ClickTracker.trackClick(v)
            Router.getInstance().build("/main/FitWeatherActivity")
                .withInt("position", position)
                .navigation()
        }
    }
}
