/*
 * Adds spacing around each RecyclerView item through its offsets, with horizontal space on both
 * sides and vertical space below every item.
 */
package com.cyralin.baselibray.wegdit.smartlayout.decoration

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class SpacesItemDecoration : RecyclerView.ItemDecoration() {

    var horizontalSpacing: Int = 0 // 水平间距
    var verticalSpacing: Int = 0   // 垂直间距



    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // Side insets add up between neighbours: with horizontalSpacing 8, two items side by side
        // sit 16 apart, while vertically each gap is one bottom inset.
        outRect.right = horizontalSpacing // 水平右边间距
        outRect.left = horizontalSpacing  // 水平左边边间距
        outRect.bottom = verticalSpacing // 垂直底部间距

        // 只有第一项设置顶部垂直间距
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = verticalSpacing
        }
    }
}
