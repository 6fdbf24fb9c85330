/*
 * Large-picture info ad view that only sets its layout and close button, keeping the inherited
 * media view unchanged.
 */
package com.selritro.weather.weather.ad.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.selritro.weather.R

class BigPictureMaterialViewInfo @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ExtAdMaterialView(context, attrs, defStyleAttr) {

    override fun getLayoutId() = R.layout.adv_material_view_big_picture_info

    override fun getCloseView(): View? = findViewById<ImageView>(R.id.adv_big_picture2_close)
}
