/*
 * Lets the user choose a city. It shows the current located city or a prompt, fills a hot-city
 * grid and a province grid, and reacts to an IP location and a device location fix. A province tap
 * queries the city database through searchDbData and opens a second-level page with request code
 * 888. A result of 200 from that page or the search page is sent back with a position. One-tap
 * locating runs permission request, then locate(), then LocationBus under localClassName, then the
 * observer in observeData, then resolveLocation, and finally CityRepository.addWeather at index 0.
 */
package app.weather.ui.main.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.privovan.shunxin.R
import com.privovan.shunxin.databinding.ActivityCitySelectBinding
import com.privovan.shunxin.weather.db.AppDatabase
import com.privovan.shunxin.weather.net.bean.IpLocation
import com.privovan.shunxin.weather.net.bean.Location
import com.privovan.shunxin.weather.net.bean.WeatherBean
import app.weather.ui.home.provider.HotCityAdapter as CityGridAdapter
import app.main.core.ui.dialog.CitySelectDialog
import app.main.core.ui.dialog.LocationAuthDialog
import app.main.core.ui.dialog.PermissionDeniedDialog
import weatherapp.main.core.base.config.AdConfigHolder
import weatherapp.main.core.base.config.AdTypeConstants
import app.weather.core.feature.bus.LocationBus
import com.privovan.shunxin.weather.livedata.ObservableValue
import app.core.common.module.city.db.CityInfo as InnerJoinResult
import app.feature.core.util.map.WeatherIconMapper as CityRepository
import app.feature.core.util.map.LocationManager2.LocationProvider
import app.feature.core.util.map.PermissionHelper
import core.weather.app.module.utils.LocationHelper
import app.weather.core.feature.viewmodel.CityViewModel
import app.router.core.api.launcher.Router
import app.common.base.ext.*
import app.common.base.ext.getOrCreate as getOrNew
import app.common.base.ext.ifNullOrEmpty as orDefault
import app.common.base.ext.setVisibleOrGone as setVisible
import appkit.weather.core.common.ext.*
import appkit.weather.core.common.ext.composeLocation as formatRegionName
import appkit.weather.core.common.ext.reportClickDefault as reportClick
import androidx.viewbinding.ViewBinding
import app.common.base.viewmodel.BaseVmActivity
import org.koin.android.ext.android.getKoin

open class CitySelectActivity : BaseVmActivity<CityViewModel>() {

    /**
     * Every use goes through ?., so a null dialog means that step shows nothing.
     */
    private var permissionDeniedDialog: PermissionDeniedDialog? = PermissionDeniedDialog(this)
    private var locationAuthDialog: LocationAuthDialog? = null
    private var cityResult: InnerJoinResult? = null

    /**
     * Request code 888 routes this page's result to onActivityResult, which acts only on result
     * code 200; floor is "2" unless given.
     */
    private fun startCity2nd(name: String, floor: String = "2") {
        Router.getInstance().build("/main/City2ndActivity")
            .withString("city", name)
            .withString("floor", floor)
            .navigation(this, 888)
    }

    /**
     * Resolved from Koin on first access. The JvmName keeps this getter from clashing with the
     * getViewModel() override.
     */
    @get:JvmName("cityViewModel") private val viewModel: CityViewModel by lazy { getKoin().get(CityViewModel::class, null, null) }
    /**
     * The first access inflates the layout and calls setContentView, so touching binding installs
     * the view. The JvmName avoids a clash with getBinding().
     */
    @get:JvmName("citySelectBinding") private val binding by lazy { ActivityCitySelectBinding.inflate(layoutInflater).also { setContentView(it.root) } }

    override fun getViewModel(): CityViewModel = viewModel
    override fun getBinding(): ViewBinding = binding

    /**
     * Calls findViewById every time.
     */
    open fun findViewCached(id: Int): View? = findViewById(id)

