/*
 * Generic RecyclerView adapter over a list: subclasses choose the layout for each view type and
 * build a BaseHolder, and this adapter gives each holder a click callback. onCreateViewHolder
 * inflates the view, creates the holder and installs a listener that looks up the clicked item and
 * passes it on with its view type. onBindViewHolder hands each item to the holder's bindData.
 */
package com.selritro.weather.calendar.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import app.common.base.ext.listOrEmpty as safeList

/**
 * Describe : 默认的适配器
 */
abstract class DefaultAdapter<T>(infos: List<T>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var itemClickListener: OnItemClickListener<T>? = null
    fun setOnItemClickListener(listener: OnItemClickListener<T>?) { itemClickListener = listener }
    @JvmField
    protected var infos: List<T>? = infos
    @LayoutRes
    abstract fun getLayoutRes(position: Int): Int
    abstract fun createHolder(view: View, viewType: Int): BaseHolder<T>?
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // infos is force-unwrapped here and in getItemCount, so it must be non-null before the
        // list is shown.
        val data = infos!![position]
        (holder as BaseHolder<T>).bindData(data,position)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // getLayoutRes receives the view type here, not an adapter position.
        val holder = createHolder(inflater.inflate(getLayoutRes(viewType), parent, false), viewType)
        holder?.clickListener = object : BaseHolder.OnHolderClickListener{
            override fun onHolderClick(view: View?, position: Int) {
                // A click does nothing when no item listener is set or the list is null or empty.
                if (itemClickListener==null)return
                if (infos.safeList().size <= 0)return
                val data = infos?.get(position)
                data?.let { itemClickListener?.onItemClick(view, viewType, it,position) }
            }
        }
        return holder as RecyclerView.ViewHolder
    }

    override fun getItemCount(): Int {
        return infos!!.size
    }


    /**
     * ItemView的点击事件，不要再给整个Holder设置OnClickLitener，□里面已经处理
     */
    interface OnItemClickListener<T> {
        fun onItemClick(view: View?, viewType: Int, data: T,position: Int)
    }
}
