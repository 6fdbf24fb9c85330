/*
 * A ConstraintLayout that shows a swipeable banner of three widget preview images with a page
 * indicator and a tip line, and routes the add button to a widget setup page for the size on
 * screen. The init block fills widgetList before inflating the binding, and bind must be called
 * afterwards to attach the adapter, indicator styling and listeners. onPageSelected writes
 * currentPosition and the tip text, and the add-button handler later reads currentPosition to pick
 * the entry. findCachedView keeps findViewById results in a map created on first use, and
 * clearViewCache empties it.
 */
package com.privovan.shunxin.weather.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.listener.OnPageChangeListener
import com.privovan.shunxin.R
import com.privovan.shunxin.databinding.LayoutPopDesktopWidgetBinding
import com.privovan.shunxin.weather.net.bean.WeatherWidgetBean

import app.main.module.feature.widget.base.WidgetScreenState
import app.main.module.feature.widget.base.WidgetRouter
import weatherapp.main.core.base.config.StatEvents
import appkit.weather.core.common.ext.dpToPx
import app.feature.core.util.map.LogUtil
import appkit.weather.core.common.ext.reportEvent
import app.track.view.click.ClickTracker

class PopWidgetView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) :
    ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Stays null until the first findCachedView call creates it.
     */
    private var viewCache: HashMap<Int, View?>? = null
    private val binding: LayoutPopDesktopWidgetBinding

    private var widgetList:MutableList<WeatherWidgetBean> = ArrayList()
    /**
     * Starts at 0, the first entry ("4x3"), until the banner reports another selected page.
     */
    private var currentPosition = 0
    /**
     * Passed to openPage and reportEvent; stays empty unless bind receives a non-null value.
     */
    private var from = ""
    private var clickListener: OnWidgetClickListener? = null

    /**
     * Positions outside 0..2 leave the current tip text unchanged.
     */
    private fun setTopTipsText(position: Int){
        when (position) {
            0 -> binding.tvPopTopTips.text = "拿起手机随时看天气，方便快捷"
            1 -> binding.tvPopTopTips.text = "大字时钟和天气，清晰实用"
            2 -> binding.tvPopTopTips.text = "需防寒或保暖，一眼便知"
        }
    }
    init {
        // List order defines the page order, so index 0, 1 and 2 must stay aligned with the tip
        // texts in setTopTipsText.
        widgetList.add(WeatherWidgetBean("4x3", R.mipmap.img_pop_widget_guide_43, 4))
        widgetList.add(WeatherWidgetBean("4x2", R.mipmap.img_pop_widget_guide_42, 3))
        widgetList.add(WeatherWidgetBean("4x1", R.mipmap.img_pop_widget_guide_41, 2))
        // Inflates with attachToParent set to true, so the layout's views become children of this
        // view.
        binding = LayoutPopDesktopWidgetBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * Any exception thrown while destroying the banner is caught and ignored.
     */
    fun destroyBanner() {
        try {
            binding.btBanner.destroy()
        } catch (e: Exception) {}
    }
    /**
     * A null from keeps the previously stored value instead of clearing it.
     */
    fun bind(from: String?, listener: OnWidgetClickListener? = null) {
        if (null != from) {
            this.from = from
        }
        this.clickListener = listener
        binding.btBanner.setIndicator(binding.circleIndicator, false)
        binding.btBanner.setAdapter(object :
            BannerImageAdapter<WeatherWidgetBean>(widgetList) {
            override fun onBindView(
                holder: BannerImageHolder?,
                data: WeatherWidgetBean?,
                position: Int,
                size: Int
            ) {
                // Null data or holder leaves the page without an image.
                if(null!=data && null!=holder) {
                    holder.imageView?.setImageResource(data.resId)
                }

            }

            override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BannerImageHolder {
                return BannerImageHolder(ImageView(parent!!.context).apply {
                    layoutParams =
                        ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    // FIT_XY stretches the preview to fill the page, ignoring its aspect ratio.
                    scaleType = ImageView.ScaleType.FIT_XY
                })
            }

        })
        binding.btBanner.setIndicatorNormalColor(Color.parseColor("#66EDEDED"))
        binding.btBanner.setIndicatorSelectedColor(Color.parseColor("#0081FB"))
        binding.btBanner.setIndicatorWidth(6f.dpToPx(), 6f.dpToPx())
        binding.btBanner.addOnPageChangeListener(object : OnPageChangeListener{
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // For example, swiping to the second page sets currentPosition to 1, so a later tap on
            // add uses the "4x2" entry.
            override fun onPageSelected(position: Int) {
                currentPosition = position
                LogUtil.debug("widget", "currentposition: $position")
                setTopTipsText(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })
        binding.tvWidgetAdd.setOnClickListener {
            ClickTracker.trackClick(it)
            // 下标越界时退回到一个默认的空配置
            val info =
                if (widgetList.isNotEmpty() && widgetList.lastIndex >= currentPosition) widgetList[currentPosition]
                else WeatherWidgetBean::class.java.newInstance()
            // If no provider class is registered for the type, neither the page opens nor the
            // event is reported.
            WidgetRouter.getRouteClass(info.widgetType)?.let { providerClass ->
                WidgetScreenState.openPage(context, providerClass, this.from)
                reportEvent(this.from, content = StatEvents.Widget.addWidgetEvent())
            }
            // Runs on every tap, whether or not a widget page was opened.
            clickListener?.onClick()
        }
    }

    interface OnWidgetClickListener {
        fun onClick()
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * A view that is not found is stored as null, which reads as a miss, so that id is searched
     * again on the next call.
     */
    fun findCachedView(viewId: Int): View? {
        var viewCache = viewCache
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>().also { this.viewCache = it }
        }
        var view = viewCache[Integer.valueOf(viewId)]
        if (view != null) {
            return view
        }
        val foundView = findViewById<View>(viewId)
        viewCache[Integer.valueOf(viewId)] = foundView
        return foundView
    }
}
