package com.melrivik.thirdlibrary.widget.smartlayout.holder

import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * SmartRecycleView 的一行：按 id 查找子 View 并缓存，setText / setImageResource 可连写。
 */
class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val views = SparseArray<View>()

    @Suppress("UNCHECKED_CAST")
    fun <T : View> findView(id: Int): T {
        var view = views.get(id)
        if (view == null) {
            view = itemView.findViewById(id)
            views.put(id, view)
        }
        return view as T
    }

    fun <T : View> getView(id: Int): T = findView(id)

    fun setText(id: Int, text: CharSequence?): ItemHolder {
        findView<TextView>(id).text = text
        return this
    }

    fun setImageResource(id: Int, resId: Int): ItemHolder {
        findView<ImageView>(id).setImageResource(resId)
        return this
    }

    fun setVisible(id: Int, visible: Boolean): ItemHolder {
        findView<View>(id).visibility = if (visible) View.VISIBLE else View.GONE
        return this
    }

    fun setTextColor(id: Int, color: Int): ItemHolder {
        findView<TextView>(id).setTextColor(color)
        return this
    }
}
