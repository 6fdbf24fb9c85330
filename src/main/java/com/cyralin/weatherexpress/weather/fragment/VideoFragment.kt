/*
 * Shows a video feed widget from DPSdk inside a tab of MainActivity and passes this fragment's
 * lifecycle and visibility events on to the widget's own fragment. initView builds the widget once
 * and puts its fragment into the draw_style1_frame container. If setup fails, the app switches to
 * tab 0. Resume, pause and hidden changes write a "video" boolean through SpUtils. onDestroy
 * resets the app-wide videoState to 0 and releases the widget.
 */
package com.cyralin.weatherexpress.weather.fragment

import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPWidgetDrawParams
import com.bytedance.sdk.dp.IDPDrawListener
import com.bytedance.sdk.dp.IDPWidget
import com.cyralin.baselibrary.base.BaseFragment
import com.cyralin.baselibrary.utils.SpUtils
import com.cyralin.weatherexpress.R
import com.cyralin.weatherexpress.weather.MainActivity
import com.cyralin.weatherexpress.weather.app.WeatherApp

class VideoFragment : BaseFragment() {

    /**
     * Created in initView only while null, so later initView calls reuse it; onDestroy destroys it
     * and sets it back to null.
     */
    private var drawWidget: IDPWidget? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_video
    }

    override fun initView() {
        try {
            if (drawWidget == null) {
                drawWidget = DPSdk.factory().createDraw(
                        DPWidgetDrawParams.obtain().adCodeId("YOUR_AD_CODE_ID")
                                .adOffset(0)
                                .progressBarStyle(2)
                                .hideClose(true, null)
                                .listener(DrawListener())
                )
            }
            drawWidget?.let {
                // The widget's fragment goes through the activity's fragment manager;
                // commitAllowingStateLoss lets the commit run even after state has been saved.
                baseActivity?.supportFragmentManager?.beginTransaction()
                        ?.replace(R.id.draw_style1_frame, it.fragment)
                        ?.commitAllowingStateLoss()
            }
        } catch (e: Exception) {
            // The video feed could not be shown, fall back to the first tab
            (activity as MainActivity).selectTab(0)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // After this reset, onResume and onPause skip writing the "video" flag until videoState is
        // 2 again.
        WeatherApp.Companion.getInstance().videoState = 0
        drawWidget?.destroy()
        drawWidget = null
    }

    override fun onResume() {
        super.onResume()
        drawWidget?.fragment?.onResume()
        // The flag is written only while videoState equals 2; any other value leaves the stored
        // flag unchanged.
        if (WeatherApp.Companion.getInstance().videoState == 2) {
            SpUtils.Companion.putBoolean("video", true)
        }
    }

    override fun onPause() {
        super.onPause()
        drawWidget?.fragment?.onPause()
        if (WeatherApp.Companion.getInstance().videoState == 2) {
            SpUtils.Companion.putBoolean("video", false)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        drawWidget?.fragment?.setUserVisibleHint(isVisibleToUser)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        drawWidget?.fragment?.onHiddenChanged(hidden)
        // Unlike onResume and onPause, this write does not check videoState, so hidden true always
        // stores false.
        SpUtils.Companion.putBoolean("video", !hidden)
    }

    /**
     * Every callback is empty, so the widget's events have no effect here.
     */
    class DrawListener : IDPDrawListener() {
        override fun onDPRefreshFinish() {}

        override fun onDPClose() {}

        override fun onDPVideoOver(map: Map<String, Any>) {}

        override fun onDPVideoPlay(map: Map<String, Any>) {}

        override fun onDPVideoCompletion(map: Map<String, Any>) {}

        override fun onDPPageChange(position: Int) {}

        override fun onDPReportResult(isSucceed: Boolean) {}
    }

}
