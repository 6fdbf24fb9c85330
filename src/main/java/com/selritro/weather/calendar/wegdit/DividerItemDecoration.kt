/*
 * Draws grid dividers for a RecyclerView under a GridLayoutManager, using one drawable whose
 * intrinsic width and height set the gap size. getItemOffsets reserves a right gap and a bottom
 * gap for every item except those in the last column and the last row. onDraw then paints the
 * drawable into those gaps, first as horizontal strips below the children and then as vertical
 * strips to their right. Both methods rely on isInLastRow and isLastSpanColumn, which answer false
 * for any other layout manager.
 */
package com.selritro.weather.calendar.wegdit

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.selritro.weather.R

/**
 * @Description:
 *GridLayoutManager 列表的分割线
 */
class DividerItemDecoration(private val mContext: Context) : RecyclerView.ItemDecoration() {
    /**
     * Set in init. Its intrinsicWidth is the vertical gap and its intrinsicHeight the horizontal
     * gap, both for the offsets and for the drawing.
     */
    private val mDivider: Drawable

    /**
     * Row and column here come from the index among the currently attached children, while
     * getItemOffsets uses adapter positions.
     */
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val childCount = parent.childCount;
        // 水平分割线
        for (i in 0 until childCount) {
            val leftChildView = parent.getChildAt(i)
            val layoutParams = leftChildView.layoutParams as RecyclerView.LayoutParams
            // Equal top and bottom give zero-height bounds, so no line shows below last-row
            // children.
            if (isInLastRow(parent, i, getSpanCount(parent), childCount)) { //Last row
                val left = leftChildView.left
                val right = leftChildView.right + layoutParams.rightMargin
                val top = leftChildView.bottom + layoutParams.bottomMargin
                mDivider.setBounds(left, top, right, top)
                mDivider.draw(c)
            } else if ((parent.layoutManager is GridLayoutManager) &&
                    (i + 1) % getSpanCount(parent) == 1) { //First column
                val left = leftChildView.left
                val right = (leftChildView.right + layoutParams.rightMargin
                        + mDivider.intrinsicWidth)
                val top = leftChildView.bottom + layoutParams.bottomMargin
                val bottom = top + mDivider.intrinsicHeight
                mDivider.setBounds(left, top, right, bottom)
                mDivider.draw(c)
            } else if (isLastSpanColumn(parent, i, getSpanCount(parent), childCount)) { //Last column
                val left = leftChildView.left
                val right = leftChildView.right
                val top = leftChildView.bottom + layoutParams.bottomMargin
                val bottom = top + mDivider.intrinsicHeight
                mDivider.setBounds(left, top, right, bottom)
                mDivider.draw(c)
            } else { //Other cases
                val left = leftChildView.left
                val right = leftChildView.right + mDivider.intrinsicWidth
                val top = leftChildView.bottom + layoutParams.bottomMargin
                val bottom = top + mDivider.intrinsicHeight
                mDivider.setBounds(left, top, right, bottom)
                mDivider.draw(c)
            }
        }
        // 垂直分割线
        val cc = parent.childCount
        for (i in 0 until cc) {
            val leftChildView = parent.getChildAt(i)
            val layoutParams = leftChildView.layoutParams as RecyclerView.LayoutParams
            // Zero-width bounds, so no vertical line is drawn after the last column.
            if (isLastSpanColumn(parent, i, getSpanCount(parent), cc)) { //最后一列
                val endLeft = leftChildView.right + layoutParams.rightMargin
                val endTop = leftChildView.bottom
                mDivider.setBounds(endLeft, endTop, endLeft, endTop)
                mDivider.draw(c)
            } else if (i < getSpanCount(parent)) { //第一行
// 非最后，且是第一行。
                val top = leftChildView.top + leftChildView.paddingTop
                val bottom = leftChildView.bottom
                val left = leftChildView.right + layoutParams.rightMargin
                val right = left + mDivider.intrinsicWidth
                mDivider.setBounds(left, top, right, bottom)
                mDivider.draw(c)
            } else if (isInLastRow(parent, i, getSpanCount(parent), cc)) {
                val top = leftChildView.top
                // The line stops above the child's bottom padding in the last row.
                val bottom = leftChildView.bottom - leftChildView.paddingBottom
                val left = leftChildView.right + layoutParams.rightMargin
                val right = left + mDivider.intrinsicWidth
                mDivider.setBounds(left, top, right, bottom)
                mDivider.draw(c)
            } else {
// 非最后，且是中间行
                val top = leftChildView.top
                val bottom = leftChildView.bottom
                val left = leftChildView.right + layoutParams.rightMargin
                val right = left + mDivider.intrinsicWidth
                mDivider.setBounds(left, top, right, bottom)
                mDivider.draw(c)
            }
        }
    }

    /**
     * Returns -1 for non-grid managers. Callers only use the value in a modulo after they have
     * checked for GridLayoutManager themselves.
     */
    private fun getSpanCount(parent: RecyclerView): Int {
        val layoutManager = parent.layoutManager
        var spanCount = -1
        if (layoutManager is GridLayoutManager) {
            spanCount = layoutManager.spanCount
        }
        return spanCount
    }

    private fun isLastSpanColumn(view: RecyclerView, pos: Int, spanCount: Int, childCount: Int): Boolean {
        val layoutManager = view.layoutManager
        if (layoutManager is GridLayoutManager) {
            return (pos + 1) % spanCount == 0
        }
        return false
    }

    private fun isInLastRow(view: RecyclerView, pos: Int, spanCount: Int, childCount: Int): Boolean {
        val layoutManager = view.layoutManager
        if (layoutManager is GridLayoutManager) {
            // Example: 7 items and 3 spans give lastRowCount 1, so only position 6 is in the last
            // row. With 6 items it is 0, so positions 3 to 5 count.
            val lastRowCount = childCount % spanCount
            return pos >= childCount - if (lastRowCount == 0) spanCount else lastRowCount
        }
        return false
    }

    /**
     * An adapter must be set, since its item count is read with !!. Example with 3 spans and 7
     * items: position 5 gets right 0 and a full bottom gap, and position 6 gets a full right gap
     * and bottom 0.
     */
    override fun getItemOffsets(outRect: Rect, itemPosition: Int, parent: RecyclerView) {
        val spanCount = getSpanCount(parent)
        val adapter = parent.adapter
        val childCount = adapter!!.itemCount
        val dividerWidth = mDivider.intrinsicWidth
        val dividerHeight = mDivider.intrinsicHeight
        var right = dividerWidth
        var bottom = dividerHeight
        if (isInLastRow(parent, itemPosition, spanCount, childCount)) {
            bottom = 0
        }
        if (isLastSpanColumn(parent, itemPosition, spanCount, childCount)) {
            right = 0
        }
        // The indexed assignment maps to Rect.set(left, top, right, bottom), so left and top are
        // always 0.
        outRect[0, 0, right] = bottom
    }

    init {
        // The same drawable instance is re-bounded and drawn for every divider.
        mDivider = mContext.resources.getDrawable(R.drawable.public_line_f3ede5)
    }
}
