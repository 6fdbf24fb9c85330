/*
 * Ad view for a picture-with-people layout that supplies only the layout resource and the close
 * button id. Media display, ad binding and close handling are all left to the base class.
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
class MiddlePictureAndPeopleViewInfo @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)

    : ExtAdMaterialView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int {
        return R.layout.adv_material_view_middle_people_picture_info
    }

    override fun getCloseView(): View {
        return findViewById<ImageView>(R.id.middle_people_picture_close)
    }
}
