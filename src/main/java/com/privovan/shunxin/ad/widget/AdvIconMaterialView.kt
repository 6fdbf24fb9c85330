/*
 * Icon ad variant of ExtAdMaterialView that only names its layout. On each getCloseView call it
 * looks up adv_small_pic_close, giving null if that view is absent.
 */
package com.privovan.shunxin.ad.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.privovan.shunxin.R

/**
 * 天气页的图标广告view
 */
class AdvIconMaterialView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ExtAdMaterialView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int = R.layout.adv_material_view_adv_icon

    override fun getCloseView(): View? = findViewById(R.id.adv_small_pic_close)
}
