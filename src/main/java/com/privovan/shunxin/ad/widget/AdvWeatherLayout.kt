/*
 * A LinearLayout that inflates two ad views, each with a divider, and styles both from the same
 * XML attributes. loadAds fills each ad view with its own page type, and each ad's callbacks show
 * or hide the matching divider. Ids looked up through findCachedView are kept in a map until
 * clearCachedViews empties it.
 */
package com.privovan.shunxin.ad.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.wss.bbb.e.mediation.source.IEmbeddedMaterial
import com.wss.bbb.e.mediation.source.LoadMaterialError
import com.privovan.shunxin.R
import com.privovan.shunxin.databinding.AdvWeatherLayoutBinding
import app.core.feature.ad.mediation.AdLoadCallback
import app.common.base.ext.getActivity
import app.common.base.ext.setVisibleOrGone

class AdvWeatherLayout : LinearLayout {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        // Inflating with attachToRoot true makes the bound views children of this layout, and it
        // must run before applyAttributes, which reads binding.
        binding = AdvWeatherLayoutBinding.inflate(LayoutInflater.from(context), this, true)
        applyAttributes(attrs)
    }

    val binding: AdvWeatherLayoutBinding

    /**
     * Reads attributes by index from ad_styleable: 0 is the button background, 1 the divider
     * colour, 2 the divider height and 3 the text colour, each with a fallback default.
     */
    private fun applyAttributes(attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ad_styleable)
        val adBtnBgShape =
            typedArray.getResourceId(0, R.drawable.shape_white_bg)
        val adTextColor =
            typedArray.getColor(3, Color.parseColor("#222222"))
        val adDividerColor = typedArray.getColor(1, context.resources.getColor(R.color.color_ad_bg))
        val adDividerHeight = typedArray.getDimensionPixelSize(2, context.resources.getDimension(R.dimen.ad_divider).toInt())
        // The values read above are plain ints, so recycling here does not affect the calls that
        // follow.
        typedArray.recycle()
        binding.advM.setBackgroundView(adBtnBgShape)
        binding.advM.setTextColorView(adTextColor)
        binding.advB.setBackgroundView(adBtnBgShape)
        binding.advB.setTextColorView(adTextColor)
        binding.dividerB.setBackgroundColor(adDividerColor)
        binding.dividerM.setBackgroundColor(adDividerColor)
        // The divider height is applied as top padding, not as the view's layout height.
        binding.dividerM.setPadding(0,adDividerHeight,0,0)
        binding.dividerB.setPadding(0,adDividerHeight,0,0)
    }

    /**
     * Each divider is shown only after its ad's onLoad and hidden on dismiss or error, so it
     * appears only while its ad is present. The overrides still call super, and onLoad returns
     * super's result unchanged.
     */
    fun loadAds(pageTypeB: String, pageTypeM: String) {
        binding.advM.loadFeedAd(getActivity(), pageTypeM, false, object : AdLoadCallback() {
            override fun onDismiss() {
                super.onDismiss()
                binding.dividerM.setVisibleOrGone(false)
            }

            override fun onError(p0: LoadMaterialError?) {
                super.onError(p0)
                binding.dividerM.setVisibleOrGone(false)
            }

            override fun onLoad(p0: IEmbeddedMaterial?): Boolean {
                binding.dividerM.setVisibleOrGone(true)
                return super.onLoad(p0)
            }
        })
        binding.advB.showFeedAd(getActivity(), pageTypeB, 4f,false, object : AdLoadCallback() {
            override fun onDismiss() {
                super.onDismiss()
                binding.dividerB.setVisibleOrGone(false)
            }

            override fun onLoad(p0: IEmbeddedMaterial?): Boolean {
                binding.dividerB.setVisibleOrGone(true)
                return super.onLoad(p0)
            }

            override fun onError(p0: LoadMaterialError?) {
                super.onError(p0)
                binding.dividerB.setVisibleOrGone(false)
            }
        })
    }

    /**
     * Applies one flag to both ad views together.
     */
    fun setCanLoadable(loadable: Boolean) {
        binding.advM.adLoadable = loadable
        binding.advB.adLoadable = loadable
    }



    // Views looked up by id, created lazily on first lookup
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * A null lookup is stored, but null counts as a miss, so a missing id calls findViewById again
     * on every call.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    /**
     * Empties the map but keeps it, so later lookups refill it.
     */
    fun clearCachedViews() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }


}
