/*
 * Binds one hourly forecast item: the first position's time label is bold, and its temperature is
 * drawn on the trend chart between the previous and next values, scaled by the shared maximum and
 * minimum.
 */
package app.weather.ui.home.provider

import android.graphics.Typeface
import android.widget.TextView
import com.privovan.shunxin.R
import com.privovan.shunxin.weather.net.bean.WeatherBean
import app.ui.main.chart.widget.trend.TrendLineView as BaseTemperatureView
import app.common.library.utils.AppContext
import app.common.base.ext.parseIntOrMinusOne
import com.melrivik.thirdlibrary.widget.smartlayout.holder.ItemHolder

class HourlyTemperatureDelegate : BaseItemDelegate() {

  override fun bindItem(holder: ItemHolder, item: Any, position: Int) {
    super.bindItem(holder, item, position)

    // The typeface is set on both branches, so a label bound at another position never keeps bold
    // from position 0.
    if (position == 0) {
      holder.findView<TextView>(R.id.time).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
    } else {
      holder.findView<TextView>(R.id.time).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
    }
  }

  override fun bindTemperature(
    holder: ItemHolder,
    previous: Int,
    weather: WeatherBean.YbhsBean.WeatherDetailBean?,
    position: Int,
    next: Int,
  ) {
    // A null detail skips setData, leaving the chart's last data in place.
    weather?.let {
      holder.findView<BaseTemperatureView>(com.privovan.shunxin.R.id.weather_char).setData(
        AppContext.getApplication().resources.getColor(com.privovan.shunxin.R.color._24_lineColor),
        maxTemperature(), minTemperature(),
        previous, it.tc.parseIntOrMinusOne(), next, position == 0)
    }
  }
}
