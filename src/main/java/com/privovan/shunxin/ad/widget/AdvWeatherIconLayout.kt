/*
 * A FrameLayout that inflates its binding into itself at construction, loads ad material into
 * three slots when bindContent is called, and passes its bottom edge to one optional listener
 * after each layout pass. A lazily created map caches findViewById results until clearViewCache
 * empties it.
 */
package com.privovan.shunxin.ad.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.privovan.shunxin.databinding.AdvWeatherIconLayoutBinding
import app.module.main.splash.AdSlotProvider

class AdvWeatherIconLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var heightListener: HeightChangedListener? = null
    /**
     * attachToRoot is true, so the bound views are already children of this layout when the
     * constructor finishes.
     */
    val binding: AdvWeatherIconLayoutBinding = AdvWeatherIconLayoutBinding.inflate(
        android.view.LayoutInflater.from(context), this, true
    )
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * 为各个广告位加载素材
     */
    fun bindContent() {
        binding.desc.loadMaterial(AdSlotProvider.descAdSlot())
        binding.icon1.loadMaterial(AdSlotProvider.icon1AdSlot())
        binding.icon.loadMaterial(AdSlotProvider.iconAdSlot())
    }


    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // bottom is in parent coordinates, so it equals the height only when top is 0; this call
        // runs on every layout, even when changed is false.
        heightListener?.onHeightChanged(bottom);
    }

    fun setHeightChangedListener(listener: HeightChangedListener){
        // Only one listener is held, so a later call replaces the earlier one.
        this.heightListener = listener
    }

    /**
     * 通过ID获取缓存的View（带缓存机制）
     */
    fun getCachedView(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![viewId]
        // A missing id stores null, and because null also means not cached, every later call for
        // that id searches the view tree again.
        if (view == null) {
            view = findViewById<View>(viewId)
            viewCache!![viewId] = view
        }
        return view
    }

    /**
     * 清除缓存
     */
    fun clearViewCache() {
        // Does nothing if getCachedView has never created the map.
        viewCache?.clear()
    }


    fun interface HeightChangedListener {
        fun onHeightChanged(height: Int);
    }
}
