package com.melrivik.thirdlibrary.widget.smartlayout.recycleview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melrivik.thirdlibrary.widget.smartlayout.adapter.BaseItemAdapter
import com.melrivik.thirdlibrary.widget.smartlayout.holder.ItemHolder

/**
 * 由 BaseItemAdapter 绑定行的 RecyclerView：smartListener 决定行布局与绑定，setData 换数据。
 * 布局里 android:orientation="horizontal" 时横向排列（默认纵向，smartListener 的 orientation() 可改）；app:smart_layout 给出行布局，
 * smartListener 的 layoutId() 不为 0 时以它为准。
 */
open class SmartRecycleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private val itemLayout: Int =
        attrs?.getAttributeResourceValue(RES_AUTO, "smart_layout", 0) ?: 0

    private val items = ArrayList<Any?>()

    private val innerAdapter = object : RecyclerView.Adapter<ItemHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
            val listenerLayout = smartListener?.layoutId() ?: 0
            val layout = if (listenerLayout != 0) listenerLayout else itemLayout
            return ItemHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false))
        }

        override fun onBindViewHolder(holder: ItemHolder, position: Int) {
            val item = items[position] ?: return
            holder.itemView.setOnClickListener { v ->
                val index = holder.adapterPosition
                if (index != NO_POSITION) {
                    smartListener?.onItemClick(v, items[index] ?: return@setOnClickListener, index)
                }
            }
            // 在行点击之后绑定：bindItem 给行根布局设的点击（如 15 日列表打开逐日详情）优先
            smartListener?.bindItem(holder, item, position)
        }

        override fun getItemCount(): Int = if (smartListener == null) 0 else items.size
    }

    private var listener: BaseItemAdapter? = null

    /** 行布局与绑定；换一个时用当前数据重新绑定 */
    var smartListener: BaseItemAdapter?
        get() = listener
        @JvmName("assignSmartListener")
        set(value) = setSmartListener(value)

    fun setSmartListener(value: BaseItemAdapter?) {
        listener = value
        val orientation = value?.orientation() ?: -1
        if (orientation != -1) {
            (layoutManager as? LinearLayoutManager)?.orientation = orientation
        }
        value?.setDatas(items)
        innerAdapter.notifyDataSetChanged()
    }

    init {
        val orientation = attrs?.getAttributeIntValue(ANDROID, "orientation", LinearLayout.VERTICAL)
            ?: LinearLayout.VERTICAL
        layoutManager = LinearLayoutManager(context, orientation, false)
        adapter = innerAdapter
    }

    fun setData(list: List<Any?>) {
        val copy = ArrayList(list)
        items.clear()
        items.addAll(copy)
        smartListener?.setDatas(items)
        innerAdapter.notifyDataSetChanged()
    }

    /** setData 的另一个名字 */
    fun setItems(list: List<Any?>) = setData(list)

    /** 标签条（如预警页的页签）换数据：同 setData */
    fun setTabData(list: List<Any?>) = setData(list)

    fun getData(): List<Any?> = items

    companion object {
        private const val ANDROID = "http://schemas.android.com/apk/res/android"
        private const val RES_AUTO = "http://schemas.android.com/apk/res-auto"
    }
}
