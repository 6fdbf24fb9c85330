package app.weather.ui.main.activity

import android.app.Activity
import android.content.ComponentCallbacks
import android.content.Intent
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import com.my.sdk.stpush.STPushManager
import com.my.sdk.stpush.open.Tag
import com.privovan.shunxin.databinding.ActivityCityListManageBinding
import com.privovan.shunxin.weather.net.bean.LastPushTimeBean
import com.privovan.shunxin.weather.net.bean.Location
import com.privovan.shunxin.weather.net.bean.PushCityBean
import com.privovan.shunxin.weather.net.bean.WeatherBean
import app.main.core.ui.dialog.LocationAuthDialog
import app.main.core.ui.dialog.PermissionDeniedDialog
import app.weather.core.module.config.ConfigKeys
import app.weather.core.module.ext.getAppViewModel
import app.feature.main.core.speech.WeatherPushHelper
import app.feature.core.util.map.PermissionHelper
import app.feature.core.util.map.WeatherIconMapper
import app.weather.core.module.db.bean.CityDbBean
import app.base.support.inject.resolveCallbacks
import app.common.base.storage.MmkvStore
import app.common.base.ext.setVisibleOrGone
import app.common.base.ext.showToastDefault
import app.common.base.ext.stringOrDefault
import inject.library.core.qualifier.ScopeQualifier

class LocationWeatherSaver(
    private val location: Location
) : (String, CityDbBean) -> Unit {
    override fun invoke(regionCode: String, dbBean: CityDbBean) {
        // The located city is inserted at position 0.
        WeatherIconMapper.IconNames.addCity(
            WeatherBean().apply {
                setLocation(true)
                setRegioncode(stringOrDefault(dbBean.getCode(), ""))
                // District is preferred, then city, then province.
                setRegionname(stringOrDefault(location.getDistrict(), stringOrDefault(location.getCity(), location.getProvince())))
                setRefreshTime(System.currentTimeMillis())
                setLocation(location)
            },
            0,
            true
        )
    }
}

class CityClickListener(
    private val view: android.view.View,
    private val delay: Long,
    private val activity: CityListActivity
) : android.view.View.OnClickListener {
    override fun onClick(it: android.view.View) {
        // Blocks repeat taps until the delayed runnable re-enables the view, so only one
        // permission request is started per delay window.
        it.isClickable = false
        PermissionHelper.requestPermissions(activity, ConfigKeys.locationPermissions(), activity.permissionCallback)
        it.postDelayed(ResetClickableRunnable(it), delay)
    }
}

