/*
 * Small-icon ad view whose close button is wired in init, using pageType to decide the close
 * action. Its media view sends root and showAsStyle to the base class's media view but returns its
 * own label.
 */
package com.cyralin.weatherexpress.weather.ad.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.bytedance.applog.c.a_2
import com.cyralin.baselibrary.common.Logger
import com.cyralin.weatherexpress.R
import com.cyralin.weatherexpress.weather.app.WeatherApp
import com.selritro.weather.weather.widget.circleimage.NiceImageView
import com.fenvenex.shadow.mediation.ad.FeedAd
import com.fenvenex.shadow.mediation.display.AdStyle
import com.fenvenex.shadow.mediation.display.BaseMaterialView
import com.fenvenex.shadow.mediation.display.media.MediaView

class SmallIconView : BaseMaterialView {
  @JvmOverloads
  constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)

  init {
    // Throws when clicked setup finds no view with id close. Because init precedes the pageType
    // declaration, pageType is read at click time, not here.
    val closeView = findViewById<View>(R.id.close)
    closeView.setOnClickListener {
      a_2.onClick(it)
      it.isClickable = false
      // Only a non-null, non-empty pageType passes this view and false to Logger.setVisible. The
      // value "bigfc1" additionally marks adBig1Close in the app's ad config.
      pageType?.let {
        if (pageType!!.isNotEmpty()) {
          Logger.setVisible(this, false)
          when (pageType) {
            "bigfc1" -> {
              WeatherApp.app.getAdConfig().adBig1Close = true
            }
          }
        }
      }
      // Restores clickability after 1000 ms, ignoring taps in between.
      it.postDelayed({
        it.isClickable = true
      }, 1000L)
    }
  }

  override fun getLayoutId(): Int {
    return R.layout.adv_material_view_small_icon
  }

  private val mediaView = object : MediaView() {

    override fun getRoot(): View? {
      return super@SmallIconView.getMediaView()?.root
    }

    override fun showAsStyle(style: Int, adStyle: AdStyle?, feedAd: FeedAd?) {
      super@SmallIconView.getMediaView()?.showAsStyle(style, adStyle, feedAd)
    }

    override fun getLabelView(): ImageView {
      // The label comes from id adv_label_s2.
      return findViewById<NiceImageView>(R.id.adv_label_s2)
    }


  }

  override fun getMediaView(): MediaView {
    return mediaView
  }

  var pageType: String? = ""
}
