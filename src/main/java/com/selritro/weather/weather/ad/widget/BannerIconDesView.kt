/*
 * Banner ad view with an icon-and-description layout that names its own close button and label
 * view while passing media rendering through to the base ExtAdMaterialView.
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

class BannerIconDesView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ExtAdMaterialView(context, attrs, defStyleAttr) {

    override fun getLayoutId() = R.layout.adv_material_view_banner_icon_des

    override fun getCloseView(): View? = findViewById<ImageView>(R.id.banner_close_iv)

    /**
     * This wrapper swaps in this layout's label. Root and showAsStyle go through super@ so they
     * reach the base media view rather than recursing into the getMediaView override below.
     */
    private val mediaView: d_2 = object : d_2 {

        override fun getRoot() = super@BannerIconDesView.getMediaView()?.root

        override fun showAsStyle(style: Int, config: a_2?, listener: c_2?) {
            super@BannerIconDesView.getMediaView()?.showAsStyle(style, config, listener)
        }

        override fun getLabelView() = findViewById<NiceImageView>(R.id.adv_label_s2)
    }

    override fun getMediaView(): d_2? = mediaView
}
