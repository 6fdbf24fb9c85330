/*
 * Plain ad material view that only supplies the people-picture info layout. Everything else comes
 * unchanged from BaseMaterialView.
 */
package com.cyralin.weatherexpress.weather.ad.widget

import android.content.Context
import android.util.AttributeSet
import com.cyralin.weatherexpress.R
import com.fenvenex.shadow.mediation.display.BaseMaterialView

class MiddlePictureAndPeopleViewInfo : BaseMaterialView {
  @JvmOverloads
  constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)

  override fun getLayoutId(): Int {
    return R.layout.adv_material_view_middle_people_picture_info
  }
}
