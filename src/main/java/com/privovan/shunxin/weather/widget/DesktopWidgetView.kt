/*
 * Shows a swipeable banner of three widget preview images with a dot indicator and an add button
 * that opens the page for the widget on screen. The list is filled in init and must exist before
 * setupBanner is called, which attaches the adapter, indicator colours and listeners. The page
 * listener keeps currentPosition in step with the visible page, and the add button reads it to
 * pick a widget type, routes through WidgetRouter, reports the click with the stored source tag,
 * then notifies the optional WidgetClickListener. destroyBanner releases the banner when the host
 * is done.
 */
package com.privovan.shunxin.weather.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.common.base.ext.safeSize
import app.common.base.ext.listOrEmpty
import app.common.library.utils.AppContext
import app.common.library.utils.DensityUtil as DensityUtils
import app.feature.core.util.map.LogUtil
import appkit.weather.core.common.ext.reportClickAd
import app.main.module.feature.widget.base.WidgetRouter
import app.main.module.feature.widget.base.WidgetScreenState
import app.track.view.click.ClickTracker
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.listener.OnPageChangeListener
import com.privovan.shunxin.R
import com.privovan.shunxin.databinding.LayoutDesktopWidgetAddBinding
import com.privovan.shunxin.weather.net.bean.WeatherWidgetBean

class DesktopWidgetView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    private var widgetList: MutableList<WeatherWidgetBean> = mutableListOf()
    private var currentPosition: Int = 0
    private val binding: LayoutDesktopWidgetAddBinding
    private var clickListener: WidgetClickListener? = null

    /**
     * Source tag passed to the opened page and the click report; stays empty until setupBanner
     * receives a non-null value.
     */
    private var from: String = ""

    init {
        widgetList.add(WeatherWidgetBean("4x3", R.mipmap.img_widget_guide_43, 4))
        widgetList.add(WeatherWidgetBean("4x2", R.mipmap.img_widget_guide_42, 3))
        widgetList.add(WeatherWidgetBean("4x1", R.mipmap.img_widget_guide_41, 2))
        binding = LayoutDesktopWidgetAddBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * 释放 Banner 资源
     */
    fun destroyBanner() {
        // Any Exception from destroy is ignored, so teardown never propagates it to the caller.
        try {
            binding.btBanner.destroy()
        } catch (_: Exception) {}
    }

    fun setupBanner(from: String?, listener: WidgetClickListener? = null) {
        // A null from keeps the earlier tag, but the listener is always replaced, so passing none
        // clears a previous one.
        from?.let { this.from = it }
        this.clickListener = listener
        binding.btBanner.setIndicator(binding.circleIndicator, false)
        binding.btBanner.setAdapter(object : BannerImageAdapter<WeatherWidgetBean>(widgetList) {
            override fun onBindView(holder: BannerImageHolder?, data: WeatherWidgetBean?, position: Int, size: Int) {
                if (data != null) {
                    holder?.imageView?.setImageResource(data.resId)
                }
            }

            override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BannerImageHolder {
                // Each page is a bare ImageView filling the banner and stretched with FIT_XY, so
                // previews take the banner's aspect ratio.
                return BannerImageHolder(ImageView(parent!!.context).also {
                    it.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    it.scaleType = ImageView.ScaleType.FIT_XY
                })
            }

        })
        binding.btBanner.setIndicatorNormalColor(Color.parseColor("#EDEDED"))
        binding.btBanner.setIndicatorSelectedColor(Color.parseColor("#0081FB"))
        // Dots are 6dp wide and high, converted to pixels with the application context.
        binding.btBanner.setIndicatorWidth(DensityUtils.dp2px(AppContext.context, 6f), DensityUtils.dp2px(AppContext.context, 6f))
        binding.btBanner.addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                // Remembered so the add button acts on the page the user is viewing.
                currentPosition = position
                LogUtil.debug("widget", "currentposition: $position")
            }

            override fun onPageScrollStateChanged(state: Int) {}

        })

        binding.tvWidgetAdd.setOnClickListener {
            ClickTracker.trackClick(it)
            // Picks the bean at currentPosition; with an empty list a new bean is created by
            // reflection and its default widgetType is used.
            val widgetBean = if (widgetList.listOrEmpty().isNotEmpty() && widgetList.safeSize() >= currentPosition) {
                widgetList[currentPosition]
            } else {
                WeatherWidgetBean::class.java.newInstance()
            }
            val widgetType = widgetBean.widgetType
            // An unrouted type yields null, so no page opens and nothing is reported, yet the
            // listener below still fires.
            WidgetRouter.getRouteClass(widgetType)?.let {
                WidgetScreenState.openPage(context, it, this.from)
                reportClickAd(this.from, subactid = WidgetRouter.getRouteName(widgetType))
            }
            clickListener?.onClick()
        }
    }

    fun interface WidgetClickListener {
        fun onClick()
    }
}
