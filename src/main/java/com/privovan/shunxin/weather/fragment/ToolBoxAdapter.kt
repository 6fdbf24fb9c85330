/*
 * Shows a list of ToolItem entries in a RecyclerView, each row built from layout_tool_item with an
 * icon, a name and an optional red dot. The adapter holds the list and one click listener as
 * mutable state. setItems swaps the list and redraws, while setItemsSilently swaps it without
 * redrawing. A tapped row is passed to the listener, then made clickable again one second later.
 */
package com.privovan.shunxin.weather.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.privovan.shunxin.R
import common.support.base.util.ViewUtils
import common.weather.app.data.tool.ToolItem
import common.platform.core.ui.UiUtils

class ToolBoxAdapter : RecyclerView.Adapter<ToolBoxAdapter.ToolViewHolder>() {
    private var items: List<ToolItem>? = null
    private var listener: OnItemClickListener? = null

    /**
     * A null list counts as zero rows, so no row is bound while the list is null.
     */
    override fun getItemCount(): Int = items?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ToolViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_tool_item, parent, false)
        return ToolViewHolder(view)
    }

    override fun onBindViewHolder(holder: ToolViewHolder, position: Int) {
        val item = items?.get(position) ?: return
        holder.icon?.setImageResource(item.iconRes)
        holder.title?.text = item.name
        holder.redPoint?.let { UiUtils.setVisibleFlag(it, item.showRedPoint) }
        holder.itemView.setOnClickListener {
            // Block further clicks until the delayed re-enable below runs
            ViewUtils.guardClick(it, it, "it", false)
            listener?.onItemClick(item)
            // The row becomes clickable again 1000 ms after the tap, whatever the listener did in
            // the meantime.
            it.postDelayed({
                it.isClickable = true
            }, 1000L)
        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    fun getItems(): List<ToolItem>? = items

    fun getListener(): OnItemClickListener? = listener

    fun setListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    fun setItems(list: List<ToolItem>?) {
        items = list
        notifyDataSetChanged()
    }

    /**
     * Replaces the list without any notify call, so rows already on screen stay stale until the
     * caller triggers a refresh.
     */
    fun setItemsSilently(list: List<ToolItem>?) {
        items = list
    }

    class ToolViewHolder(
        itemview: View
    ) : RecyclerView.ViewHolder(itemview) {
        /**
         * A lookup yields null if the layout lacks that id, and binding uses ?. so such a view is
         * skipped.
         */
        var icon: ImageView? = itemView.findViewById(R.id.iv_tool)
        var title: TextView? = itemView.findViewById(R.id.tv_tool)
        var redPoint: View? = itemView.findViewById(R.id.redpoint)
    }

    fun interface OnItemClickListener {
        fun onItemClick(item: ToolItem)
    }

}
