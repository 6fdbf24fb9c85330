/*
 * Binds one LuckyDayGroup into a list row: a "type-title" label, an icon picked by the isYiOrJi
 * flag, and the group's items in a three-column grid served by a new ChooseLuckyDayAdatper on each
 * bind. The expand state lives on the group's isOpen, so the toggle flips it there and a later
 * rebind restores it. Tapping an item opens LuckyDayActivity.
 */
package com.selritro.weatherexpress.calendar.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.applog.c.a_2
import com.cyralin.baselibrary.utils.AppContext
import com.cyralin.weatherexpress.R
import com.cyralin.weatherexpress.calendar.adapter.ChooseLuckyDayAdatper
import com.selritro.weatherexpress.calendar.activity.LuckyDayActivity
import com.selritro.weatherexpress.calendar.base.BaseHolder
import com.selritro.weatherexpress.calendar.base.DefaultAdapter
import com.selritro.weatherexpress.calendar.base.LuckyDayGroup
import com.selritro.weatherexpress.calendar.base.LuckyDayItem
import com.selritro.weatherexpress.calendar.wegdit.DividerItemDecoration
import android.content.Intent

/**
 * 正宜负忌-吉凶条目
 */
class ChooseLuckyDayGroupViewHolder constructor(
    itemView: View,
    private val isYiOrJi:Boolean) : BaseHolder<LuckyDayGroup>(itemView) {

    override fun bindData(
        data: Any?,
        position: Int
    ) {
        // The cast throws if data is some other type; null returns early, leaving whatever a
        // previous bind put in the views.
        val item= data as LuckyDayGroup?
        if(item==null){
            return
        }
        textView.text = "${item.type}-${item.title}"
        val luckyDayList= item.items
        val adapter=ChooseLuckyDayAdatper(luckyDayList)
        // The adapter receives the saved open state before it is attached, so a rebound row keeps
        // its expanded or collapsed look.
        adapter.setOpen(item.isOpen)
        recyclerView.adapter=adapter
        recyclerView.layoutManager=GridLayoutManager(itemView.context,3)
        if(item.isOpen){
            openToggle.setBackgroundResource(R.mipmap.almanac_icon_lucky_day_fewer)
        }else{
            openToggle.setBackgroundResource(R.mipmap.almanac_icon_lucky_day_unfold)
        }
        // The toggle appears only above nine items, three full grid rows: ten items show it, nine
        // hide it.
        if(item.items.size>9){
            openToggle.visibility=View.VISIBLE
        }else{
            openToggle.visibility=View.GONE
        }
        // Index 0 when isYiOrJi is true, else 1, so icons needs at least two entries.
        luckyIcon.setImageResource(item.icons[if(isYiOrJi) 0 else 1])
        // Recycled holders are bound many times; without this check each bind would stack another
        // divider.
        if(recyclerView.itemDecorationCount==0){
            recyclerView.addItemDecoration(DividerItemDecoration(itemView.context))
        }
        openToggle.setOnClickListener{
            a_2.onClick(it)
            item.isOpen=!item.isOpen
            if(item.isOpen){
                openToggle.setBackgroundResource(R.mipmap.almanac_icon_lucky_day_fewer)
            }else{
                openToggle.setBackgroundResource(R.mipmap.almanac_icon_lucky_day_unfold)
            }
            adapter.setOpen(item.isOpen)
            adapter.notifyDataSetChanged()
            // Asks the row to re-measure so its height follows the grid's changed content.
            itemView.requestLayout()
        }
        adapter.itemClickListener= object :DefaultAdapter.OnItemClickListener<LuckyDayItem>{
            override fun onItemClick(
                v: View?,
                viewType: Int,
                data: LuckyDayItem?,
                position: Int
            ) {
                data?:return
                var context=AppContext.getContext()
                var intent=Intent(AppContext.getContext(),LuckyDayActivity::class.java)
                // Starting an activity from the application context, not an Activity, requires
                // FLAG_ACTIVITY_NEW_TASK.
                intent.flags= Intent.FLAG_ACTIVITY_NEW_TASK
                intent.putExtra("name",data.name)
                // The type comes from the enclosing group, the name from the tapped item.
                intent.putExtra("type",item.type)
                context.startActivity(intent)
            }
        }
    }

    /**
     * Looked up once at construction; every bindData call reuses them.
     */
    private val recyclerView:RecyclerView=itemView.findViewById(R.id.almanac_rv_choose_lucky_day_group)
    private val textView :TextView =itemView.findViewById(R.id.almanac_rv_choose_lucky_name)
    private val luckyIcon:ImageView=itemView.findViewById(R.id.almanac_rv_choose_lucky_icon)
    private val openToggle=itemView.findViewById<ImageView>(R.id.almanac_iv_open)
}
