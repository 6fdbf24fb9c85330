/*
 * Renders a nullable list of ToolboxItem into layout_tool_item rows, showing each icon, title and
 * red dot, and passes row clicks to an optional listener. updateItems swaps the whole list and
 * redraws every row. A null list simply shows no rows.
 */
package app.feature.main.home.tools

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.privovan.shunxin.R
import app.common.base.ext.setVisibleOrGone

class ToolboxAdapter: RecyclerView.Adapter<ToolboxAdapter.ToolViewHolder>() {

    var items: List<ToolboxItem>? = null

    var listener: OnItemClickListener?=null

    interface OnItemClickListener {
        fun onItemClick(item: ToolboxItem)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    /**
     * A null list yields 0, so nothing is bound.
     */
    override fun getItemCount() = items?.size ?: 0

    fun updateItems(items: List<ToolboxItem>?) {
        this.items = items
        // There is no diffing, so every visible row is rebound on each update.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ToolViewHolder, position: Int) {
        val item = items?.get(position)
        if (item != null) {
            holder.icon?.setImageResource(item.iconRes)
            holder.title?.text = item.title
            holder.redPoint?.setVisibleOrGone(item.showRedPoint)
            // The listener is read when the click happens, so one set after binding is still used.
            holder.itemView.setOnClickListener {
                // 点击后1秒内不可再次点击
                it.isClickable = false
                listener?.onItemClick(item)
                // Restores clickability 1000 ms later on the same view.
                it.postDelayed({ it.isClickable = true }, 1000)
            }
        }

    }

    /**
     * The views are nullable so that a layout without one of these ids still binds, since the bind
     * code uses safe calls.
     */
    class ToolViewHolder(itemview: View) : RecyclerView.ViewHolder(itemview) {
        var icon: ImageView? = null
        var title: TextView? = null
        var redPoint: View? = null

        init {
            icon = itemview.findViewById(R.id.iv_tool)
            title = itemview.findViewById(R.id.tv_tool)
            redPoint = itemview.findViewById(R.id.redpoint)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ToolViewHolder {
        val itemview = LayoutInflater.from(parent.context).inflate(R.layout.layout_tool_item, parent, false)
        return ToolViewHolder(itemview)
    }
}
