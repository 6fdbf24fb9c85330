/*
 * Binds each district record to a list row's name text and sends taps to the caller's callback.
 * When floor is "3", the row shows name_cn and is marked selected if any city from
 * WeatherIconMapper.cityList() has a regioncode equal to the record's code. Otherwise it shows
 * district_cn with no selection check. Both branches ellipsize the text with the same limit of 4.
 */
package app.weather.ui.home.provider

import android.content.Context
import android.widget.TextView

import com.privovan.shunxin.R

import appkit.weather.core.common.ext.setEllipsizedText
import app.core.common.module.city.db.CityInfo as DistrictBean
import app.feature.core.util.map.WeatherIconMapper
import app.common.library.adapter.BaseRecyclerAdapter
import app.common.library.adapter.ViewHolder

class DistrictAdapter(
    context: Context,
    datas: List<DistrictBean>,
    layoutId: Int,
    val floor: String,
    val clickFunc: (position: Int, bean: DistrictBean) -> Unit
) :
    BaseRecyclerAdapter<DistrictBean>(
        context,
        datas,
        layoutId
    ) {
    override fun convert(holder: ViewHolder, bean: DistrictBean, position: Int) {
        val tv: TextView = holder.findView(R.id.name)
        if (floor == "3") {
            tv.isSelected = WeatherIconMapper.cityList().any {
                it.regioncode == bean.code
            }
            tv.setEllipsizedText(4, bean.name_cn.toString())
        } else
            tv.setEllipsizedText(4, bean.district_cn.toString())
        // Ignore further taps until one second after the click was handled
        tv.setOnClickListener {
            it.isClickable = false
            // The callback gets the position captured when this row was bound, paired with the
            // bean bound at that moment.
            clickFunc(position, bean)
            it.postDelayed({ it.isClickable = true }, 1000)
        }
    }
}
