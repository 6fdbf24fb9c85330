/*
 * Base view holder that makes its whole item view clickable and forwards each click, with the
 * holder's position, to a listener the adapter assigns.
 */
package com.selritro.weather.calendar.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.applog.c.a_2

abstract class BaseHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

    @JvmField
    var clickListener: OnHolderClickListener? = null

    init {
        itemView.setOnClickListener(this)
    }

    abstract fun bindData(data: T, position: Int)


    override fun onClick(view: View?) {
        a_2.onClick(view)
        // Clicks are dropped when no listener has been set.
        if (clickListener != null) {
            clickListener!!.onHolderClick(view, position)
        }
    }


    interface OnHolderClickListener {
        fun onHolderClick(view: View?, position: Int)
    }

}
