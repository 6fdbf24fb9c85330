/*
 * Binds one row per forecast day, showing the date as MM/dd, the weekday name, the weather text,
 * the tcd and tcn temperatures and an icon. The first row is drawn at half opacity, and the second
 * is highlighted with darker text and a background shape. Every row opens the detail screen with
 * its position. setDatas also keeps a typed copy of the items next to the base adapter's data.
 */
package app.weather.ui.home.provider

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.privovan.shunxin.R
import com.privovan.shunxin.weather.net.bean.WeatherBean
import app.feature.core.util.map.DateFormatter
import app.feature.core.util.map.WeatherIconMapper
import app.common.library.utils.AppContext
import com.melrivik.thirdlibrary.widget.smartlayout.adapter.BaseItemAdapter
import com.melrivik.thirdlibrary.widget.smartlayout.holder.ItemHolder
import app.track.view.click.ClickTracker
import app.router.core.api.launcher.Router

class WeatherDayAdapter: BaseItemAdapter() {
    private val dataList: MutableList<WeatherBean.YbdsBean> = mutableListOf()

    override fun layoutId(): Int = R.layout.item_fifteen_list

    override fun bindItem(
        holder: ItemHolder,
        item: Any,
        position: Int
    ) {
        super.bindItem(holder, item, position)
        with(item as WeatherBean.YbdsBean) {
            // fct is parsed as yyyy-MM-dd and reformatted as MM-dd, then the dash is replaced, so
            // the label reads MM/dd.
            holder.setText(R.id.date, DateFormatter.formatDate(DateFormatter.parseDate(item.fct, "yyyy-MM-dd"), "MM-dd")
                .replace("-","/"))
                .setText(R.id.week, DateFormatter.getWeekName(DateFormatter.parseDate(item.fct, "yyyy-MM-dd")))
                .setText(R.id.tv_weather, item.wtq)
                .setText(R.id.temp, "${item.tcd}°/${item.tcn}°")
            val icon = holder.getView<ImageView>(R.id.img_weather)
            icon.setImageResource(WeatherIconMapper.getIconResId(item.wtqid))
            val root = holder.getView<LinearLayout>(R.id.root)
            // Both branches set alpha, so a row never keeps the value it showed when it was last
            // bound.
            if (position==0){
                root.alpha=0.5f

            }else{
                root.alpha=1f
            }
            val week = holder.getView<TextView>(R.id.week)
            val date = holder.getView<TextView>(R.id.date)
            // Position 1 gets the highlight colors and background; every other position is reset
            // to the regular colors and a transparent background.
            if (position==1){
                date.setTextColor(AppContext.context.resources.getColor(R.color.color_15_333))
                week.setTextColor(AppContext.context.resources.getColor(R.color.color_15_333))
                root.setBackgroundResource(R.drawable.shape8r_f6_bg)
            }else{
                date.setTextColor(AppContext.context.resources.getColor(R.color.color_15_date))
                week.setTextColor(AppContext.context.resources.getColor(R.color.color_15_week))
                root.setBackgroundResource(android.R.color.transparent)
            }
            // The listener captures the position at bind time and sends it as the "position" extra
            // to the detail screen.
            root.setOnClickListener { v ->
                ClickTracker.trackClick(v)
                Router.getInstance().build("/main/FitWeatherActivity")
                    .withInt("position",position)
                    .navigation()
            }
        }
    }


    override fun setDatas(datas: List<Any?>) {
        super.setDatas(datas)
        dataList.clear()
        // The cast assumes every element is a YbdsBean; bindItem casts each item again and throws
        // ClassCastException for a null or any other type.
        dataList.addAll(datas as List<WeatherBean.YbdsBean>)
    }

}