    override fun initData(savedInstanceState: Bundle?) {
        appViewModel.isPushChecked = true
        binding.statusBar.applyStatusBarPadding()
        // Both the name and the isLocation flag come from the first entry of cityList.
        val currentCity = formatRegionName(CityRepository.cityList.getOrNew(0).regionname, CityRepository.cityList.getOrNew(0).isLocation)
        // Trimming means a name made only of spaces falls to the prompt branch.
        if (CityRepository.cityList.getOrNew(0).isLocation && currentCity.trim().isNotEmpty()) {
            binding.tvLocation.text = "重新定位"
            binding.tvLocationHint.text = currentCity
            binding.tvLocationHint.setTextColor(Color.parseColor("#088EFF"))
            binding.tvSymbolL.setTextColor(Color.parseColor("#088EFF"))
            binding.tvSymbolR.setTextColor(Color.parseColor("#088EFF"))
        } else {
            binding.tvLocation.text = "一键定位"
            binding.tvLocationHint.text = "点击识别您的位置"
            binding.tvLocationHint.setTextColor(Color.parseColor("#666666"))
            binding.tvSymbolL.setTextColor(Color.parseColor("#666666"))
            binding.tvSymbolR.setTextColor(Color.parseColor("#666666"))
            // The IP lookup starts only when no located city is shown. Its result is handled by
            // the ipLocation observer in observeData.
            viewModel.loadIpLocation()
        }
        viewModel.loadCityData()
        setupGrids()
        reportShow(AdTypeConstants.PageNames.searchPage)
        // An empty tc on the first weather entry hides the back arrow and the hot-city row. The
        // same test makes cancel, the back arrow and the back key open the city-pick dialog
        // instead of leaving.
        if (CityRepository.weatherList.getOrNew(0).tc.isEmpty()) {
            binding.imBack.setVisible(false)
            binding.linHotCity.setVisible(false)
        } else {
            binding.cancel.setVisible(false)
        }
    }

    private fun setupGrids() {
        // Hot-city taps pick the city at once. Click reports use a 1-based position, so the third
        // cell reports "3".
        binding.gv.adapter =
            CityGridAdapter(this, viewModel.hotCities, R.layout.item_gv_local) { pos, code, name ->
                reportClick(
                    AdTypeConstants.PageNames.hotCityPage,
                    (pos + 1).toString()
                )
                viewModel.pickCity(this, code, name)
            }
        // The grid gets a mutable copy of provinceList, not the view model's list.
        binding.gv2.adapter = CityGridAdapter(
            this,
            viewModel.provinceList.toMutableList(),
            R.layout.item_gv_local
        ) { pos, _, province ->
            reportClick(
                AdTypeConstants.PageNames.districtPage,
                (pos + 1).toString()
            )
            // The province is passed with an empty city, so the province branch runs. If the
            // tapped name is empty, searchDbData passes null and the lambda returns before setting
            // districtList or navigating.
            searchDbData("", province) { list ->
                appViewModel.districtList = list ?: return@searchDbData
                startCity2nd(province)
            }
        }
    }

    /**
     * The province takes priority: when it is non-empty, the city is ignored. Each term is wrapped
     * in % for a contains-style match, so "Hubei" is queried as "%Hubei%". Results arrive through
     * observe with this activity as owner, so searchFunc runs when the query emits, not before
     * this method returns.
     */
    private fun searchDbData(
        city: String,
        province: String,
        keyword: String = "",
        searchFunc: (list: List<InnerJoinResult>?) -> Unit
    ) {
        // When city, province and keyword are all empty, searchFunc gets null synchronously.
        if (city.isEmpty() && province.isEmpty() && keyword.isEmpty()) {
            searchFunc(null)
            return
        }
        //省
        if (province.isNotEmpty()) {
            AppDatabase.cityDao().findCitiesByProvince("%$province%").observe(this) {
                searchFunc(it)
            }
        } else if (city.isNotEmpty()) {//不是省
            AppDatabase.cityDao().findCitiesByDistrict("%$city%").observe(this) {
                searchFunc(it)
            }
        }

    }

