/*
 * Left-picture ad variant of ExtAdMaterialView. loadFeedAd forwards its four arguments unchanged
 * to the base class's showLeftFeedAd, and two setters restyle rel_bg and adv_title_view, skipping
 * either one when it is absent.
 */
package com.privovan.shunxin.ad.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import app.core.feature.ad.mediation.AdLoadCallback
import com.privovan.shunxin.R

/**
 * 左图信息流广告view（天气页各卡片下方的 M 位）
 */
class M2PictureAdStyle @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ExtAdMaterialView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int = R.layout.adv_material_view_m2_picture_ad

    override fun getCloseView(): View? = findViewById(R.id.middle_style_s2_close)

    /**
     * 拉取左图广告
     *
     * @param nextCanLoad 之后是否还允许再请求
     */
    fun loadFeedAd(
        activity: Activity?,
        pageType: String?,
        nextCanLoad: Boolean = true,
        listener: AdLoadCallback? = null
    ) {
        // The defaults have no @JvmOverloads, so Java callers must pass all four arguments. From
        // Kotlin, omitting them gives nextCanLoad true and no listener.
        showLeftFeedAd(activity, pageType, nextCanLoad, listener)
    }

    //设置背景，传递图片的id
    fun setBackgroundView(bg: Int) {
        findViewById<View>(R.id.rel_bg)?.setBackgroundResource(bg)
    }

    //设置标题字体颜色
    fun setTextColorView(color: Int) {
        findViewById<TextView>(R.id.adv_title_view)?.setTextColor(color)
    }
}
