/*
 * Lays out a small left-image ad for the calendar page, rounds the ad label's bottom-right corner
 * and wires up the close button. getMediaView returns a wrapper: its root and style calls go to
 * the base class's own media view, and its label is the adv_label_s4 image. The close button only
 * gets a listener once setAdInfo runs. A click then stores the close time under that page type and
 * hides the whole view.
 */
package com.cyralin.weatherexpress.weather.ad.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import com.bytedance.applog.c.a_2
import com.cyralin.baselibrary.utils.CacheStore
import com.cyralin.weatherexpress.R
import com.cyralin.weatherexpress.weather.widget.circleimage.NiceImageView
import com.fenvenex.shadow.mediation.display.DisplayConfig
import com.fenvenex.shadow.mediation.display.api.IMediaView
import com.fenvenex.shadow.mediation.source.FeedAd

class SmallLeftImgMaterialViewToCalendar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, style: Int = 0) : ExtAdMaterialView(context, attrs, style) {
    private val mediaView: IMediaView

    init {
        //广告圆角设置
        val cornerLabel = findViewById<NiceImageView>(R.id.adv_label_s4)
        // The 20 dp radius is converted to pixels first, for example 60 px at density 3.0.
        cornerLabel.setCornerBottomRightRadius(dip2px(cornerLabel.context, 20f))
        mediaView = object : IMediaView {
            override fun getRoot(): View? {
                // The super@ qualifier reaches the base class's getMediaView; calling getMediaView
                // plainly would return this wrapper and recurse forever.
                val mediaView = super@SmallLeftImgMaterialViewToCalendar.getMediaView()
                return mediaView?.root
            }

            override fun showAsStyle(i: Int, displayConfig: DisplayConfig?, feedAd: FeedAd?) {
                val mediaView = super@SmallLeftImgMaterialViewToCalendar.getMediaView()
                mediaView?.showAsStyle(i, displayConfig, feedAd)
            }

            override fun getLabelView(): ImageView {
                return findViewById<View>(R.id.adv_label_s4) as ImageView
            }
        }
    }

    override fun getMediaView(): IMediaView {
        return mediaView
    }

    override fun getLayoutId(): Int {
        return R.layout.adv_small_left_img_material_view_main_calendar
    }

    override fun setAdInfo(feedAd: FeedAd?, pageType: String) {
        super.setAdInfo(feedAd, pageType)
        // Each call replaces the previous listener, so a click uses the pageType from the latest
        // setAdInfo.
        findViewById<ImageView>(R.id.adv_close).setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View) {
                        a_2.onClick(v)
                        // Clicks are blocked for one second so repeated taps are dropped; the
                        // posted action below restores them.
                        v.isClickable = false
                        // An empty page type skips the timestamp, but the view is still hidden.
                        if (pageType.isNotEmpty()) {
                            CacheStore.put(pageType, System.currentTimeMillis())
                        }
                        setVisibility(View.GONE)
                        v.postDelayed({ v.isClickable = true }, 1000)
                    }
                })
    }

    /**
     * 根据手机的分辨率dp(像素适配)*/
    fun dip2px(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds positive results to the nearest pixel: 20 dp at
        // density 1.5 gives 30.5, stored as 30, and at density 2.75 gives 55.5, stored as 55.
        return (dpValue * scale + 0.5f).toInt()
    }
}
