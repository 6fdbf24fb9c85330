/*
 * Draws grid lines between RecyclerView cells with one drawable and reserves room for them.
 * getItemOffsets insets each item on the right by the drawable's intrinsic width and at the bottom
 * by its intrinsic height, except in the last column (no right inset) and the last row (no bottom
 * inset). onDraw then paints two passes over the attached children: first horizontal lines under
 * each child, then vertical lines to its right, drawn into those insets. Row and column tests only
 * return true under a GridLayoutManager, so any other layout manager falls through to the plain
 * branches.
 */
package com.selritro.weatherexpress.calendar.wegdit

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyralin.weatherexpress.R

class DividerItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
    /**
     * One drawable serves every line: its intrinsic height is the thickness of horizontal lines,
     * and its intrinsic width is the thickness of vertical ones.
     */
    private val mDivider: Drawable = context.resources.getDrawable(R.drawable.public_line_f3ede5)
    private val mContext:Context=context;
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val childCount = parent.childCount
        // Row and column tests here use the index among currently attached children and their
        // count, not adapter positions.
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            if (isInLastRow(parent, i, getSpanCount(parent), childCount)) {
                val left = child.left
                val top = child.bottom + params.bottomMargin
                val right = child.right + params.rightMargin
                // Bottom equals top, so the last row gets zero-height bounds and shows no line
                // under it.
                val bottom = top
                mDivider.setBounds(left, top, right, bottom)
                mDivider.draw(c)
            } else {
                // (i + 1) % span == 1 picks the first column, e.g. with span 3 it matches i = 0,
                // 3, 6. With span 1 it never matches.
                if((parent.layoutManager is GridLayoutManager)&&(i+1)%getSpanCount(parent)==1){
                    val left = child.left
                    val top = child.bottom + params.bottomMargin
                    // Extends right by the divider width so the line also covers the gap where the
                    // next vertical line crosses.
                    val right = child.right + params.rightMargin+mDivider.intrinsicWidth
                    val bottom = top+mDivider.intrinsicHeight
                    mDivider.setBounds(left, top, right, bottom)
                    mDivider.draw(c)
                }else{
                    if(isLastSpanColumn(parent,i,getSpanCount(parent),childCount)){
                        val left = child.left
                        val top = child.bottom + params.bottomMargin
                        // The last column has no right inset, so the line stops at the child's
                        // edge.
                        val right = child.right
                        val bottom = top+mDivider.intrinsicHeight
                        mDivider.setBounds(left, top, right, bottom)
                        mDivider.draw(c)
                    }
                    else{
                        val left = child.left
                        val top = child.bottom + params.bottomMargin
                        val right = child.right + mDivider.intrinsicWidth
                        val bottom = top+mDivider.intrinsicHeight
                        mDivider.setBounds(left, top, right, bottom)
                        mDivider.draw(c)
                    }
                }

            }
        }
        val childCount2 = parent.childCount
        for (i in 0 until childCount2) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            // Last-column children get zero-size bounds, so no vertical line is drawn after them.
            if (isLastSpanColumn(parent, i, getSpanCount(parent), childCount2)) {
                val bottom = child.bottom
                val drawLeft = child.right + params.rightMargin
                mDivider.setBounds(drawLeft, bottom, drawLeft, bottom)
                mDivider.draw(c)
            } else if (i < getSpanCount(parent)) {
                val top = child.top
                // Vertical lines in the first row start below the child's top padding.
                val paddingTop = top + child.paddingTop
                val bottom = child.bottom
                val drawLeft = child.right + params.rightMargin
                val drawRight = drawLeft + mDivider.intrinsicWidth
                mDivider.setBounds(drawLeft, paddingTop, drawRight, bottom)
                mDivider.draw(c)
            } else if (isInLastRow(parent, i, getSpanCount(parent), childCount2)) { //最后一行，需要右侧绘制分隔线
                val top = child.top
                val bottom = child.bottom
                val paddingBottom = bottom - child.paddingBottom
                val drawLeft = child.right + params.rightMargin
                val drawRight = drawLeft + mDivider.intrinsicWidth
                mDivider.setBounds(drawLeft, top, drawRight, paddingBottom)
                mDivider.draw(c)
            } else { //需要右侧，下侧绘制分隔线
                val top = child.top
                val bottom = child.bottom
                val drawLeft = child.right + params.rightMargin
                val drawRight = drawLeft + mDivider.intrinsicWidth
                mDivider.setBounds(drawLeft, top, drawRight, bottom)
                mDivider.draw(c)
            }
        }
    }

    /**
     * Returns -1 when the layout manager is not a GridLayoutManager.
     */
    private fun getSpanCount(parent: RecyclerView): Int {
        // 列数
        var spanCount = -1
        val layoutManager = parent.layoutManager
        if (layoutManager is GridLayoutManager) {
            spanCount = layoutManager.spanCount
        }
        return spanCount
    }

    private fun isLastSpanColumn(parent: RecyclerView, pos: Int, spanCount: Int, childCount: Int): Boolean {
        if (parent.layoutManager is GridLayoutManager) {
            // With span 3, positions 2, 5, 8 are in the last column.
            return (pos + 1) % spanCount == 0
        }
        return false
    }

    private fun isInLastRow(parent: RecyclerView, pos: Int, spanCount: Int, childCount: Int): Boolean {
        if (parent.layoutManager is GridLayoutManager) {
            val childCount_k = childCount % spanCount
            // A partial last row holds childCount % spanCount items, and a full one holds
            // spanCount. For example, 7 items with span 3 give remainder 1, so only position 6
            // qualifies, while 6 items give positions 3 to 5.
            return pos >= childCount - if (childCount_k == 0) spanCount else childCount_k
        }
        return false
    }

    override fun getItemOffsets(outRect: Rect, itemPosition: Int, parent: RecyclerView) {
        val spanCount = getSpanCount(parent)
        // Uses the adapter's full item count, so itemPosition is an adapter position here. The !!
        // throws if no adapter is set.
        val childCount = parent.adapter!!.itemCount
        val dividerWidth = mDivider.intrinsicWidth
        val dividerHeight = mDivider.intrinsicHeight
        val bottom = if (isInLastRow(parent, itemPosition, spanCount, childCount)) 0 else dividerHeight
        val right = if (isLastSpanColumn(parent, itemPosition, spanCount, childCount)) 0 else dividerWidth
        // Calls Rect.set(0, 0, right, bottom), so no space is reserved on the left or top.
        outRect[0, 0, right] = bottom
    }

}
