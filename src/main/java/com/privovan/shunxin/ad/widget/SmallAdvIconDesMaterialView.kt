/*
 * Icon-with-text ad variant of ExtAdMaterialView that only names its layout. On each getCloseView
 * call it looks up adv_small_icon_des_close, giving null if that view is absent.
 */
package com.privovan.shunxin.ad.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.privovan.shunxin.R

/**
 * 天气页带文字的小图标广告view
 */
class SmallAdvIconDesMaterialView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ExtAdMaterialView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int = R.layout.adv_material_view_small_adv_icon_des

    override fun getCloseView(): View? = findViewById(R.id.adv_small_icon_des_close)
}
