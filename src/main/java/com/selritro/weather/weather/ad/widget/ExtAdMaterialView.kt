/*
 * Base view for feed ads. setAdInfo stores the source, makes the view visible, renders the source
 * in style 1 through the media view and wires up the close button.
 */
package com.selritro.weather.weather.ad.widget

import android.content.Context
import android.util.AttributeSet
import com.fenvenex.shadow.mediation.display.BaseMaterialView
import com.fenvenex.shadow.mediation.display.DisplayOptions
import com.fenvenex.shadow.mediation.source.AdSource
import com.melrivik.baselibrary.utils.CacheUtils

/**
 * 广告素材 view 的基类：setAdInfo 把素材交给媒体部分展示，关闭按钮隐藏广告并记下该页面的关闭时间。
 */
abstract class ExtAdMaterialView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseMaterialView(context, attrs, defStyleAttr) {

    var adInfo: AdSource? = null
        private set

    open fun setAdInfo(adInfo: AdSource?, pageType: String) {
        this.adInfo = adInfo
        visibility = VISIBLE
        // The media and close views may be null; then rendering or the close handler is skipped.
        getMediaView()?.showAsStyle(1, DisplayOptions(), adInfo)
        getCloseView()?.setOnClickListener {
            visibility = GONE
            // The close time is stored per page type in a shared map; an empty page type records
            // nothing.
            if (pageType.isNotEmpty()) CacheUtils.adCloseTimeMap[pageType] = System.currentTimeMillis()
        }
    }
}
