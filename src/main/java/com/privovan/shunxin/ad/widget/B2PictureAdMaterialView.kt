/*
 * Large-picture ad variant of ExtAdMaterialView with its own layout and close view. Its two
 * setters restyle views of the inflated layout, and each setter is skipped when its view is
 * absent.
 */
package com.privovan.shunxin.ad.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.privovan.shunxin.R

/**
 * 大图信息流广告view（天气页各卡片下方的 B 位）
 */
class B2PictureAdMaterialView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ExtAdMaterialView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int = R.layout.adv_material_view_b2_picture_ad

    override fun getCloseView(): View? = findViewById(R.id.big_picture_ad_close)

    //设置背景，传递图片的id
    fun setBackgroundView(bg: Int) {
        findViewById<View>(R.id.lin_bg)?.setBackgroundResource(bg)
    }

    //设置标题字体颜色
    fun setTextColorView(color: Int) {
        // Takes a color value, not a color resource id, because setTextColor applies the int as it
        // is.
        findViewById<TextView>(R.id.adv_title_view)?.setTextColor(color)
    }
}
