/*
 * Holds a mutable item list for a RecyclerView and leaves layout choice and holder creation to
 * subclasses through getLayoutId and createViewHolder. onCreateViewHolder inflates the layout for
 * a view type, gets a holder from the subclass and attaches a click bridge. That bridge looks up
 * the clicked item in the shared items list and passes it, with the view type, to the adapter's
 * listener. Binding, item count and click lookup all read the same list, which replaceItems
 * refills. recycleViewHolders lets each attached BaseViewHolder release its resources.
 */
package selnoTo.I1u4e281.Iu4e28LLL.iiI.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.common.base.ext.listOrEmpty
import app.common.base.ext.ifNull as runIfNull

abstract class BaseListAdapter<T>(infos: MutableList<T>) : RecyclerView.Adapter<BaseViewHolder<T>>() {

    var items: MutableList<T>? = infos

    var listener: OnItemClickListener<T>? = null

    open fun getItemList() = items

    /**
     * Creates an ArrayList only when items is null, then clears and refills the existing list
     * object instead of replacing it; for example, items [a, b] with data [c] leave that same list
     * holding [c].
     */
    fun replaceItems(data: List<T>) {
        items.runIfNull {
            items = ArrayList()
        }
        items?.clear()
        items?.addAll(data)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<T> {
        val view = LayoutInflater.from(parent.context).inflate(getLayoutId(viewType), parent, false)
        val viewHolder = createViewHolder(view, viewType)
        viewHolder?.setItemListener(object : BaseViewHolder.OnViewClickListener {
            override fun onClick(view: View?, position: Int) {
                // A click is dropped when no listener is set or the list is null or empty.
                if (listener != null && items.listOrEmpty().isNotEmpty()) {
                    // getOrNull also drops positions outside the list, such as -1 or 5 in a
                    // three-item list.
                    items?.getOrNull(position)?.let {
                        listener?.onItemClick(view, viewType, it, position)
                    }
                }
            }
        })
        return viewHolder
    }

    override fun onBindViewHolder(holder: BaseViewHolder<T>, position: Int) {
        holder.bindData(items!![position],position)
    }

    open fun getItem(position: Int): T? {
        // Returns null both when the list is null and when the stored element itself is null.
        if (items != null && items!![position] != null) {
            return items!![position]
        }
        return null
    }

    override fun getItemCount(): Int {
        return items!!.size
    }

    abstract fun getLayoutId(viewType: Int): Int

    abstract fun createViewHolder(view: View, viewType: Int): BaseViewHolder<T>

    open fun setItemClickListener(listener: OnItemClickListener<T>) {
        this.listener = listener
    }

    interface OnItemClickListener<T> {
        /**
         * item click event
         */
        fun onItemClick(view: View?, viewType: Int, data: T, position: Int)
    }
    open fun recycleViewHolders(recyclerView: RecyclerView?) {
        if (recyclerView == null) {
            return
        }
        // Covers only the views currently attached to the RecyclerView, not holders that are
        // already detached.
        for (i in recyclerView.childCount - 1 downTo 0) {
            val viewHolder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i))
            if (viewHolder != null && viewHolder is BaseViewHolder<*>) {
                viewHolder.onRecycle()
            }
        }
    }
}
