/*
 * Abstract material view that adds a setAdInfo hook, a no-op here, which subclasses override to
 * receive the feed ad and a page type that defaults to empty.
 */
package com.cyralin.weatherexpress.weather.ad.widget

import android.content.Context
import android.util.AttributeSet
import com.fenvenex.shadow.mediation.ad.FeedAd
import com.fenvenex.shadow.mediation.display.BaseMaterialView

abstract class ExtAdMaterialView : BaseMaterialView {

  @JvmOverloads
  constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)

  open fun setAdInfo(feedAd: FeedAd?, pageType: String = "") {}

}
