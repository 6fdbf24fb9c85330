/*
 * Small left-image ad whose label image gets a rounded bottom-right corner at construction. Root
 * lookup and style rendering are delegated to the base class media view. The label, the close
 * button and the layout come from this class.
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

class SmallLeftImgMaterialViewToCalendar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ExtAdMaterialView(context, attrs, defStyleAttr) {

    var pageType: String? = ""

    /**
     * Needs the label view to be present in the hierarchy when this block runs, because it runs
     * during construction. The radius is 20 dp converted to whole pixels by dip2px.
     */
    init {
        findViewById<NiceImageView>(R.id.adv_label_s4).setCornerBottomRightRadius(
            dip2px(
                findViewById<NiceImageView>(R.id.adv_label_s4).getContext(),
                20f
            )
        )
    }

    /**
     * Calls go through super to the base implementation, so the getMediaView override below can
     * return this wrapper without recursing. The label it returns is the same view that was
     * rounded in init.
     */
    private val mediaView = object : MediaView {
        override fun getRoot(): View? {
            return super@SmallLeftImgMaterialViewToCalendar.getMediaView()?.getRoot()
        }

        override fun showAsStyle(style: Int, options: DisplayOptions?, adSource: AdSource?) {
            super@SmallLeftImgMaterialViewToCalendar.getMediaView()?.showAsStyle(style, options, adSource)
        }

        override fun getLabelView(): ImageView {
            return findViewById<NiceImageView>(R.id.adv_label_s4)
        }
    }

    override fun getCloseView(): View {
        return findViewById<ImageView>(R.id.adv_small_left_img_close)
    }

    override fun getMediaView(): MediaView? {
        return mediaView
    }

    override fun getLayoutId(): Int {
        return R.layout.adv_small_left_img_material_view_main_calendar
    }

    /**
     * Rounds dp to the nearest pixel by adding 0.5 before truncating. At density 3.0, 20 dp gives
     * 60.5, which becomes 60. At density 1.5, 7 dp gives 11.0, which becomes 11.
     */
    fun dip2px(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }
}
