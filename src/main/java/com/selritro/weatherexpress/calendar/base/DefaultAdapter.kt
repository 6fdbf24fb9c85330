/*
 * Generic RecyclerView adapter over a list. Subclasses supply the layout for each view type and
 * build a BaseHolder, which this class inflates, binds by position and wires to an
 * AdapterClickForwarder. The forwarder turns a holder click into an OnItemClickListener call that
 * carries the view type and the item at that position.
 */
package com.selritro.weatherexpress.calendar.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyralin.baselibrary.ext.Logger

abstract class DefaultAdapter<T>(infos: List<T>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    protected var infos: List<T>? = null
    var itemClickListener: OnItemClickListener<T>? = null

    abstract fun getItemLayoutId(viewType: Int): Int

    abstract fun createHolder(view: View, viewType: Int): BaseHolder<T>

    /**
     * Both this and getItemCount assume that infos is non-null and that createHolder returned the
     * holder being bound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BaseHolder<T>).bindData(infos!![position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(getItemLayoutId(viewType), parent, false)
        val holder: BaseHolder<T> = createHolder(view, viewType)
        holder?.clickListener = AdapterClickForwarder(viewType)
        return holder
    }


    override fun getItemCount(): Int {
        return infos!!.size
    }

    interface OnItemClickListener<T> {
        fun onItemClick(view: View?, viewType: Int, data: T, position: Int)
    }

    inner class AdapterClickForwarder(private val viewType: Int) : BaseHolder.HolderClickListener {

        override fun onItemClick(view: View?, position: Int) {
            // Returns early when no listener is set or the list holds no items.
            if (itemClickListener == null || Logger.safeList(infos).size <= 0) {
                return
            }
            val item = infos?.get(position) ?: return
            itemClickListener?.onItemClick(view, viewType, item, position)
        }

    }

    init {
        this.infos = infos
    }


}
