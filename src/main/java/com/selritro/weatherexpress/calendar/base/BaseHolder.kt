/*
 * Base RecyclerView holder that makes itself its item view's click listener at construction and
 * passes each click, with the holder's position, to clickListener when one is set.
 */
package com.selritro.weatherexpress.calendar.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

    var clickListener: HolderClickListener? = null

    interface HolderClickListener {
        fun onItemClick(view: View?, position: Int)
    }

    abstract fun bindData(data: T, position: Int)

    init {
        itemView.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        com.bytedance.applog.c.a_2.onClick(v)
        clickListener?.onItemClick(v, position)
    }

}
