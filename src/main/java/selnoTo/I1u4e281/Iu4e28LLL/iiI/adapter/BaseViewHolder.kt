/*
 * Base holder that registers itself as the click listener of its whole item view at construction.
 * A click goes to ClickTracker.log and is then forwarded, with the holder's position, to the
 * OnViewClickListener set through setItemListener. Subclasses fill the UI in bindData and may free
 * resources in onRecycle.
 */
package selnoTo.I1u4e281.Iu4e28LLL.iiI.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.track.view.click.ClickTracker

/***
 * 所有的ViewHolder必须继承这个类
 *
 */
abstract class BaseViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

    var listener: OnViewClickListener? = null

    init {
        itemView.setOnClickListener(this)
    }

    open fun setItemListener(listener: OnViewClickListener?) {
        this.listener = listener
    }

    /**
     * 绑定数据的主要方法，用于填充UI
     */
    abstract fun bindData(data: T,position: Int)

    /**
     * ViewHolder被回收时调用，用于释放ViewHolder持有的资源
     */
    open fun onRecycle() {

    }

    interface OnViewClickListener {
        /**
         * ViewHolder的view被点击时调用
         */
        fun onClick(view: View?, position: Int)
    }

    override fun onClick(view: View?) {
        ClickTracker.log(view)
        // The listener stays null until setItemListener is called, so earlier clicks are only
        // logged.
        listener?.onClick(view, position)
    }
}
