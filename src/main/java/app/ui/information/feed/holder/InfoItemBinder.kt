package app.ui.information.feed.holder

import android.app.Activity
import android.text.format.DateUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.router.core.api.launcher.Router
import com.bumptech.glide.Glide
import com.privovan.shunxin.R
import com.privovan.shunxin.information.bean.InfoBean

/**
 * 资讯流各文章样式共用的绑定：标题、"发布时间 来源"、封面图，点击整行打开文章页
 * （/main/InfoDetailActivity，带 url 与 title）。
 */
internal object InfoItemBinder {

    fun bind(itemView: View, item: InfoBean.DataBean?, activity: Activity?, covers: List<ImageView?>) {
        if (item == null) return
        itemView.findViewById<TextView>(R.id.tv_title)?.text = item.title
        itemView.findViewById<TextView>(R.id.tv_source)?.text = "${publishTime(item.publish_time)} ${item.source.orEmpty()}"
        // 每次绑定都换成当前这条的点击
        (itemView.findViewById<View>(R.id.ll_item) ?: itemView).setOnClickListener {
            openDetail(item, activity)
        }
        val images = item.cover_image_list.orEmpty()
        // 图不够时不加载（三图样式要三张）
        if (images.size < covers.size) {
            covers.forEach { clearCover(it) }
            return
        }
        covers.forEachIndexed { i, view ->
            val url = images[i].url
            if (view != null && !url.isNullOrEmpty()) {
                Glide.with(view.context).load(url).into(view)
            } else {
                clearCover(view)
            }
        }
    }

    private fun clearCover(view: ImageView?) {
        if (view == null) return
        Glide.with(view.context).clear(view)
        view.setImageDrawable(null)
    }

    fun openDetail(item: InfoBean.DataBean, activity: Activity?) {
        if (item.url.isNullOrEmpty()) return
        Router.getInstance().build("/main/InfoDetailActivity")
            .withString("url", item.url)
            .withString("title", item.title)
            .navigation(activity)
    }

    /** 一小时内"n分钟前"，一天内"n小时前"，更早为日期 */
    private fun publishTime(seconds: Long): String {
        if (seconds <= 0) return ""
        return DateUtils.getRelativeTimeSpanString(seconds * 1000, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString()
    }
}
