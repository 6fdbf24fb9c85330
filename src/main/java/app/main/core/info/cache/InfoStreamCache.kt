/*
 * A process-wide list that stays empty until assigned; @JvmField lets Java read it directly.
 */
package app.main.core.info.cache

import com.privovan.shunxin.information.bean.InfoBean

/** 资讯流在内存里的最近一批文章（不含插入的广告位） */
object InfoStreamCache {
    @JvmField
    var newsList: List<InfoBean.DataBean> = emptyList()
}
