/*
 * Small-icon ad with description text. This class supplies the layout and the close button, and
 * wraps the base class media view so that its label image is this layout's label_s1 view. Root
 * lookup and style rendering still go to the base class.
 */
package com.selritro.weather.weather.ad.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.selritro.weather.R
import com.selritro.weather.weather.widget.circleimage.NiceImageView
import com.fenvenex.shadow.mediation.display.DisplayOptions
import com.fenvenex.shadow.mediation.display.view.MediaView
import com.fenvenex.shadow.mediation.source.AdSource

/**
 *
 * 小图-无边框-描述
 */
class SmallIconDesView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ExtAdMaterialView(context, attrs, defStyleAttr){

    /**
     * Calls go through super to the base implementation, so the getMediaView override below can
     * return this object without looping back into itself.
     */
    private val mediaView = object : MediaView {
        override fun getRoot(): View? {
            return super@SmallIconDesView.getMediaView()?.getRoot()
        }

        override fun showAsStyle(style: Int, options: DisplayOptions?, adSource: AdSource?) {
            super@SmallIconDesView.getMediaView()?.showAsStyle(style, options, adSource)
        }

        override fun getLabelView(): ImageView {
            return findViewById<NiceImageView>(R.id.label_s1)
        }
    }

    override fun getCloseView(): View {
        return findViewById<ImageView>(R.id.adv_small_icon_des_close)
    }

    override fun getLayoutId(): Int {
        return R.layout.adv_material_view_small_icon_des
    }

    override fun getMediaView(): MediaView? {
        return mediaView
    }

}
