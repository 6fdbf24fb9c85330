package app.main.core.info.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** 资讯流里不认识的样式：空行，不绑定数据 */
class EmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
