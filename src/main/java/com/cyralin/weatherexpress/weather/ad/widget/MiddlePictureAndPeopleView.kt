/*
 * Ad view for the middle people-picture layout. It keeps the base class's media handling but
 * supplies its own label view. During measurement it sizes its image container to half the width
 * of the action container.
 */
package com.cyralin.weatherexpress.weather.ad.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import com.cyralin.weatherexpress.R
import com.selritro.weather.weather.widget.circleimage.NiceImageView
import com.fenvenex.shadow.mediation.ad.FeedAd
import com.fenvenex.shadow.mediation.display.AdStyle
import com.fenvenex.shadow.mediation.display.BaseMaterialView
import com.fenvenex.shadow.mediation.display.media.MediaView

class MiddlePictureAndPeopleView : BaseMaterialView {
  @JvmOverloads
  constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)

  override fun getLayoutId(): Int {
    return R.layout.adv_material_view_middle_people_picture
  }

  /**
   * Forwards root and showAsStyle to the media view returned by the base class, so only
   * getLabelView differs: it returns the NiceImageView with id adv_label_m.
   */
  private val mediaView = object : MediaView() {

    override fun getRoot(): View? {
      return super@MiddlePictureAndPeopleView.getMediaView()?.root
    }

    override fun showAsStyle(style: Int, adStyle: AdStyle?, feedAd: FeedAd?) {
      super@MiddlePictureAndPeopleView.getMediaView()?.showAsStyle(style, adStyle, feedAd)
    }

    override fun getLabelView(): ImageView {
      return findViewById<NiceImageView>(R.id.adv_label_m)
    }


  }

  override fun getMediaView(): MediaView {
    return mediaView
  }

  /**
   * Measures once to learn the action container's width, then gives the image container half of
   * it. For example, 600 px gives 300, and 601 also gives 300 through integer division.
   */
  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    val adActionContainer = findViewById<RelativeLayout>(R.id.adActionContainer)
    val w = adActionContainer.measuredWidth
    val adImageContainer = findViewById<FrameLayout>(R.id.adImageContainer)

    val params = findViewById<FrameLayout>(R.id.adImageContainer).layoutParams
    // A second measure runs only when the width has changed, so later passes with an unchanged
    // width measure once.
    if (params.width != w / 2) {
      params.width = w / 2
      adImageContainer.layoutParams = params
      super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

  }


}
