/*
 * Handles a tap that loads channel data for the region held in the view model. Whether the
 * province frame is gone decides three things: the reported page name, whether the region's city
 * (suffix removed) is sent as the city or the province argument, and whether "2" or "3" is
 * reported afterwards. A non-empty result is stored in the shared view model before that report.
 */
package app.main.weather.core.activity

import android.view.View
import androidx.core.view.isGone
import com.privovan.shunxin.weather.net.bean.IpLocation
import weatherapp.main.core.base.config.AdTypeConstants.AdPlacementConfig.PageNames
import app.main.weather.core.helper.appViewModel
import app.main.weather.core.helper.reportClickDefault
import app.lib.common.ext.listOrEmpty
import app.lib.common.ext.removeCitySuffix

class CitySelectProvinceClickListener(
    private val clickedView: View, private val delay: Long,
    private val activity: CitySelectActivity
) : View.OnClickListener {


    override fun onClick(it: View) {
        it.isClickable = false
        reportClickDefault(
            if (activity.binding.frameProvince.isGone)
                PageNames.cityPage else PageNames.provincePage
        )
        val province: String
        val city: String
        if (activity.binding.frameProvince.isGone) {
            province = ""
            // With no region code yet, a fresh IpLocation is created by reflection and its default
            // city is used.
            city = (activity.viewModel.regionCode.value ?: IpLocation::class.java.newInstance())
                .city.removeCitySuffix()
        } else {
            province = (activity.viewModel.regionCode.value ?: IpLocation::class.java.newInstance())
                .city.removeCitySuffix()
            city = ""
        }
        activity.requestProvinces(province, city) {
            // An empty result leaves the channel list untouched and reports nothing.
            if (it.listOrEmpty().isNotEmpty()) {
                appViewModel.setChannelList(it)
                activity.reportCitySelect(
                    (activity.viewModel.regionCode.value ?: IpLocation::class.java.newInstance()).city,
                    if (activity.binding.frameProvince.isGone) "2" else "3"
                )
            }
        }
        // Re-enabling is scheduled right after the request starts, not from its result block.
        it.postDelayed({ it.isClickable = true }, delay)
    }
}
