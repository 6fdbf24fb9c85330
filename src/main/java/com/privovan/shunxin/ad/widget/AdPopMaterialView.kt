/*
 * Pop-up ad variant of ExtAdMaterialView that names its layout. setCloseClick binds a caller's
 * action to the base class's close view and does nothing while getCloseView returns null.
 */
package com.privovan.shunxin.ad.widget

import android.content.Context
import android.util.AttributeSet
import com.privovan.shunxin.R

/**
 * 首页弹窗广告（AdPopDialog）的素材view；关闭按钮在弹窗里，由 setCloseView 交给它。
 */
class AdPopMaterialView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ExtAdMaterialView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int = R.layout.adv_material_view_ad_pop

    /** 点关闭按钮（setCloseView 给的）时执行 block */
    fun setCloseClick(block: () -> Unit) {
        getCloseView()?.setOnClickListener { block() }
    }
}
