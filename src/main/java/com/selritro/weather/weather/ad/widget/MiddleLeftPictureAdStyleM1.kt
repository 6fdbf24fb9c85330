/*
 * Banner-style ad view that supplies only its layout resource and the id of its close button.
 * Media display, ad binding and close handling are all left to the base class.
 */
package com.selritro.weather.weather.ad.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.selritro.weather.R

/**
 * 中部-左边-图片广告
 */
class MiddleLeftPictureAdStyleM1 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)

    : ExtAdMaterialView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int {
        return R.layout.adv_weather_banner_material_view
    }

    override fun getCloseView(): View {
        return findViewById<ImageView>(R.id.adv_banner_close)
    }

}
