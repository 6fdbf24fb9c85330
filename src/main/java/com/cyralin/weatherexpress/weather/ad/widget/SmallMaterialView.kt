/*
 * Shows a small-picture ad built on BaseMaterialView and lets the close text hide it. The close
 * listener is set once in init and reads the mutable pageType when clicked, so pageType can be
 * assigned any time before the click. getMediaView hands out a wrapper whose root is the
 * adv_media_view element, whose style calls go to the base class's media view and whose label is
 * adv_label_s3.
 */
package com.cyralin.weatherexpress.weather.ad.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bytedance.applog.c.a_2
import com.cyralin.baselibrary.common.Logger
import com.cyralin.weatherexpress.R
import com.cyralin.weatherexpress.weather.app.WeatherApp
import com.selritro.weather.weather.widget.circleimage.NiceImageView
import com.fenvenex.shadow.mediation.display.BaseMaterialView
import com.fenvenex.shadow.mediation.display.DisplayConfig
import com.fenvenex.shadow.mediation.display.MediaView
import com.fenvenex.shadow.mediation.display.api.IMediaView
import com.fenvenex.shadow.mediation.source.FeedAd

class SmallMaterialView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseMaterialView(context, attrs, defStyleAttr) {
    private val mediaViewNew: IMediaView

    /**
     * Null or empty means a close click only disables the button briefly; "bigfc1" also raises the
     * app-wide contentAdClosed flag.
     */
    var pageType: String? = ""

    init {
        findViewById<TextView>(R.id.close).setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View) {
                        a_2.onClick(v)
                        // Clickability returns after 1000 ms, so taps during that second are
                        // ignored.
                        v.isClickable = false
                        if (pageType != null && pageType!!.isNotEmpty()) {
                            Logger.setVisible(this@SmallMaterialView, false)
                            // Only "bigfc1" has a branch; other non-empty page types just go
                            // through Logger.setVisible with this view and false.
                            when (pageType) {
                                "bigfc1" -> WeatherApp.instance.contentAdClosed = true//天气页内容模块广告_点击关闭广告事件 记录
                            }
                        }
                        v.postDelayed({ v.isClickable = true }, 1000)
                    }
                })

        mediaViewNew = object : IMediaView {
            override fun getRoot(): View? {
                // Unlike the other wrappers, this returns the MediaView found by id itself rather
                // than its root; the cast throws if that id is missing or holds another view type.
                return findViewById<View>(R.id.adv_media_view) as MediaView
            }

            override fun showAsStyle(i: Int, displayConfig: DisplayConfig?, feedAd: FeedAd?) {
                // super@ reaches the base implementation, which avoids recursing into this class's
                // override.
                super@SmallMaterialView.getMediaView()?.showAsStyle(i, displayConfig, feedAd)
            }

            override fun getLabelView(): ImageView {
                return findViewById<View>(R.id.adv_label_s3) as NiceImageView
            }
        }
    }

    override fun getMediaView(): IMediaView {
        return mediaViewNew
    }

    override fun getLayoutId(): Int {
        return R.layout.adv_material_view_small_pic
    }
}
