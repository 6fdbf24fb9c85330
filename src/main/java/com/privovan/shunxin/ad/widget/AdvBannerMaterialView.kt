/*
 * Banner variant of ExtAdMaterialView with its own layout and close view. refreshAd asks the base
 * class's showFeedAd for an ad in the BANNER_PAGE_TYPE slot, passing getActivity().
 */
package com.privovan.shunxin.ad.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import app.common.base.ext.getActivity
import com.privovan.shunxin.R

/**
 * 天气页底部的横幅广告view，有广告时才显示
 */
class AdvBannerMaterialView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ExtAdMaterialView(context, attrs, defStyleAttr) {

    init {
        // Starts GONE, so it takes no layout space until something sets it visible.
        visibility = GONE
    }

    override fun getLayoutId(): Int = R.layout.adv_material_view_banner_ad

    override fun getCloseView(): View? = findViewById(R.id.banner_ad_close)

    /**
     * 重新请求横幅广告
     */
    fun refreshAd() {
        showFeedAd(getActivity(), BANNER_PAGE_TYPE)
    }

    companion object {
        /** 横幅广告位（pgtype） */
        const val BANNER_PAGE_TYPE = "homebanner"
    }
}
