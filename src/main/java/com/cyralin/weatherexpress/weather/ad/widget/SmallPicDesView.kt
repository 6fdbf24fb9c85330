/*
 * Shows a small picture-with-description ad and handles its close button the same way as the
 * small-picture view, differing in layout, root lookup and label id. Clicking close with a
 * non-empty pageType passes this view and false to Logger.setVisible and, for "bigfc1", marks the
 * app's content ad as closed. The media wrapper takes its root from the adv_media_view element,
 * forwards style calls to the base class's media view and uses adv_label_s4 as its label.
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

class SmallPicDesView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseMaterialView(context, attrs, defStyleAttr) {
    private val mediaViewNew: IMediaView

    /**
     * Read when the close button is clicked, not in init, so it may be set after construction.
     */
    var pageType: String? = ""

    init {
        findViewById<TextView>(R.id.close).setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View) {
                        a_2.onClick(v)
                        v.isClickable = false
                        // pageType is a mutable property, hence the explicit null check before the
                        // !! read; null or empty skips hiding.
                        if (pageType != null && pageType!!.isNotEmpty()) {
                            Logger.setVisible(this@SmallPicDesView, false)
                            when (pageType) {
                                "bigfc1" -> WeatherApp.instance.contentAdClosed = true//天气页内容模块广告_点击关闭广告事件 记录
                            }
                        }
                        // Re-enables the button one second after the click, whichever branch ran.
                        v.postDelayed({ v.isClickable = true }, 1000)
                    }
                })

        mediaViewNew = object : IMediaView {
            override fun getRoot(): View? {
                // The nullable cast lets a missing adv_media_view give a null root instead of an
                // exception.
                val mediaView = findViewById<View>(R.id.adv_media_view) as MediaView?
                return mediaView?.root
            }

            override fun showAsStyle(i: Int, displayConfig: DisplayConfig?, feedAd: FeedAd?) {
                // Forwards to the base class's media view; if that is null, the style call is
                // dropped.
                super@SmallPicDesView.getMediaView()?.showAsStyle(i, displayConfig, feedAd)
            }

            override fun getLabelView(): ImageView {
                return findViewById<View>(R.id.adv_label_s4) as NiceImageView
            }
        }
    }

    override fun getMediaView(): IMediaView {
        return mediaViewNew
    }

    override fun getLayoutId(): Int {
        return R.layout.adv_material_view_small_pic_des
    }
}
