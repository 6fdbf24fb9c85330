/*
 * Binds one row of lucky-day groups. The row shows a title made from the group's type and name, an
 * icon chosen by the yi/ji flag, and a three-column grid of the group's days filled by
 * ChooseLuckyDayAdatper. The open or folded state is stored on the LuckyDayGroup itself, so the
 * toggle listener flips it there and pushes it into the adapter and icon. A later rebind of the
 * same group then shows the same state. Tapping a day starts LuckyDayActivity with that day's name
 * and the group's type.
 */
package com.selritro.weather.calendar.holder

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.applog.c.a_2
import app.common.library.utils.AppContext as AppContextHolder
import com.selritro.weather.R
import com.selritro.weather.calendar.activity.LuckyDayActivity
import com.selritro.weather.calendar.adapter.ChooseLuckyDayAdatper
import com.selritro.weather.calendar.base.BaseHolder
import com.selritro.weather.calendar.base.DefaultAdapter
import com.selritro.weather.calendar.base.LuckyDayGroup
import com.selritro.weather.calendar.base.LuckyDayItem
import com.selritro.weather.calendar.wegdit.DividerItemDecoration

/**
 * isYiOrJi picks which of the group's icon resources is shown: true takes index 0 and false takes
 * index 1.
 */
class ChooseLuckyDayGroupViewHolder(itemView: View, private val isYiOrJi: Boolean) :
    BaseHolder<LuckyDayGroup>(itemView) {

    private val recyclerView: RecyclerView = itemView.findViewById(R.id.almanac_rv_choose_lucky_day_group)
    private val textView: TextView = itemView.findViewById(R.id.almanac_rv_choose_lucky_name)
    private val iconView: ImageView = itemView.findViewById(R.id.almanac_rv_choose_lucky_icon)
    /**
     * Internal rather than private so ToggleOpenListener can swap this icon's background after a
     * click.
     */
    internal val openIcon: ImageView = itemView.findViewById(R.id.almanac_iv_open)

    override fun bindData(t: LuckyDayGroup, position: Int) {
        t?.run {
            textView.text = "$type-${t.groupName}"
            // A fresh adapter is built on every bind, and the open flag is set on it before it is
            // attached, so the first layout already uses the group's state.
            val adapter = ChooseLuckyDayAdatper(t.luckyDays)
            adapter.setOpen(t.isOpen)
            recyclerView.adapter = adapter
            recyclerView.layoutManager = GridLayoutManager(itemView.context, 3)
            //展开和收起时显示不同的图标
            if (t.isOpen) {
                openIcon.setBackgroundResource(R.mipmap.almanac_icon_lucky_day_fewer)
            } else {
                openIcon.setBackgroundResource(R.mipmap.almanac_icon_lucky_day_unfold)
            }
            //超过9个时才显示展开按钮
            if (t.luckyDays.size <= 9) {
                // With 9 or fewer days there is nothing to fold: 9 days fill exactly three rows of
                // the 3-column grid, while 10 days show the button.
                openIcon.visibility = View.GONE
            } else {
                openIcon.visibility = View.VISIBLE
            }
            iconView.setImageResource(t.iconRes[if (isYiOrJi) 0 else 1])
            // Holders are recycled, so the divider is added only on the first bind; otherwise each
            // rebind would stack another decoration.
            if (recyclerView.itemDecorationCount == 0) {
                recyclerView.addItemDecoration(DividerItemDecoration(itemView.context))
            }
            // The listener is replaced on each bind so it acts on the current group and on this
            // bind's adapter.
            openIcon.setOnClickListener(ToggleOpenListener(t, adapter, this@ChooseLuckyDayGroupViewHolder, t))
            /**
             * 点击事件
             */
            adapter.setOnItemClickListener(LuckyDayItemClickListener(t))
        }
    }

    private class ToggleOpenListener(
        private val group: LuckyDayGroup,
        private val adapter: ChooseLuckyDayAdatper,
        private val holder: ChooseLuckyDayGroupViewHolder,
        private val otherGroup: LuckyDayGroup
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            a_2.onClick(v)
            // The flag lives on the shared group object, so scrolling away and rebinding keeps the
            // state the user chose.
            group.isOpen = !group.isOpen
            if (group.isOpen) {
                holder.openIcon.setBackgroundResource(R.mipmap.almanac_icon_lucky_day_fewer)
            } else {
                holder.openIcon.setBackgroundResource(R.mipmap.almanac_icon_lucky_day_unfold)
            }
            adapter.setOpen(group.isOpen)
            adapter.notifyDataSetChanged()
            // The grid's height changes when it opens or folds, so the row is re-laid out after
            // the full data refresh.
            holder.itemView.requestLayout()
        }
    }

    class LuckyDayItemClickListener(private val group: LuckyDayGroup) : DefaultAdapter.OnItemClickListener<LuckyDayItem> {
        override fun onItemClick(view: View?, viewType: Int, t: LuckyDayItem, position: Int) {
            t?.let {
                // The application context is used instead of an Activity, which is why the
                // new-task flag must be set on the intent.
                AppContextHolder.getContext().startActivity(Intent(AppContextHolder.getContext(), LuckyDayActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    putExtra("name", t.name)
                    putExtra("type", group.type)
                })
            }
        }
    }
}