class ItemClickListener(
    private val view: android.view.View,
    private val delay: Long,
    private val adapter: CityListActivity.CityAdapter,
    private val bean: WeatherBean,
    private val position: Int
) : android.view.View.OnClickListener {
    override fun onClick(it: android.view.View) {
        it.isClickable = false
        // The early return only leaves the run block, so the view is still re-enabled below, even
        // when deletion is refused.
        if (adapter.activity.isEditing) run {
            // The last remaining city can never be deleted, so index 0 below always exists after
            // removal.
            if (WeatherIconMapper.IconNames.getCityList().size == 1) {
                showToastDefault("至少保留一个城市")
                return@run
            }
            // Deleting the location city clears the stored flag and shows the location entry again
            // so it can be re-added.
            if (bean.isLocation()) {
                MmkvStore.put(ConfigKeys.locationCityKey(), false)
                adapter.activity.binding.location.setVisibleOrGone(true)
            }
            // Updated before removeCity so the selection still refers to the old positions.
            if (adapter.activity.selectedIndex == position) {
                adapter.activity.selectedIndex = 0
            } else {
                adapter.activity.selectedIndex = adapter.activity.selectedIndex - 1
            }
            WeatherIconMapper.IconNames.removeCity(position)
            // Values that are not set yet fall back to a fresh instance
            val cityAdapter = adapter.activity.cityAdapter ?: CityListActivity.CityAdapter::class.java.newInstance()
            cityAdapter.notifyDataSetChanged()
            // If the deleted city was the push city, push moves to whatever is now first in the
            // list.
            if (bean.getRegioncode() == (adapter.activity.pushCityBean ?: PushCityBean::class.java.newInstance()).getCode()) {
                val bean = getAppViewModel().getPushCity()
                bean.setCode(WeatherIconMapper.IconNames.getCityList()[0].getRegioncode())
                bean.setCity(WeatherIconMapper.IconNames.getCityList()[0].getRegionname())
                bean.setLocation(WeatherIconMapper.IconNames.getCityList()[0].isLocation())
                // The push city's own time is preferred, with the last push time as the fallback.
                bean.setDayTime(stringOrDefault((adapter.activity.pushCityBean ?: PushCityBean::class.java.newInstance()).getDayTime(), (adapter.activity.lastPushTime ?: LastPushTimeBean::class.java.newInstance()).getDayTime()))
                bean.setNightTime(stringOrDefault((adapter.activity.pushCityBean ?: PushCityBean::class.java.newInstance()).getNightTime(), (adapter.activity.lastPushTime ?: LastPushTimeBean::class.java.newInstance()).getNightTime()))
                // The tag order is day time, night time, app version, region code, read after the
                // update above.
                STPushManager.getInstance().setTag(
                    adapter.activity.pushTagKey,
                    Tag(getAppViewModel().getPushCity().getDayTime()),
                    Tag(getAppViewModel().getPushCity().getNightTime()),
                    Tag(com.xm.xmcommon.XMParam.getAppVer()),
                    Tag(getAppViewModel().getPushCity().getCode())
                )
            }
        }
        it.postDelayed(ResetClickableRunnable(it), delay)
    }
}

class ResetClickableRunnable(private val target: android.view.View) : Runnable {
    override fun run() {
        target.isClickable = true
    }
}

class WeatherPushHelperProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifiers: ScopeQualifier,
    private val block: () -> Any
) : () -> WeatherPushHelper {
    override fun invoke(): WeatherPushHelper {
        return callbacks.resolveCallbacks().get(WeatherPushHelper::class, qualifiers, block)
    }
}

class PermissionCallback(private val activity: CityListActivity) : PermissionHelper.PermissionCallback {
    override fun onPermissionRationale(permissions: List<String>) {
        // The dialog is created once and reused on later calls.
        if (activity.priorityDialog == null) {
            activity.priorityDialog = LocationAuthDialog(activity) {
                // `this` here is the enclosing PermissionCallback, since a lambda has no receiver
                // of its own. When no rationale applies, the system will not show the prompt
                // again, so the app details settings screen is opened instead.
                if (PermissionHelper.shouldShowRationale(activity, ConfigKeys.locationPermissions().toList())) {
                    PermissionHelper.requestPermissions(activity, ConfigKeys.locationPermissions(), this)
                } else {
                    activity.startActivity(Intent("android.settings.APPLICATION_DETAILS_SETTINGS", android.net.Uri.parse("package:${activity.packageName}")))
                }
            }
        }
        activity.priorityDialog?.show()
    }

    override fun onPermissionDenied(isRequst: Boolean, permissions: Array<String>) {
        if (activity.permissionDialog == null) {
            activity.permissionDialog = PermissionDeniedDialog(activity)
        }
        activity.permissionDialog?.show()
        getAppViewModel().checkSplashAndLock("key_city_location")
    }
}

class ActivityBindingFactory(private val activity: Activity) : () -> ViewBinding {
    override fun invoke(): ViewBinding {
        // inflate is static, so it is invoked with a null receiver. The root is set as content
        // before the binding is returned.
        return (ActivityCityListManageBinding::class.java.getMethod("inflate", LayoutInflater::class.java)
            .invoke(null, activity.layoutInflater) as ActivityCityListManageBinding).apply { activity.setContentView(root) }
    }
}
