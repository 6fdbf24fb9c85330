/*
 * Large-picture ad view that binds its own layout, close button and label view, and passes media
 * root lookup and style rendering through to the base ExtAdMaterialView.
 */
package com.selritro.weather.weather.ad.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.selritro.weather.R
import com.selritro.weather.weather.widget.circleimage.NiceImageView
import com.fenvenex.shadow.mediation.display.a_2
import com.fenvenex.shadow.mediation.display.a.d_2
import com.fenvenex.shadow.mediation.source.c_2

class BigPictureAdMaterialView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ExtAdMaterialView(context, attrs, defStyleAttr) {

    override fun getLayoutId() = R.layout.adv_material_view_big_picture_ad

    override fun getCloseView(): View? = findViewById<ImageView>(R.id.big_picture_ad_close2)

    /**
     * The super@ qualifier keeps root and showAsStyle on the base media view; the getMediaView
     * override below returns this object, so an unqualified call would recurse.
     */
    private val mediaView: d_2 = object : d_2 {

        override fun getRoot() = super@BigPictureAdMaterialView.getMediaView()?.root

        override fun showAsStyle(style: Int, config: a_2?, listener: c_2?) {
            super@BigPictureAdMaterialView.getMediaView()?.showAsStyle(style, config, listener)
        }

        override fun getLabelView() = findViewById<NiceImageView>(R.id.ad_big_label)
    }

    override fun getMediaView(): d_2? = mediaView
}
