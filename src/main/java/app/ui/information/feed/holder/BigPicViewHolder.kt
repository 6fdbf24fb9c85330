package app.ui.information.feed.holder

import android.app.Activity
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.privovan.shunxin.R
import com.privovan.shunxin.information.bean.InfoBean

/** 资讯流的单图样式 */
class BigPicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val covers: List<ImageView?> = listOf(itemView.findViewById<ImageView>(R.id.iv_cover_image))

    fun bind(dataBean: InfoBean.DataBean?, activity: Activity?) {
        InfoItemBinder.bind(itemView, dataBean, activity, covers)
    }
}
