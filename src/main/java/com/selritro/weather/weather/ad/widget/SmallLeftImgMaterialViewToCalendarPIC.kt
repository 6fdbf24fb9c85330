/*
 * An ad material view for a calendar picture layout that rounds the bottom-right corner of its ad
 * label image and hands out a wrapper instead of the parent's media view. The wrapper passes its
 * root and style rendering on to the parent's media view but returns this layout's label image.
 * The layout id and close button come from overrides of ExtAdMaterialView.
 */
package com.selritro.weather.weather.ad.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import com.selritro.weather.R
import com.selritro.weather.weather.widget.circleimage.NiceImageView
import com.fenvenex.shadow.mediation.display.a.d_2
import com.fenvenex.shadow.mediation.display.a_2
import com.fenvenex.shadow.mediation.source.c_2

class SmallLeftImgMaterialViewToCalendarPIC : ExtAdMaterialView {

    var pageType: String? = "";

    /**
     * Assigned once in the constructor to the wrapper below and returned by getMediaView.
     */
    private val mediaView: d_2


    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ){
        findViewById<NiceImageView>(R.id.adv_label_s4).apply {
            // Only the label's bottom-right corner is rounded, by 20dp converted to pixels.
            setCornerBottomRightRadius(dip2px(this.context, 20f))
        }
        // Delegates to the parent's media view, but supplies this layout's label view
        mediaView = object : d_2 {
            override fun getRoot(): View? {
                // The super@ qualifier reaches the parent's getMediaView; a plain call would
                // return this wrapper and recurse.
                return super@SmallLeftImgMaterialViewToCalendarPIC.getMediaView()?.root
            }

            override fun showAsStyle(style: Int, config: a_2?, source: c_2?) {
                super@SmallLeftImgMaterialViewToCalendarPIC.getMediaView()?.showAsStyle(
                    style,
                    config,
                    source
                )
            }

            override fun getLabelView(): ImageView {
                return this@SmallLeftImgMaterialViewToCalendarPIC.findViewById(R.id.adv_label_s4)
            }

        }

    }

    override fun getLayoutId(): Int {
        return R.layout.adv_small_left_img_material_view_main_calendar_pic
    }

    override fun getCloseView(): View {
        return findViewById<ImageView>(R.id.adv_calendar_middle_close)
    }

    override fun getMediaView(): d_2? {
        return mediaView
    }

    fun dip2px(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 before toInt rounds positive results to the nearest pixel; for example, 20dp
        // at density 2.625 gives 52.5 + 0.5 = 53.0, then 53.
        return (dpValue * scale + 0.5f).toInt()
    }
}
