/*
 * Shows a big-picture ad with its own layout, close button id and label view. Root and style
 * rendering are delegated to the base class media view. Since setAdInfo is not overridden, close
 * handling is left entirely to the base class.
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
 * 无固定背景色的大图广告
 */
class BigPictureWithoutWhiteBgMaterialView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)

    : ExtAdMaterialView(context, attrs, defStyleAttr) {

    /**
     * Calls go through super to the base implementation, so getMediaView can return this wrapper
     * without recursing. Only the label view is swapped, for this layout's adv_label_big3.
     */
    private val mediaView = object : MediaView {
        override fun getRoot(): View? {
            return super@BigPictureWithoutWhiteBgMaterialView.getMediaView()?.getRoot()
        }

        override fun showAsStyle(style: Int, options: DisplayOptions?, adSource: AdSource?) {
            super@BigPictureWithoutWhiteBgMaterialView.getMediaView()?.showAsStyle(style, options, adSource)
        }

        override fun getLabelView(): ImageView {
            return findViewById<NiceImageView>(R.id.adv_label_big3)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.adv_material_view_big_picture_no_wbg
    }

    override fun getCloseView(): View {
        return findViewById<ImageView>(R.id.big_picture_ad_white_bg_close)
    }

    override fun getMediaView(): MediaView? {
        return mediaView
    }
}
