/*
 * Shows a centered popup on a dark translucent backdrop and records in the cache when it was shown
 * and how many times. It then hands the layout's AdPopMaterialView to the caller's func so the
 * caller can fill it. The close button dismisses the popup through AdCloseClickListener, which
 * disables the button and posts AdCloseRearmRunnable to enable it again after the interval.
 */
package com.cyralin.weatherexpress.weather.window

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import com.bytedance.applog.c.a_2
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.util.c_2
import com.cyralin.baselibrary.utils.CacheStore
import com.cyralin.weatherexpress.R
import com.cyralin.weatherexpress.weather.ad.widget.AdPopMaterialView
import com.cyralin.weatherexpress.weather.constant.CacheKeys
import com.cyralin.weatherexpress.weather.net.bean.AdPopBean

class AdPopWindow(
    context: Context,
    private var func: (AdPopMaterialView) -> Unit
) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.window_ad_pop

    override fun getMaxWidth(): Int = c_2.aS(context)

    override fun onCreate() {
        super.onCreate()
        aFG.aHq = false
        // The colour is black with alpha 0xCC (204 of 255), so the backdrop is about 80% opaque.
        setBackgroundColor(Color.parseColor("#CC000000"))
        // If nothing is cached yet, this starts from a new AdPopBean. Each onCreate stores the
        // current time and adds one to the count, so a cached count of 2 becomes 3.
        val adPopBean = CacheStore.getObject(CacheKeys.KEY_AD_POP, AdPopBean::class.java) ?: AdPopBean()
        CacheStore.putObject(CacheKeys.KEY_AD_POP, adPopBean.apply {
            showMainPopShowTime = System.currentTimeMillis()
            showMainPopTimes += 1
        })
        // 填充广告素材
        func(findViewById<AdPopMaterialView>(R.id.ad_pop))
        // A second tap within 1000 ms is ignored because the listener disables the view until its
        // runnable runs.
        findViewById<ImageView>(R.id.close).let { it.setOnClickListener(AdCloseClickListener(it, 1000, this)) }
    }

    // 点击后在 interval 毫秒内屏蔽重复点击
    private class AdCloseClickListener(
        private val target: View,
        private val interval: Long,
        private val window: AdPopWindow
    ) : View.OnClickListener {
        override fun onClick(it: View) {
            a_2.onClick(it)
            target.isClickable = false
            window.dismiss()
            target.postDelayed(AdCloseRearmRunnable(target), interval)
        }
    }

    private class AdCloseRearmRunnable(private val target: View) : Runnable {
        override fun run() {
            target.isClickable = true
        }
    }

    override fun onShow() {
        super.onShow()
    }

    override fun onDismiss() {
        super.onDismiss()
    }
}
