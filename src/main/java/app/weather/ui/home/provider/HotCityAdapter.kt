/*
 * Shows each hot-city entry's title in a list row. A row is marked selected when a city from
 * WeatherIconMapper.cityList() has a non-empty regioncode equal to the entry's code. A tap passes
 * the position, code and title to the caller's callback.
 */
package app.weather.ui.home.provider

import android.content.Context
import android.widget.TextView

import com.privovan.shunxin.R
import com.privovan.shunxin.weather.net.bean.ControlBean

import app.feature.core.util.map.WeatherIconMapper
import app.common.library.adapter.BaseRecyclerAdapter
import app.common.library.adapter.ViewHolder

class HotCityAdapter(
    context: Context?,
    datas: MutableList<ControlBean.HotCityBean>?,
    layoutId: Int,
    val clickFunc: (position:Int, code:String, city:String) -> Unit
) : BaseRecyclerAdapter<ControlBean.HotCityBean>(context, datas, layoutId) {
    override fun convert(holder: ViewHolder?, bean: ControlBean.HotCityBean?, position: Int) {

        // A null holder or bean skips binding entirely, so no text, selection state or click
        // listener is set for that row.
        if (holder==null||bean==null) return
        val tv:TextView = holder.findView(R.id.name)
        tv.text = bean.title
        tv.isSelected = WeatherIconMapper.cityList().any {
            // The emptiness check stops a blank regioncode from matching an entry whose code is
            // also blank.
            it.regioncode.isNotEmpty()&&it.regioncode == bean.code
        }
        // Ignore further taps until one second after the click was handled
        tv.setOnClickListener {
            it.isClickable = false
            clickFunc.invoke(position,bean.code,bean.title)
            it.postDelayed({ it.isClickable = true },1000)
        }
    }
}
