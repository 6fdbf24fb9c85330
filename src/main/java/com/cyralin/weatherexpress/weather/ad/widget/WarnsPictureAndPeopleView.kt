/*
 * Shows a warning-style picture ad with a people-count text filled once at construction from
 * AdUtils.getPeopleNumStr. Its media wrapper sends both root and style calls to the base class's
 * media view and uses adv_label_w as the label. This class sets no close handling of its own.
 */
package com.cyralin.weatherexpress.weather.ad.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.cyralin.weatherexpress.R
import com.cyralin.weatherexpress.weather.ad.AdUtils
import com.selritro.weather.weather.widget.circleimage.NiceImageView
import com.fenvenex.shadow.mediation.display.BaseMaterialView
import com.fenvenex.shadow.mediation.display.DisplayConfig
import com.fenvenex.shadow.mediation.display.api.IMediaView
import com.fenvenex.shadow.mediation.source.FeedAd

class WarnsPictureAndPeopleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseMaterialView(context, attrs, defStyleAttr) {
    private val mediaViewNew: IMediaView

    init {
        val mPeopleNum = findViewById<View>(R.id.peopleNumView) as TextView
        // This class sets the text only here, so it stays as it was at construction.
        mPeopleNum.text = AdUtils.getPeopleNumStr()

        mediaViewNew = object : IMediaView {
            override fun getRoot(): View? {
                // super@ avoids this class's override, which returns the wrapper itself; a null
                // base media view gives a null root.
                return super@WarnsPictureAndPeopleView.getMediaView()?.root
            }

            override fun showAsStyle(i: Int, displayConfig: DisplayConfig?, feedAd: FeedAd?) {
                super@WarnsPictureAndPeopleView.getMediaView()?.showAsStyle(i, displayConfig, feedAd)
            }

            override fun getLabelView(): ImageView {
                // The cast throws if adv_label_w is absent or is not a NiceImageView.
                return findViewById<View>(R.id.adv_label_w) as NiceImageView
            }
        }
    }

    override fun getMediaView(): IMediaView {
        return mediaViewNew
    }

    override fun getLayoutId(): Int {
        return R.layout.adv_material_view_warns_people_picture
    }
}
