/*
 * Builds the swipe menu for each list row: one delete item with a red background and icon, sized
 * from the dp_60 dimension.
 */
package app.ui.weather.widget.view

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import com.yanzhenjie.recyclerview.SwipeMenu
import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.yanzhenjie.recyclerview.SwipeMenuItem
import com.privovan.shunxin.R

/**
 * @Description 删除项目
 */

class DeleteMenuCreator(val context: Context) : SwipeMenuCreator {
    /**
     * The same item is added for every position and the left menu stays empty, so only the
     * right-side menu appears.
     */
    override fun onCreateMenu(swipeLeftMenu: SwipeMenu, swipeRightMenu: SwipeMenu, position: Int) {
        // MATCH_PARENT height makes the item fill the row's full height.
        val deleteItem = SwipeMenuItem(context)
            .setBackgroundColor(Color.parseColor("#FF4B4B"))
            .setImage(R.drawable.ic_icon_city_delete)
            .setWidth(context.resources.getDimensionPixelSize(R.dimen.dp_60))
            .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
        swipeRightMenu.addMenuItem(deleteItem)
    }

}
