/*
 * Holder with an empty bindData, for rows that need only the inherited click forwarding.
 */
package selnoTo.I1u4e281.Iu4e28LLL.iiI.adapter

import android.view.View

/***
 * 相当于方便在不实现bindData代码的情况，快速的点击绑定的工具
 *
 */
class SimpleViewHolder<T>(itemView: View) : BaseViewHolder<T>(itemView), View.OnClickListener {
    override fun bindData(data: T,position: Int) {
    }
}
