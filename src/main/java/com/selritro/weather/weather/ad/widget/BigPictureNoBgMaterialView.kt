/*
 * Shows a big-picture ad in its own layout and gives the base class a wrapper media view: the root
 * and the style rendering come from the base class, and the label image comes from this layout.
 * After setAdInfo has passed the ad to the base class, the close button hides the whole view. If
 * the page type is not empty, the close button also stores the current time in
 * CacheUtils.adCloseTimeMap under that page type.
 */
package com.selritro.weather.weather.ad.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.bytedance.applog.c.a_2
import com.melrivik.baselibrary.utils.CacheUtils
import com.selritro.weather.R
import com.selritro.weather.weather.widget.circleimage.NiceImageView
import com.fenvenex.shadow.mediation.display.DisplayOptions
import com.fenvenex.shadow.mediation.display.view.MediaView
import com.fenvenex.shadow.mediation.source.AdSource

/**
 * 无固定背景色的大图广告
 */
class BigPictureNoBgMaterialView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)

    : ExtAdMaterialView(context, attrs, defStyleAttr) {

    /**
     * Built once per instance. Its calls go through super to the base implementation, so the
     * getMediaView override can return this object without looping back into itself.
     */
    private val mediaView = object : MediaView {
        override fun getRoot(): View? {
            return super@BigPictureNoBgMaterialView.getMediaView()?.getRoot()
        }

        override fun showAsStyle(style: Int, options: DisplayOptions?, adSource: AdSource?) {
            super@BigPictureNoBgMaterialView.getMediaView()?.showAsStyle(style, options, adSource)
        }

        override fun getLabelView(): ImageView {
            return findViewById<NiceImageView>(R.id.adv_label_big2)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.adv_material_view_big_picture_no_bg
    }

    override fun getCloseView(): View {
        return findViewById<ImageView>(R.id.adv_close)
    }

    override fun getMediaView(): MediaView? {
        return mediaView
    }

    override fun setAdInfo(adInfo: AdSource?, pageType: String) {
        super.setAdInfo(adInfo, pageType)
        // Installed after super.setAdInfo, so this listener replaces any listener set earlier on
        // the same button, and each call to setAdInfo installs a new one.
        findViewById<ImageView>(R.id.adv_close).setOnClickListener(object : OnClickListener{
            override fun onClick(v: View) {
                a_2.onClick(v)
                // Blocks repeated clicks until the delay below has passed
                v.isClickable = false
                // With an empty page type no close time is written and only the hiding below
                // happens.
                if (pageType.isNotEmpty()) {
                    CacheUtils.adCloseTimeMap[pageType] = System.currentTimeMillis()
                }
                this@BigPictureNoBgMaterialView.visibility = View.GONE
                // After 1000 ms the button takes clicks again, but the view itself stays gone.
                v.postDelayed({
                    v.isClickable = true
                }, 1000)
            }
        })

    }
}
