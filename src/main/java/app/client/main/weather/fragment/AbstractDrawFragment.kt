/*
 * Hosts a DPSdk draw feed. On initView it builds the widget once from the subclass's adCodeId and
 * puts the widget's fragment into draw_style1_frame through the activity's fragment manager.
 * Pause, resume, hidden and user-visible changes of this fragment are passed on to the widget's
 * fragment by hand. onDestroy switches the app tab to "tab_weather", removes that fragment,
 * destroys the widget and clears the reference.
 */
package app.client.main.weather.fragment

import android.os.Bundle
import android.view.View
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPWidgetDrawParams
import com.bytedance.sdk.dp.IDPDrawListener
import com.bytedance.sdk.dp.IDPWidget
import com.privovan.shunxin.R
import appkit.weather.core.common.ext.getAppViewModel
import app.common.base.viewmodel.BaseFragment

abstract class AbstractDrawFragment(layout: Int) : BaseFragment(layout) {
    /**
     * Read only when the widget is first built, so a subclass must give it a value by the time
     * initView runs.
     */
    abstract var adCodeId: String
    private var widget: IDPWidget? = null
    private fun createDrawWidget() {
        // Builds the widget at most once; onDestroy sets widget back to null so a later initView
        // can build a new one.
        if (widget == null) {
            widget = DPSdk.factory().createDraw(
                DPWidgetDrawParams.obtain()
                    .adCodeId(adCodeId)
                    .adOffset(0)
                    .progressBarStyle(2)
                    .hideClose(true, null)
                    .listener(object : IDPDrawListener() {
                        override fun onDPVideoCompletion(map: Map<String, Any>) {}
                        override fun onDPVideoPlay(map: Map<String, Any>) {}
                        override fun onDPVideoOver(map: Map<String, Any>) {}
                        override fun onDPPageChange(position: Int) {}
                        override fun onDPRefreshFinish() {}
                        override fun onDPClose() {}
                        override fun onDPReportResult(isSucceed: Boolean) {}
                    })
            )
        }
    }

    override fun initView() {
        // Any exception from the SDK or the transaction is printed and swallowed, which leaves the
        // container empty.
        try {
            createDrawWidget()
            widget?.let {
                activity?.supportFragmentManager?.beginTransaction()?.apply {
                    replace(R.id.draw_style1_frame, it.fragment)
                    // commitAllowingStateLoss lets the replace go through even after the activity
                    // has saved its state.
                    commitAllowingStateLoss()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

    }

    override fun onDestroy() {
        super.onDestroy()
        getAppViewModel().switchTab("tab_weather")
        // The widget's fragment sits in the activity's fragment manager, so it is removed there.
        widget?.let { activity?.supportFragmentManager?.beginTransaction()?.remove(it.fragment)?.commitAllowingStateLoss() }
        widget?.destroy()
        widget = null
    }

    override fun onPause() {
        super.onPause()
        widget?.fragment?.onPause()
    }

    override fun onResume() {
        super.onResume()
        widget?.fragment?.onResume()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        widget?.fragment?.onHiddenChanged(hidden)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        widget?.fragment?.setUserVisibleHint(isVisibleToUser)
    }


}
