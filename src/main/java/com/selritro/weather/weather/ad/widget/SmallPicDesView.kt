/*
 * An ad material view for a small picture-with-description layout that supplies its own media view
 * wrapper. The wrapper takes its root from the MediaView in this layout but hands style rendering
 * to the parent's media view and returns this layout's label image. getLayoutId and getCloseView
 * give the parent this layout and its close button.
 */
package com.selritro.weather.weather.ad.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import com.selritro.weather.R
import com.fenvenex.shadow.mediation.display.MediaView
import com.fenvenex.shadow.mediation.display.a.d_2
import com.fenvenex.shadow.mediation.display.a_2
import com.fenvenex.shadow.mediation.source.c_2

class SmallPicDesView : ExtAdMaterialView {

    var pageType: String? = "";

    private val mediaView: d_2

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ){

        // Root comes from this layout's media view, rendering from the parent's media view
        mediaView = object : d_2 {
            override fun getRoot(): View? {
                // Yields null when the layout holds no adv_media_view.
                return findViewById<MediaView>(R.id.adv_media_view)?.root
            }

            override fun showAsStyle(style: Int, config: a_2?, source: c_2?) {
                // Rendering goes to the parent's implementation; calling getMediaView without
                // super@ would return this wrapper and loop.
                super@SmallPicDesView.getMediaView()?.showAsStyle(
                    style,
                    config,
                    source
                )
            }

            override fun getLabelView(): ImageView {
                return this@SmallPicDesView.findViewById(R.id.adv_label_s4)
            }

        }

    }

    override fun getLayoutId(): Int {
        return R.layout.adv_material_view_small_pic_des
    }

    override fun getCloseView(): View {
        return findViewById<ImageView>(R.id.adv_small_pic_des_close)
    }

    override fun getMediaView(): d_2? {
        return mediaView
    }
}
