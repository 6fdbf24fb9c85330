/*
 * Handles a click on a push-city entry by passing the clicked view to setClickableChecked with
 * false, then updating the current push city and registering push tags if the network is up. The
 * city's code, name and location flag come from the WeatherIconMapper.weatherList entry at the
 * adapter position. Its day and night times come from the activity's saved push city or its last
 * push time. The view is always handed to ResetClickable after the delay.
 */
package app.weather.ui.main.activity

import android.view.View
import com.my.sdk.stpush.STPushManager
import com.my.sdk.stpush.open.Tag
import com.xm.xmcommon.XMParam
import com.privovan.shunxin.weather.net.bean.LastPushTimeBean
import com.privovan.shunxin.weather.net.bean.PushCityBean
import appkit.weather.core.common.ext.getAppViewModel
import app.feature.core.util.map.WeatherIconMapper
import app.base.util.text.StringLogUtils.setClickableChecked
import app.base.common.utils.NetworkUtils
import app.common.base.ext.showToastDefault as showToast
import app.common.base.ext.stringOrDefault

/**
 *      提供推送标签设置的点击监听逻辑，根据城市信息配置个人化推送。
 *
 */
class PushTagClickListener(
    val view: View,
    val time: Long,
    val cityAdapter: PushSettingActivity.CityAdapter,
    val position: Int
) : View.OnClickListener {
    override fun onClick(it: View) {
        setClickableChecked(it, it, "it", false)
        // 设置Tag标签
        if (NetworkUtils.isNetworkAvailable(cityAdapter.activity.context)) {
            var pushCity = getAppViewModel().currentPushCity()
            pushCity.code = WeatherIconMapper.weatherList[position].regioncode
            pushCity.city =
                WeatherIconMapper.weatherList[position].regionname
            pushCity.isLocation = WeatherIconMapper.weatherList[position].isLocation
            pushCity.isChoose = true
            // When savedPushCity or lastPushTime is null, a new blank bean made by reflection
            // stands in, so both lookups always have an object to read.
            pushCity.dayTime =
                (cityAdapter.activity.savedPushCity ?: PushCityBean::class.java.newInstance()).dayTime.stringOrDefault(
                    (cityAdapter.activity.lastPushTime ?: LastPushTimeBean::class.java.newInstance()).dayTime
                )
            pushCity.nightTime =
                (cityAdapter.activity.savedPushCity ?: PushCityBean::class.java.newInstance()).nightTime.stringOrDefault(
                    (cityAdapter.activity.lastPushTime
                        ?: LastPushTimeBean::class.java.newInstance()).nightTime
                )

            STPushManager.getInstance().run {
                // Four tags are sent in this order: day time, night time, app version and city
                // code. Only the result 100005 gives the user feedback, a timeout toast; any other
                // result is silent.
                if (setTag(
                        cityAdapter.activity,
                        Tag(getAppViewModel().currentPushCity().dayTime),
                        Tag(getAppViewModel().currentPushCity().nightTime),
                        Tag(XMParam.getAppVer()),
                        Tag(getAppViewModel().currentPushCity().code)
                    ) == 100005
                ) {
                    "请求超时，请重新操作".showToast()
                }
            }
        } else {
            "当前网络不可用,请检查网络".showToast()
        }
        // This runs outside the network check, so the view is passed to ResetClickable after
        // `time` milliseconds even when no tags were sent.
        it.postDelayed(
            ResetClickable(
                it
            ), this.time
        )
    }
}
