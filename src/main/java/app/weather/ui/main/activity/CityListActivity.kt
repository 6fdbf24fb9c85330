/*
 * Shows the saved city list, lets the user delete cities, add the located city or pick one, and
 * returns the chosen index to the caller. The shared list lives in WeatherIconMapper.IconNames;
 * every adapter bind reads it live, so each change to it is followed by notifyDataSetChanged.
 * Deletion goes through ItemClickListener, both from the row's delete icon and from the swipe
 * menu. Locating runs as a chain: the location entry asks for permission, PermissionCallback
 * handles the result, and observeData picks up the fix and calls addLocationCity, which in turn
 * calls findLocatedCity. The selected index is kept in step with deletions and sent back by
 * finishWithSelection.
 */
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
import weatherapp.main.core.base.config.AdConfigHolder.ConfigKeys
import appkit.weather.core.common.ext.getAppViewModel
import app.feature.main.core.speech.CityListViewModel
import app.feature.core.util.map.PermissionHelper
import app.feature.core.util.map.WeatherIconMapper
import app.core.common.module.city.db.CityInfo as CityDbBean
import app.base.util.text.StringLogUtils
import app.common.library.utils.SpHelper as MmkvStore
import app.common.base.ext.setVisibleOrGone
import app.common.base.ext.showToastDefault
import app.common.base.ext.stringOrDefault
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier as ScopeQualifier
import androidx.lifecycle.lifecycleScope
import app.common.base.ext.runSafely
import app.common.base.viewmodel.BaseActivity
import app.router.core.api.launcher.Router
import app.ui.weather.widget.view.DeleteMenuCreator
import com.privovan.shunxin.R
import com.privovan.shunxin.weather.db.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Adds the located place as a city flagged isLocation. The code parameter is ignored; the bean's
 * code is read instead.
 */
