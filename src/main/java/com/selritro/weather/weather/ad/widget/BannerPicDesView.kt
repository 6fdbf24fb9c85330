/*
 * Banner ad view with a picture-and-description layout that supplies its own close button and
 * label. Unlike the sibling banner views, it takes the media root from the adv_media_view in its
 * own layout.
 */
package com.selritro.weather.weather.ad.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.selritro.weather.R
import com.selritro.weather.weather.widget.circleimage.NiceImageView
import com.fenvenex.shadow.mediation.display.MediaView
import com.fenvenex.shadow.mediation.display.a_2
import com.fenvenex.shadow.mediation.display.a.d_2
import com.fenvenex.shadow.mediation.source.c_2

class BannerPicDesView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ExtAdMaterialView(context, attrs, defStyleAttr) {

    override fun getLayoutId() = R.layout.adv_material_view_banner_pic_des

    override fun getCloseView(): View? = findViewById<ImageView>(R.id.banner_close_iv)

    private val mediaView: d_2 = object : d_2 {

        // Root comes from the MediaView found in this layout and is null if the layout lacks it,
        // while showAsStyle still goes to the base media view.
        override fun getRoot() = findViewById<MediaView>(R.id.adv_media_view)?.root

        override fun showAsStyle(style: Int, config: a_2?, listener: c_2?) {
            super@BannerPicDesView.getMediaView()?.showAsStyle(style, config, listener)
        }

        override fun getLabelView() = findViewById<NiceImageView>(R.id.adv_label_s4)
    }

    override fun getMediaView(): d_2? = mediaView
}
