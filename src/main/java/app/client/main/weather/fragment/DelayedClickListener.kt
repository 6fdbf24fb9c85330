/*
 * Blocks repeat taps: on click it refreshes the fragment's location weather, opens the city
 * management screen at the fragment's current index, and makes the view clickable again after
 * DELAY_MS.
 */
package app.client.main.weather.fragment

import android.view.View
import app.router.core.api.launcher.Router
import app.core.module.ui.fragment.BaseFragment
import app.base.util.text.StringLogUtils
import app.common.base.ext.runSafely

/**
 * 点击跳转城市管理页，延迟后再恢复可点击，防止快速重复点击
 */
class DelayedClickListener(
    home_shadow: View,
    private val DELAY_MS: Long,
    private val fragment: BaseFragment
) : View.OnClickListener {

    override fun onClick(v: View) {
        StringLogUtils.setClickableChecked(v, v, "it", false) // 禁用点击

        fragment.refreshLocationWeather()

        runSafely { Router.getInstance().build("/main/CityListManageActivity").withInt("position", fragment.currentIndex()).navigation(fragment.requireActivity(), 888) }

        // The re-enable is posted on the view itself, so it runs on the UI thread once DELAY_MS
        // has passed.
        v.postDelayed({
            v.isClickable = true // 恢复点击
        }, DELAY_MS)
    }
}
