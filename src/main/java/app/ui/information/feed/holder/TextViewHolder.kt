package app.ui.information.feed.holder

import android.app.Activity
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.privovan.shunxin.R
import com.privovan.shunxin.information.bean.InfoBean

/** 资讯流的纯文字样式 */
class TextViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val covers: List<ImageView?> = emptyList()

    fun bind(dataBean: InfoBean.DataBean?, activity: Activity?) {
        InfoItemBinder.bind(itemView, dataBean, activity, covers)
    }
}
