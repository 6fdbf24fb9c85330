package app.weather.ui.home.provider

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.privovan.shunxin.R
import com.privovan.shunxin.information.bean.FortyCalendarInfo
import app.feature.core.util.map.WeatherIconMapper

/**
 * 40 天日历一页的格子（FortyCalendarFragment 的七列网格）：日期、天气图标、白天/夜间气温。
 * 空白格（没有日期）不可点；点中一天时标为选中并告诉监听者，旧的选中由监听者取消。
 */
class CalendarAdapter : RecyclerView.Adapter<CalendarAdapter.DayHolder>() {

    interface CalendarItemListener {
        fun onItemSelected(position: Int, bean: FortyCalendarInfo)
    }

    private var listener: CalendarItemListener? = null

    var list: List<FortyCalendarInfo> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    fun setItemListener(listener: CalendarItemListener) {
        this.listener = listener
    }

    class DayHolder(view: View) : RecyclerView.ViewHolder(view) {
        val day: TextView = view.findViewById(R.id.tv_day)
        val icon: ImageView = view.findViewById(R.id.img_weather)
        val temp: TextView = view.findViewById(R.id.tv_temp)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DayHolder =
        DayHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_forty_calendar, parent, false))

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: DayHolder, position: Int) {
        val bean = list[position]
        val ybds = bean.ybds
        if (bean.yinli.isNullOrEmpty() || ybds == null) {
            holder.day.text = ""
            holder.temp.text = ""
            holder.icon.setImageDrawable(null)
            holder.itemView.setBackgroundColor(Color.TRANSPARENT)
            holder.itemView.setOnClickListener(null)
            return
        }
        holder.day.text = if (bean.isToday) "今天" else bean.yinli
        holder.icon.setImageResource(WeatherIconMapper.getWeatherIcon(ybds.wtid))
        holder.temp.text = "${ybds.tcd}°/${ybds.tcn}°"
        holder.itemView.setBackgroundColor(if (bean.isSelect) Color.parseColor("#333A8EE6") else Color.TRANSPARENT)
        holder.itemView.setOnClickListener {
            val index = holder.adapterPosition
            if (index == RecyclerView.NO_POSITION) return@setOnClickListener
            list[index].isSelect = true
            listener?.onItemSelected(index, list[index])
        }
    }
}
