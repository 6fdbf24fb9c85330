/*
 * Inflates the weather banner ad layout. Once setAdInfo has been called, its close button hides
 * the ad and stores the close time under the page type.
 */
package com.cyralin.weatherexpress.weather.ad.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.bytedance.applog.c.a_2
import com.cyralin.baselibrary.utils.CacheStore
import com.cyralin.weatherexpress.R
import com.fenvenex.shadow.mediation.ad.FeedAd

class MiddleLeftPictureAdStyleM1 : ExtAdMaterialView {
  @JvmOverloads
  constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)

  override fun getLayoutId(): Int {
    return R.layout.adv_weather_banner_material_view
  }

  override fun setAdInfo(feedAd: FeedAd?, pageType: String) {
    super.setAdInfo(feedAd, pageType)
    val view = findViewById<ImageView>(R.id.adv_close)
    // Each setAdInfo call replaces this listener. The button stays unclickable for 1000 ms so that
    // repeated taps cannot run the close logic twice.
    view.setOnClickListener {
      a_2.onClick(it)
      it.isClickable = false
      // With the default empty pageType, nothing is stored and the ad is only hidden.
      if (pageType.isNotEmpty()) {
        CacheStore.put(pageType, System.currentTimeMillis())
      }
      // This refers to the ad view itself, not the button.
      visibility = View.GONE
      it.postDelayed({
        it.isClickable = true
      }, 1000L)
    }
  }


}
