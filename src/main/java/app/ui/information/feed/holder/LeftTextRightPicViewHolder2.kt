package app.ui.information.feed.holder

import android.app.Activity
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.privovan.shunxin.R
import com.privovan.shunxin.information.bean.InfoBean

/** 资讯流的左文右图样式 */
class LeftTextRightPicViewHolder2(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val covers: List<ImageView?> = listOf(itemView.findViewById<ImageView>(R.id.iv_right_cover_image))

    fun bind(dataBean: InfoBean.DataBean?, activity: Activity?) {
        InfoItemBinder.bind(itemView, dataBean, activity, covers)
    }
}
