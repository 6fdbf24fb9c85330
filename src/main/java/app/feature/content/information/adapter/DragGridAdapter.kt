/*
 * Feeds the channel-editing grid. A dragged cell moves in the backing list while the cell at its
 * new position is hidden, until the drag is reported finished.
 */
package app.feature.content.information.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.privovan.shunxin.R
import com.privovan.shunxin.information.bean.TabBean

/**
 * 频道编辑里"我的频道"的格子（DragGridView 的适配器）：拖动时被拖的格子留空，
 * swapItems 把它移到目标位置；setDragging(true) 表示拖动结束，所有格子重新显示。
 * 第一个频道固定，不能拖动也不能删除。
 */
class DragGridAdapter(private val context: Context, val tabs: MutableList<TabBean>) : BaseAdapter() {

    /** 拖动中留空的位置；-1 为没有 */
    private var blankPosition = -1

    /**
     * Only true clears the hidden cell; false leaves the current blank as it is.
     */
    fun setDragging(finished: Boolean) {
        if (finished) blankPosition = -1
    }

    /** 把 from 处的频道移到 to，其间的频道各让一格 */
    fun swapItems(from: Int, to: Int) {
        // Out-of-range or identical positions are ignored.
        if (from !in tabs.indices || to !in tabs.indices || from == to) return
        // Shifts the cells in between. For example, [A,B,C,D] moved from 1 to 3 becomes [A,C,D,B].
        tabs.add(to, tabs.removeAt(from))
        // The moved item's new position stays hidden until setDragging(true).
        blankPosition = to
        notifyDataSetChanged()
    }

    fun removeAt(position: Int): TabBean? {
        // Position 0 is the fixed channel and is never removed; out-of-range positions also return
        // null.
        if (position < 1 || position >= tabs.size) return null
        return tabs.removeAt(position).also { notifyDataSetChanged() }
    }

    fun add(tab: TabBean) {
        tabs.add(tab)
        notifyDataSetChanged()
    }

    override fun getCount(): Int = tabs.size

    override fun getItem(position: Int): TabBean = tabs[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = LayoutInflater.from(context).inflate(R.layout.adapter_mygridview_item, parent, false)
        val text = view.findViewById<TextView>(R.id.text_item)
        text.text = tabs[position].title
        // The fixed first channel's text is disabled.
        text.isEnabled = position != 0
        // Only the cell at blankPosition is hidden; with -1, every cell is visible.
        view.visibility = if (position == blankPosition) View.INVISIBLE else View.VISIBLE
        return view
    }
}