    override fun observeData() {
        // With a city, the search uses the city without its suffix. Without one, it uses the
        // province instead.
        viewModel.ipLocation.observe(this) {
            if (it != null && it.province.isNotEmpty()) {
                //是否可以在数据表中找到相应的address
                searchDbData(
                    if (it.city.isNotEmpty()) it.city.removeCitySuffix() else "",
                    if (it.city.isNotEmpty()) "" else it.province.removeCitySuffix()
                ) { list: List<InnerJoinResult>? ->
                    if (list.orEmpty().isNotEmpty()) {
                        val searchModel = list.getOrNew(0)
                        // Only the first row is checked. The match is accepted only if its
                        // prov_search_cn contains the IP province without its suffix.
                        if ((searchModel.prov_search_cn.orDefault(""))
                                .contains((it.province.removeCitySuffix()))
                        ) {
                            binding.llIpCity.setVisible(true)
                            binding.tvProvince.text = it.province
                            binding.tvCity.text = it.city
                            // The province frame is shown only when a city exists and differs from
                            // the province after both suffixes are removed.
                            binding.frameProvince.setVisible(
                                it.city.isNotEmpty() && (it.city.removeCitySuffix() != it.province.removeCitySuffix())
                            )
                            if (it.city.isNotEmpty()) {
                                viewModel.showCityList(list)
                            } else {
                                viewModel.showProvinceList(list)
                            }
                            // Returning here skips the ipShowPage report. That report therefore
                            // fires only for an empty list or a province mismatch.
                            return@searchDbData
                        }
                    }
                    //没有出现过这个地区
                    reportShow(AdTypeConstants.PageNames.ipShowPage,
                        pageSource = "${it.province}${it.city}")
                }
            }
        }
        (LocationBus.liveDataFor(localClassName) ?: ObservableValue<Location>()).observe(this) { location ->
            val mLocation = location ?: Location()
            // State 1 is set only by locate() on success. The lookup name and regionname use the
            // same district, city, province fallback, so both refer to the same place.
            if (mLocation.state == 1) {
                resolveLocation(mLocation.district.orDefault(mLocation.city.orDefault(mLocation.province))) { _, dbBean ->
                    if (dbBean.code.isNullOrEmpty())
                        reportShow(AdTypeConstants.PageNames.locationShowPage,
                            pageSource = "${mLocation.province}-${mLocation.city}-${mLocation.district}")
                    val weatherBean = WeatherBean().apply {
                        isLocation = true
                        regioncode = (dbBean.code).orDefault("")
                        regionname = mLocation.district.orDefault(mLocation.city.orDefault(mLocation.province))
                        refreshTime = System.currentTimeMillis()
                        this.location = mLocation
                    }
                    // The entry is inserted at index 0, which matches the position 0 returned to
                    // the caller below.
                    CityRepository.addWeather(weatherBean, 0, true)
                    // The result is set and the page finished only through the dialog's callback.
                    permissionDeniedDialog?.showDenied(true) {
                        intent.putExtra("position", 0)
                        setResult(200, intent)
                        finish()
                    }
                }
            } else {
                // Any state other than 1 shows the denied dialog with no action attached.
                permissionDeniedDialog?.showDenied(false)
            }
        }
    }

    /**
     * Runs from onResume. If the user granted the permission elsewhere, the auth dialog is closed.
     */
    private fun checkLocationAuthDialog() {
        if (locationAuthDialog?.isShowing == true) {
            if (PermissionHelper.hasPermission(this@CitySelectActivity)) locationAuthDialog?.dismiss()
        }
    }