class LocationWeatherSaver(
    private val location: Location
) : (String, CityDbBean) -> Unit {
    override fun invoke(regionCode: String, dbBean: CityDbBean) {
        WeatherIconMapper.IconNames.addCity(
            WeatherBean().apply {
                isLocation = true
                regioncode = stringOrDefault(dbBean.code, "")
                // The display name falls back from district to city to province, whichever is
                // first non-empty.
                regionname = stringOrDefault(this@LocationWeatherSaver.location.district, stringOrDefault(this@LocationWeatherSaver.location.city, this@LocationWeatherSaver.location.province))
                // addCity gets 0 and true; addLocationCity then treats entry 0 of the list as this
                // city.
                refreshTime = System.currentTimeMillis()
                location = this@LocationWeatherSaver.location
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
        // Clicks are turned off for CLICK_DELAY ms so repeated taps cannot start overlapping
        // permission requests.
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
        // Removal only happens while editing; the swipe menu switches editing on first. return@run
        // leaves only this block, so the view is still made clickable again at the end.
        if (adapter.activity.isEditing) run {
            // The last remaining city can never be removed; a toast is shown instead.
            if (WeatherIconMapper.IconNames.getCityList().size == 1) {
                showToastDefault("至少保留一个城市")
                return@run
            }
            // Removing the located city clears the saved flag and shows the location entry again.
            if (bean.isLocation) {
                MmkvStore.put(ConfigKeys.locationCityKey(), false)
                adapter.activity.binding.location.setVisibleOrGone(true)
            }
            // The selection is kept on the same city. For example, with selection 3, removing 1
            // gives 2; removing the selected city 1 resets it to 0; removing 5 leaves 3.
            if (adapter.activity.selectedIndex == position) {
                adapter.activity.selectedIndex = 0
            } else if (adapter.activity.selectedIndex > position) {
                adapter.activity.selectedIndex = adapter.activity.selectedIndex - 1
            }
            WeatherIconMapper.IconNames.removeCity(position)
            // Values that are not set yet fall back to a fresh instance
            val cityAdapter = adapter.activity.cityAdapter ?: CityListActivity.CityAdapter::class.java.newInstance()
            cityAdapter.notifyDataSetChanged()
            // The current push city code comes from the view model, falling back to the saved bean
            // when that code is empty. If it matches the removed city, the new first city becomes
            // the push city.
            if (bean.regioncode == getAppViewModel().pushCity.code.ifEmpty { adapter.activity.pushCityBean?.code.orEmpty() }) {
                val pushCity = getAppViewModel().pushCity
                pushCity.code = WeatherIconMapper.IconNames.getCityList()[0].regioncode
                pushCity.city = WeatherIconMapper.IconNames.getCityList()[0].regionname
                pushCity.isLocation = WeatherIconMapper.IconNames.getCityList()[0].isLocation
                // Push times come from the saved push bean, falling back to the last push time;
                // empty instances stand in when either is null.
                pushCity.dayTime = stringOrDefault((adapter.activity.pushCityBean ?: PushCityBean::class.java.newInstance()).dayTime, (adapter.activity.lastPushTime ?: LastPushTimeBean::class.java.newInstance()).dayTime)
                pushCity.nightTime = stringOrDefault((adapter.activity.pushCityBean ?: PushCityBean::class.java.newInstance()).nightTime, (adapter.activity.lastPushTime ?: LastPushTimeBean::class.java.newInstance()).nightTime)
                // The tags are set in this order: day time, night time, app version, city code.
                STPushManager.getInstance().setTag(
                    adapter.activity.pushTagKey,
                    Tag(getAppViewModel().pushCity.dayTime),
                    Tag(getAppViewModel().pushCity.nightTime),
                    Tag(com.xm.xmcommon.XMParam.getAppVer()),
                    Tag(getAppViewModel().pushCity.code)
                )
            }
        }
        it.postDelayed(ResetClickableRunnable(it), delay)
    }
}

/**
 * Re-enables a view that a click listener disabled.
 */
class ResetClickableRunnable(private val target: android.view.View) : Runnable {
    override fun run() {
        target.isClickable = true
    }
}

/**
 * Resolves CityListViewModel through Koin from the given component callbacks, with optional
 * qualifier and parameters, when the lazy property is first read.
 */
class CityListViewModelProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifiers: ScopeQualifier?,
    private val block: ParametersDefinition?
) : () -> CityListViewModel {
    override fun invoke(): CityListViewModel {
        return StringLogUtils.resolveCallbacks(callbacks).get(CityListViewModel::class, qualifiers, block)
    }
}

class PermissionCallback(private val activity: CityListActivity) : PermissionHelper.PermissionCallback {
    override fun onPermissionsDenied(permissions: List<String>) {
        // The explanation dialog is built once and reused. Its action asks again if the system
        // will still show the prompt, and otherwise opens the app's system settings page.
        if (activity.priorityDialog == null) {
            activity.priorityDialog = LocationAuthDialog(activity) {
                if (PermissionHelper.shouldShowRationale(activity, ConfigKeys.locationPermissions().toList())) {
                    PermissionHelper.requestPermissions(activity, ConfigKeys.locationPermissions(), this)
                } else {
                    activity.startActivity(Intent("android.settings.APPLICATION_DETAILS_SETTINGS", android.net.Uri.parse("package:${activity.packageName}")))
                }
            }
        }
        activity.priorityDialog?.show()
    }

    /**
     * Creating permissionDialog here is what marks a location result as started from this screen;
     * observeData ignores results while it is null.
     */
    override fun onPermissionResult(isRequst: Boolean, permissions: Array<String>) {
        if (activity.permissionDialog == null) {
            activity.permissionDialog = PermissionDeniedDialog(activity)
        }
        // The dialog reports whether permission is now held.
        activity.permissionDialog?.showDenied(PermissionHelper.hasPermission(activity))
        // Passes the same string as LOCATION_KEY.
        getAppViewModel().checkSplashAndLock("key_city_location")
    }
}

class ActivityBindingFactory(private val activity: Activity) : () -> ViewBinding {
    override fun invoke(): ViewBinding {
        // Calls the binding's static inflate(LayoutInflater) by reflection and sets its root as
        // the content view. The first read of binding therefore also installs the layout.
        return (ActivityCityListManageBinding::class.java.getMethod("inflate", LayoutInflater::class.java)
            .invoke(null, activity.layoutInflater) as ActivityCityListManageBinding).apply { activity.setContentView(root) }
    }
}

/**
 * 城市管理：保存的城市（WeatherIconMapper 里，定位城市在最前）与各自的天气。编辑状态下点删除图标、
 * 或左滑出删除按钮删掉一个城市（至少保留一个）；没有定位城市时显示“定位当前城市”入口，定位后把所在城市
 * 加在最前；“添加城市”打开城市选择页。点一个城市选中它并关闭本页，天气页回到前台时按新的城市列表重建。
 */
open class CityListActivity : BaseActivity() {

    /**
     * Read first in initData, which sets the layout before any view is touched.
     */
    val binding: ActivityCityListManageBinding by lazy { ActivityBindingFactory(this).invoke() as ActivityCityListManageBinding }

    /** 编辑状态：城市后显示删除图标，点它删除 */
    var isEditing = false

    /** 选中的城市序号（关闭本页时作为结果返回） */
    var selectedIndex = 0

    var cityAdapter: CityAdapter? = null

    /** 保存的推送城市与上次推送时间，进入页面时读一次 */
    val pushCityBean: PushCityBean? by lazy { MmkvStore.getObject(ConfigKeys.pushCityKey(), PushCityBean::class.java) }
    val lastPushTime: LastPushTimeBean? by lazy { MmkvStore.getObject(ConfigKeys.lastPushTimeKey(), LastPushTimeBean::class.java) }

    /** 推送 SDK 设置标签用的 Context */
    val pushTagKey: Activity
        get() = this

    /** 定位权限被拒后的说明弹框、定位不可用的提示 */
    var priorityDialog: LocationAuthDialog? = null
    var permissionDialog: PermissionDeniedDialog? = null

    val permissionCallback: PermissionCallback by lazy { PermissionCallback(this) }

    /**
     * Only used after a city is located, to push weather tags.
     */
    private val pushHelper: CityListViewModel by lazy(CityListViewModelProvider(this, null, null))

    /** 路由页（com.cyralin.weatherexpress.CityListManageActivity）覆写的视图缓存 */
    open fun findViewCached(id: Int): android.view.View? = findViewById(id)

    override fun initData(savedInstanceState: android.os.Bundle?) {
        applyStatusPadding(binding.root)
        // Starts from the caller's index (default 0). Backing out without picking a city returns
        // it unchanged.
        selectedIndex = intent.getIntExtra(EXTRA_POSITION, 0)
        binding.ivBack.setOnClickListener { finishWithSelection() }
        binding.tvEdit.setOnClickListener { changeEditing(!isEditing) }
        binding.location.setOnClickListener(CityClickListener(binding.location, CLICK_DELAY, this))
        binding.tvAdd.setOnClickListener {
            runSafely { Router.getInstance().build("/main/CitySelectActivity").navigation(this) }
        }
        val adapter = CityAdapter(this)
        cityAdapter = adapter
        binding.recyclerView.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(this)
        // 菜单须在 setAdapter 之前设置
        binding.recyclerView.setSwipeMenuCreator(DeleteMenuCreator(this))
        // The swipe position indexes the shared city list directly; a stale position with no entry
        // is ignored.
        binding.recyclerView.setOnItemMenuClickListener { menuBridge, position ->
            menuBridge.closeMenu()
            val bean = WeatherIconMapper.IconNames.getCityList().getOrNull(position) ?: return@setOnItemMenuClickListener
            // 左滑删除与编辑状态下的删除走同一流程
            changeEditing(true)
            // The view holder may be off screen, so the RecyclerView itself stands in as the view
            // whose clicks are briefly disabled.
            val itemView = binding.recyclerView.findViewHolderForAdapterPosition(position)?.itemView ?: binding.recyclerView
            ItemClickListener(itemView, CLICK_DELAY, adapter, bean, position).onClick(itemView)
        }
        binding.recyclerView.adapter = adapter
    }

    override fun observeData() {
        // 定位按钮的结果：只处理本页发起的（定位授权回调建了 permissionDialog），取走后清掉，再进本页时不会重放
        getAppViewModel().locationResultLiveData.observe(this) { result ->
            if (result == null || result.first != LOCATION_KEY || permissionDialog == null) return@observe
            // Clearing the value consumes the result, so a new observer cannot replay it.
            getAppViewModel().locationResultLiveData.value = null
            val location = core.weather.app.module.utils.LocationHelper.lastLocation(LOCATION_KEY)
            // Success needs both the result flag and a cached last location for LOCATION_KEY.
            val located = result.second && location != null
            // 定位失败时提示去设置或手动选择城市
            permissionDialog?.showDenied(located)
            // Located is true only when location is non-null, so the !! cannot fail here.
            if (located) lifecycleScope.launch { addLocationCity(location!!) }
        }
        // 城市天气到达时刷新列表
        getAppViewModel().weatherLiveData.observe(this) { cityAdapter?.notifyDataSetChanged() }
    }

    /**
     * The city list may have changed while this page was hidden, for example after adding a city
     * in the select page.
     */
    override fun onResume() {
        super.onResume()
        // 从城市选择页回来时列表可能变了
        showLocationEntry()
        cityAdapter?.notifyDataSetChanged()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        finishWithSelection()
    }

    /** 定位到的城市按省、市区在城市库里找城市代码，再作为定位城市加在最前并取它的天气 */
    private suspend fun addLocationCity(location: Location) {
        // Runs the database lookup on IO; if nothing matches, a default empty city comes back.
        val city = findLocatedCity(location)
        // The located city becomes the selection; the location entry hides because the list now
        // contains a located city.
        LocationWeatherSaver(location).invoke(stringOrDefault(city.code, ""), city)
        MmkvStore.put(ConfigKeys.locationCityKey(), true)
        selectedIndex = 0
        showLocationEntry()
        cityAdapter?.notifyDataSetChanged()
        // Requests weather for entry 0, which is the city just added; push tag failures are
        // swallowed by runSafely.
        getAppViewModel().requestWeather(WeatherIconMapper.IconNames.getCityList()[0], 0, true)
        runSafely { pushHelper.pushWeatherTags(this) }
    }

    /** 没有定位城市时显示“定位当前城市”入口 */
    private fun showLocationEntry() {
        // The entry shows only when no city in the list is flagged isLocation, including when the
        // list is empty.
        binding.location.setVisibleOrGone(WeatherIconMapper.IconNames.getCityList().none { it.isLocation })
    }

    /**
     * Rebinding shows or hides the delete icons and the selected marker on each row.
     */
    fun changeEditing(editing: Boolean) {
        isEditing = editing
        binding.tvEdit.setText(if (editing) R.string.city_list_done else R.string.city_list_edit)
        cityAdapter?.notifyDataSetChanged()
    }

    /** 点一个城市：选中它并关闭本页 */
    fun selectCity(position: Int) {
        selectedIndex = position
        finishWithSelection()
    }

    private fun finishWithSelection() {
        // The result is always RESULT_OK, even when no city was picked.
        setResult(RESULT_OK, Intent().putExtra(EXTRA_POSITION, selectedIndex))
        finish()
    }

    /** 城市列表：城市名、定位标记、天气图标与描述、温度范围、推送城市标记，编辑状态下的删除图标 */
    class CityAdapter(val activity: CityListActivity) : androidx.recyclerview.widget.RecyclerView.Adapter<CityAdapter.Holder>() {

        class Holder(view: android.view.View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(view) {
            val tvCityName: android.widget.TextView = view.findViewById(R.id.tv_city_name)
            val ivLocation: android.widget.ImageView = view.findViewById(R.id.iv_location)
            val ivWeather: android.widget.ImageView = view.findViewById(R.id.iv_weather)
            val tvWeather: android.widget.TextView = view.findViewById(R.id.tv_weather)
            val tvTemp: android.widget.TextView = view.findViewById(R.id.tv_temp)
            val tvPush: android.widget.TextView = view.findViewById(R.id.tv_push)
            val tvSelected: android.widget.TextView = view.findViewById(R.id.tv_selected)
            val ivDelete: android.widget.ImageView = view.findViewById(R.id.iv_delete)
        }

        /**
         * Reads the shared list size on every call, so it stays correct only if each change to the
         * list is followed by a notify.
         */
        override fun getItemCount(): Int = WeatherIconMapper.IconNames.getCityList().size

        override fun onCreateViewHolder(parent: android.view.ViewGroup, viewType: Int): Holder =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_city_list_manage, parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val bean = WeatherIconMapper.IconNames.getCityList()[position]
            // The name falls back to the located district, then city, then a "locating"
            // placeholder.
            holder.tvCityName.text = bean.regionname.ifEmpty {
                bean.location?.let { stringOrDefault(it.district, it.city) }.orEmpty().ifEmpty { activity.getString(R.string.city_list_locating) }
            }
            holder.ivLocation.setVisibleOrGone(bean.isLocation)
            // A missing weather id, or one with no icon, hides the image instead of showing a
            // blank one.
            val icon = if (bean.wtid.isEmpty()) 0 else WeatherIconMapper.getWeatherIcon(bean.wtid)
            holder.ivWeather.setVisibleOrGone(icon != 0)
            if (icon != 0) holder.ivWeather.setImageResource(icon)
            holder.tvWeather.text = bean.wt
            // The first available form wins. Example: tcr empty, tcmin 3, tcmax 12 gives "3~12°".
            // With both at 0 and tc "5" it gives "5°". A real 0~0 range also falls through to tc.
            holder.tvTemp.text = when {
                bean.tcr.isNotEmpty() -> bean.tcr
                bean.tcmax != 0 || bean.tcmin != 0 -> "${bean.tcmin}~${bean.tcmax}°"
                bean.tc.isNotEmpty() -> "${bean.tc}°"
                else -> ""
            }
            // Same push city lookup as ItemClickListener, so the badge and deletion agree on which
            // city is the push city.
            val pushCode = getAppViewModel().pushCity.code.ifEmpty { activity.pushCityBean?.code.orEmpty() }
            holder.tvPush.setVisibleOrGone(pushCode.isNotEmpty() && pushCode == bean.regioncode)
            // The selected marker is hidden while editing.
            holder.tvSelected.setVisibleOrGone(!activity.isEditing && position == activity.selectedIndex)
            holder.ivDelete.setVisibleOrGone(activity.isEditing)
            // The position is captured at bind time. Every removal calls notifyDataSetChanged,
            // which rebinds the rows, so the captured positions stay current.
            holder.ivDelete.setOnClickListener(ItemClickListener(holder.ivDelete, CLICK_DELAY, this, bean, position))
            // Reads the adapter position at click time. Taps do nothing while editing, so a delete
            // tap cannot also select the row.
            holder.itemView.setOnClickListener { if (!activity.isEditing) activity.selectCity(holder.adapterPosition) }
        }
    }

    companion object {
        /** 定位到的地点按省、市区在城市库里找城市（本页的定位按钮与天气标签页的定位共用） */
        suspend fun findLocatedCity(location: Location): CityDbBean = withContext(Dispatchers.IO) {
            // 名称按子串匹配（定位给的名称可带可不带“省”“市”）；没有地址时不查
            runCatching {
                // Without a province the lookup is skipped. Otherwise it tries province plus
                // district, then province plus city, with wildcards on both sides. Any exception
                // from the database becomes null.
                if (location.province.isEmpty()) null
                else AppDatabase.dao.searchByProvinceAndDistrict("%${location.province}%", "%${location.district}%")?.firstOrNull()
                    ?: AppDatabase.dao.searchByProvinceAndName("%${location.province}%", "%${location.city}%")?.firstOrNull()
            }.getOrNull()
        } ?: CityDbBean()

        /** 定位按钮的定位结果保存在这个键下 */
        const val LOCATION_KEY = "key_city_location"
        /**
         * The extra key is used for both the incoming and the returned city index.
         */
        const val EXTRA_POSITION = "position"
        /**
         * Milliseconds that clicks on the location entry and the delete buttons stay disabled.
         */
        private const val CLICK_DELAY = 500L
    }
}
