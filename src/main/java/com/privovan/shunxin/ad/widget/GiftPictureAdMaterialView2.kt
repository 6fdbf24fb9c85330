/*
 * A variant of the gift-dialog ad view that inflates its own layout and hides the close view.
 */
package com.privovan.shunxin.ad.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.privovan.shunxin.R

/**
 * 礼包弹窗广告view，不显示关闭按钮
 */
class GiftPictureAdMaterialView2 : GiftPictureAdMaterialView{
    constructor(context: Context) : this(context, null) {
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // This runs after the parent constructor, so the close view from the gift2 layout is
        // hidden once at creation.
        getCloseView()?.visibility = View.GONE
    }

     override fun getLayoutId(): Int {
        return R.layout.adv_material_view_dialog_gift2
    }
}