    /** 一键定位：定位结果（成功时 state 为 1）经 LocationBus 送给本页 */
    private fun locate() {
        // The same key is used to request the fix and to read lastLocation.
        val key = LocationProvider.MAIN_LOCATION_KEY
        LocationHelper.location(key) { success, _, _ ->
            val fix = if (success) (LocationHelper.lastLocation(key) ?: Location()).apply { state = 1 } else Location()
            // Posted under localClassName, the key observeData subscribes with and finish()
            // removes. A failed fix is a new Location whose state is not set here.
            LocationBus.post(localClassName, fix)
        }
    }

    /**
     * The hardcoded name and code are used when selectedCity is null. Each one is also used
     * separately when the first entry lacks that field.
     */
    private fun showCityPickDialog() {
        val city = viewModel.selectedCity
        var cityName = "北京"
        var cityCode = "110000"
        if (city != null) {
            cityName = city.getOrNew(0).name_search_cn ?: "北京"
            cityCode = city.getOrNew(0).code ?: "110000"
        }
        CitySelectDialog(this, cityName) {
            viewModel.pickCity(this, cityCode, cityName)
        }.show()
    }

    /**
     * Looks up a Chinese place name and passes back the best matching city row, or an empty
     * InnerJoinResult. Names with no character in the CJK range U+4E00–U+9FA5 skip the database.
     * Rows are matched against LocationProvider.getLocation(), not the posted fix.
     */
    fun resolveLocation(
        local: String,
        func: (local: String, innerJoinResult: InnerJoinResult) -> Unit
    ) {
        if (local.isLocalZh()) {
            searchDbData(local, "") { list ->
                //找到相关的地市
                val location = LocationProvider.getLocation()
                if (list.orEmpty().isNotEmpty()) {
                    val provinceList: MutableList<InnerJoinResult> = mutableListOf()
                    list?.forEach {
                        // Rows with an empty code or the literal "NULL" are dropped. The rest are
                        // kept when the current province contains prov_cn with 市 and 省 stripped,
                        // so "X省" is kept when the province contains "X".
                        if (it.code.orEmpty().isNotEmpty() && it.code != "NULL" && it.prov_cn.orEmpty()
                                .replace("市", "").replace("省", "")
                                .let { provinceName -> location.province.contains(provinceName) }
                        ) {
                            provinceList.add(it)
                        }
                    }
                    if (provinceList.isEmpty()) func(local, InnerJoinResult())
                    // The first kept row whose district_search_cn contains the current city is
                    // delivered, if its prov_cn also contains the current province.
                    provinceList.forEachIndexed { index, it ->
                        if (it.district_search_cn.orEmpty()
                                .contains(location.city.removeCitySuffix())
                        ) {
                            if (it.prov_cn.orEmpty()
                                    .contains(location.province.removeCitySuffix())
                            ) {
                                func(local, it)
                                return@searchDbData
                            }
                        }
                        // Runs only when the loop reaches the last entry without an earlier match,
                        // so the empty result is delivered once. If no entry passes the filter
                        // above, the empty result is delivered before the loop instead.
                        if (index == provinceList.size - 1) {
                            func(local, InnerJoinResult())
                        }
                    }
                } else {
                    // With no rows, the lookup moves up a level. A district retries with the city
                    // (or the province), a city retries with the province, and any other name ends
                    // with an empty result.
                    if (local == location.district) {
                        resolveLocation(location.city.orDefault(location.province.orEmpty()), func)
                    } else if (local == location.city) {
                        resolveLocation(location.province.orEmpty(), func)
                    } else {
                        func(local, InnerJoinResult())
                    }
                }
            }
        } else {
            func(local, InnerJoinResult())
        }
    }

    override fun finish() {
        // Drops this page's bus entry before the activity finishes.
        LocationBus.removeLiveData(localClassName)
        super.finish()
    }

    override fun afterCreate() {
        super.afterCreate()
        // The permission outcome is handled by permissionCallback, which calls locate() once the
        // permission is granted.
        binding.frameLocation.bindClickReport(AdTypeConstants.PageNames.locationClickPage) {
            PermissionHelper.request(
                this,
                AdConfigHolder.ConfigKeys.locationPermissions(),
                permissionCallback
            )
        }
        binding.cancel.bindClickReport(AdTypeConstants.PageNames.cancelPage) {
            if (CityRepository.weatherList.getOrNew(0).tc.isEmpty()) {
                showCityPickDialog()
            } else {
                finish()
            }
        }
        // Taps within 1000 ms of the previous one are ignored. Otherwise it follows the same tc
        // rule as cancel.
        binding.imBack.setOnClickListener(object : ThrottledClickListener(binding.imBack, 1000L) {
            override fun onValidClick(view: View) {
                if (CityRepository.weatherList.getOrNew(0).tc.isEmpty()) {
                    showCityPickDialog()
                } else {
                    finish()
                }
            }
        })
        binding.frameCity.setOnClickListener(object : ThrottledClickListener(binding.frameCity, 1000L) {
            override fun onValidClick(view: View) {

            }
        })
        // The search page uses request code 888 too, so its 200 result is forwarded the same way.
        binding.et.bindClickReport(AdTypeConstants.PageNames.cityPage) {
            Router.getInstance().build("/main/CitySearchActivity").navigation(this, 888)
        }
        // The search uses the IP province without its suffix, but the next page receives the full
        // province name. Navigation happens only when rows come back.
        binding.frameProvince.bindClickReport(AdTypeConstants.PageNames.provincePage) {
            val province = (viewModel.ipLocation.value ?: IpLocation()).province
            searchDbData(
                "",
                province.removeCitySuffix()
            ) {
                if (it.orEmpty().isNotEmpty()) {
                    appViewModel.districtList = it.orEmpty()
                    startCity2nd((viewModel.ipLocation.value ?: IpLocation()).province)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        checkLocationAuthDialog()
    }

    private val permissionCallback = object : PermissionHelper.PermissionCallback {
        // When the permission is already held, it locates immediately; the shown paths do not
        // check isRequest.
        override fun onPermissionResult(isRequest: Boolean, permissions: Array<String>) {
            // Granted: locate and post the fix to this screen; refused for good: settings; else ask again
            when {
                PermissionHelper.hasPermission(this@CitySelectActivity) -> { onPermissionGranted(); locate() }
                PermissionHelper.shouldShowRationale(this@CitySelectActivity, permissions.toList()) -> onPermissionRationale()
                else -> onPermissionDenied()
            }
        }

        fun onPermissionGranted() {
            locationAuthDialog?.dismiss()
        }

        // Permanent refusal sends the user to app settings through the dialog's action.
        fun onPermissionDenied() {
            permissionDeniedDialog?.showDenied(false) {
                PermissionHelper.openAppSettings(this@CitySelectActivity)
            }
        }

        // A rationale case shows the dialog in its true mode with no action.
        fun onPermissionRationale() {
            permissionDeniedDialog?.showDenied(true)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The position comes from the returned data. It defaults to the last index of cityList, so
        // three cities give 2.
        if (requestCode == 888 && resultCode == 200) {
            intent.putExtra(
                "position",
                data?.getIntExtra("position", CityRepository.cityList.size - 1)
            )
            setResult(200, intent)
            finish()
        }
    }

    override fun onBackPressed() {
        // With no weather for the first entry, the back key opens the pick dialog instead of
        // closing the page.
        if (CityRepository.weatherList.getOrNew(0).tc.isEmpty()) {
            showCityPickDialog()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Released after the base onDestroy runs.
        PermissionHelper.release()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the system result so PermissionHelper can call permissionCallback.
        PermissionHelper.onPermissionResult(this, requestCode, permissions, grantResults)
    }
}

/** 含有汉字（定位结果是中文地名时才去城市库里找） */
private fun String.isLocalZh(): Boolean = any { it in '\u4e00'..'\u9fa5' }
