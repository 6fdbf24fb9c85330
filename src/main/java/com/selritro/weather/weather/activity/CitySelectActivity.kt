/*
 * Runs the screen for picking a city: a location chip, a grid of hot cities, a grid of provinces
 * and a search box backed by the city database. The location state and the cached weather list
 * decide the chip's text and colour. They also decide whether the located city and province are
 * moved to the front of their grids. Hot cities and provinces live in lists that the grid adapters
 * hold by reference, so every reorder changes them in place and then notifies the adapter. Picking
 * a hot city or a search row sets result 200 with a "code" extra and finishes the screen. A
 * province result arriving through request 888 instead returns a "position" extra.
 */
package com.selritro.weather.weather.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.melrivik.baselibrary.adapter.BaseViewHolder
import com.melrivik.baselibrary.adapter.CommonAdapter
import com.melrivik.baselibrary.adapter.RecyclerViewAdapter
import com.melrivik.baselibrary.base.BaseActivity
import com.melrivik.baselibrary.ext.cityKey
import com.melrivik.baselibrary.ext.clickWithTrigger
import com.melrivik.baselibrary.ext.districtKey
import com.melrivik.baselibrary.ext.isValidText
import com.melrivik.baselibrary.ext.log
import com.melrivik.baselibrary.ext.nN
import com.melrivik.baselibrary.ext.orEmpty
import com.melrivik.baselibrary.ext.post
import com.melrivik.baselibrary.ext.setVisible
import com.melrivik.baselibrary.ext.showCenterToast
import com.melrivik.baselibrary.ext.showToast
import com.melrivik.baselibrary.ext.toast
import com.melrivik.baselibrary.utils.AppContextHolder
import com.melrivik.baselibrary.utils.PermissionHelper
import com.melrivik.baselibrary.utils.PrefUtils
import com.melrivik.baselibrary.utils.SimpleTextWatcher
import com.melrivik.baselibrary.utils.StatusBarUtil
import com.melrivik.baselibrary.widget.ClearEditText
import com.melrivik.baselibray.adapter.holder.ViewHolder
import com.melrivik.baselibray.wegdit.shapview.ShapeView
import com.tellelix.tracker.utils.CollectionsUtil
import com.selritro.weather.R
import com.selritro.weather.information.bean.LocationBean
import com.selritro.weather.information.utils.DensityUtils
import com.selritro.weather.weather.app.AppHolder
import com.selritro.weather.weather.constant.LiveDataValues
import com.selritro.weather.weather.constant.PrefKeys
import com.selritro.weather.weather.db.AppDatabase
import com.selritro.weather.weather.db.entity.CityEntity
import com.selritro.weather.weather.ext.cityConfig
import com.selritro.weather.weather.ext.formatRegion
import com.selritro.weather.weather.ext.showPopup
import com.selritro.weather.weather.livedata.LiveDataStore
import com.selritro.weather.weather.livedata.SafeMutableLiveData
import com.selritro.weather.weather.net.bean.ControlBean
import com.selritro.weather.weather.net.bean.WeatherBean
import com.selritro.weather.weather.util.LocationHolder
import com.selritro.weather.weather.util.WeatherCache
import com.selritro.weather.weather.widget.ScrollGridView
import com.selritro.weather.weather.window.AppLocationAuthWindow
import com.selritro.weather.weather.window.AppLocationWindow
import java.util.regex.Pattern

class CitySelectActivity : BaseActivity() {

    /**
     * Created only by the adapter getter, when the first search result arrives; null until then.
     */
    private var searchAdapter: SearchAdapter? = null

    /**
     * Read from the "isEt" extra; when true the search field takes focus and the soft keyboard is
     * forced visible.
     */
    private var fromEditText = false

    /**
     * Kept so the loading popup can be dismissed when the "key_cityselect_location" live data
     * emits in observeViewModel.
     */
    private var locationWindow: AppLocationWindow? = null

    /**
     * Kept so onResume can tell whether the permission-explanation popup is still showing and
     * request the permission again.
     */
    private var locationAuthWindow: AppLocationAuthWindow? = null

    private var provinceAdapter: ProvinceAdapter? = null

    private var hotCityAdapter: HotCityAdapter? = null


    /**
     * Backing list of SearchAdapter, cleared and refilled in place on every query result so the
     * adapter sees the new rows without being rebuilt.
     */
    private val searchCities = ArrayList<CityEntity>()

    /**
     * The LiveData of the latest search query. Its observers are removed on every text change, so
     * results of an older query cannot overwrite a newer one.
     */
    private var searchLiveData: LiveData<*>? = null

    /**
     * The list HotCityAdapter holds; reorders build filteredHotCities as scratch and copy back, so
     * the adapter's reference stays valid.
     */
    private val hotCities = ArrayList<ControlBean.HotCityBean>()
    private val filteredHotCities = ArrayList<ControlBean.HotCityBean>()

    /**
     * The list ProvinceAdapter holds. It is reset to the default order before any reordering, so
     * calls do not stack.
     */
    private val provinces = ArrayList<String>()

    private val sortedProvinces = ArrayList<String>()

    /**
     * Taken from the required "source" extra; the `!!` throws if the launching intent lacks it.
     */
    private var source = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_city_select
    }

    override fun initData(bundle: Bundle?) {
        // Pushes the status bar placeholder down by the system status bar height, so the content
        // starts below it.
        val statusBar = findViewById<View>(R.id.status_bar)
        if (statusBar.layoutParams is ViewGroup.MarginLayoutParams) {
            val marginLayoutParams = statusBar.layoutParams as ViewGroup.MarginLayoutParams
            marginLayoutParams.setMargins(
                0,
                StatusBarUtil.getStatusBarHeight(AppContextHolder.instance.getContext()),
                0,
                0
            )
            statusBar.requestLayout()
        }
        toast = null
        // Reading the extras and moving focus happen inside this posted block rather than directly
        // in initData.
        post {
            source = this.intent.getStringExtra("source")!!
            fromEditText = intent.getBooleanExtra("isEt", false)
            if (fromEditText) {
                findViewById<ClearEditText>(R.id.et).apply {
                    isFocusable = true
                    isFocusableInTouchMode = true
                    requestFocus()
                }
                findViewById<EditText>(R.id.et).apply {
                    isFocusable = true
                    isFocusableInTouchMode = true
                    requestFocus()
                }
                this.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
            }
        }

        // A null state counts the same as a denied permission. In every failure branch
        // refreshLocation runs with granted=false, so the located city and province from location
        // data, if any, move to the front of the grids.
        when (AppHolder.instance.appViewModel().requestStateLiveData.value) {
            null, LiveDataValues.LocationState.PERMISSION_DENIED -> {
                setLocationText("定位失败，点击开启定位权限后重试", false)
                refreshLocation(granted = false, flag = false)
            }
            LiveDataValues.LocationState.LOCATION_FAILED -> {
                setLocationText("定位失败，请点击重试", false)
                refreshLocation(granted = false, flag = false)
            }
            else -> {
                // An empty cache falls back to a blank WeatherBean. The chip then shows the region
                // only when the first entry is a location entry with a non-blank formatted region.
                val firstWeather = WeatherCache.weatherList.firstOrNull() ?: WeatherBean()
                val region = formatRegion(
                    firstWeather.regionname,
                    (WeatherCache.weatherList.firstOrNull() ?: WeatherBean()).isLocation()
                )
                if ((WeatherCache.weatherList.firstOrNull() ?: WeatherBean()).isLocation()) {
                    if (region.trim().isNotEmpty()) {
                        setLocationText(region, true)
                        refreshLocation(granted = true, flag = false)
                    } else {
                        setLocationText("定位失败，请点击重试", false)
                        refreshLocation(granted = false, flag = false)
                    }
                } else {
                    setLocationText("定位失败，请点击重试", false)
                    refreshLocation(granted = false, flag = false)
                }
            }
        }

        // The adapters are built after refreshLocation has filled the lists. Notifications sent
        // before this point are skipped by the `?.` calls, and the grids still start with the
        // already-ordered lists.
        hotCityAdapter = HotCityAdapter(this, hotCities, R.layout.item_gv_local)
        findViewById<ScrollGridView>(R.id.gv).adapter = hotCityAdapter

        provinceAdapter = ProvinceAdapter(this, provinces, R.layout.item_gv1_local)
        findViewById<ScrollGridView>(R.id.gv2).adapter = provinceAdapter
    }

    /**
     * With granted=true the default orders are kept. With granted=false the located city and
     * province go first. flag is passed on to loadLocalHotCity, where true also shows a toast.
     */
    fun refreshLocation(granted: Boolean, flag: Boolean) {
        refreshHotCities(granted, flag)
        refreshProvinces(granted)
    }

    /**
     * success=true gives blue text, a light-blue fill and the blue pin icon; false gives red text,
     * a pink fill and the red pin. The fill is changed through the view's existing config, so its
     * other shape settings stay.
     */
    private fun setLocationText(text: String, success: Boolean) {
        findViewById<ShapeView>(R.id.tv_location).text = text
        if (!success) {
            findViewById<ShapeView>(R.id.tv_location).setTextColor(Color.parseColor("#F83430"))
            findViewById<ShapeView>(R.id.tv_location).applyConfig(
                findViewById<ShapeView>(R.id.tv_location).config.apply {
                    bgColor = Color.parseColor("#FFF4F4")
                }
            )
            findViewById<ShapeView>(R.id.tv_location).setCompoundDrawablesWithIntrinsicBounds(
                resources.getDrawable(R.mipmap.icon_red_location),
                null, null, null
            )
        } else {
            findViewById<ShapeView>(R.id.tv_location).setTextColor(Color.parseColor("#2D92FC"))
            findViewById<ShapeView>(R.id.tv_location).applyConfig(
                findViewById<ShapeView>(R.id.tv_location).config.apply {
                    bgColor = Color.parseColor("#EFF6FE")
                }
            )
            findViewById<ShapeView>(R.id.tv_location).setCompoundDrawablesWithIntrinsicBounds(
                resources.getDrawable(R.mipmap.icon_blue_location),
                null, null, null
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Covers a return from the app settings page opened in onDenied. If permission is granted
        // now, the explanation popup becomes the loading popup and widget data is requested under
        // the key that dismisses it.
        if (locationAuthWindow != null && locationAuthWindow.nN().isShow()) {
            PermissionHelper.request(this, PrefKeys.LOCATION_PERMISSION) { granted: Boolean ->
                if (granted) {
                    locationAuthWindow?.dismiss()
                    locationWindow = showPopup(AppLocationWindow(getContext())) as AppLocationWindow
                    AppHolder.instance.appViewModel().requestWidgetData("key_cityselect_location")
                }
            }
        }
        // The flag is true while the screen is resumed and false after onPause. The key is
        // "first_city_search" only when the launch count is exactly 1, and "city_search"
        // otherwise.
        if (PrefKeys.getLaunchCount() == 1) {
            PrefUtils.put("first_city_search", true)
        } else {
            PrefUtils.put("city_search", true)
        }
    }

    override fun onPause() {
        super.onPause()
        if (PrefKeys.getLaunchCount() == 1) {
            PrefUtils.put("first_city_search", false)
        } else {
            PrefUtils.put("city_search", false)
        }
    }

    private fun refreshHotCities(granted: Boolean, flag: Boolean) {
        // Remote config hot cities replace the list when present; otherwise the eight built-in
        // ones are used. Either way the located city is put in front when not granted.
        if (cityConfig().hot_city.orEmpty().isNotEmpty()) {
            hotCities.clear()
            hotCities.addAll(cityConfig().hot_city.orEmpty())
            if (!granted) {
                loadLocalHotCity(flag)
            }
        } else {
            loadDefaultHotCities()
            if (!granted) {
                loadLocalHotCity(flag)
            }
        }
    }

    private fun refreshProvinces(granted: Boolean) {
        // Reset to the defaults first, so a second call starts from the fixed order instead of an
        // order that was already moved.
        loadDefaultProvinces()
        if (!granted) {
            fillProvincesFromLocation()
        }
    }

    private fun fillProvincesFromLocation() {
        val locationBean = AppHolder.instance.appViewModel().locationLiveData.value
        if (locationBean != null && locationBean.data != null && locationBean.data?.data != null) {
            // Example: prov "内蒙古自治区" becomes "内蒙古自治区" (no 市 or 省 to strip) and is placed first.
            // The default "内蒙古" is dropped because the current name starts with it. "广东省" becomes
            // "广东", which drops the default "广东".
            val currentProvince = locationBean.data?.data?.prov?.replace("市", "")?.replace("省", "")
            // Nothing changes when the province is absent or the list is empty. provinceAdapter is
            // still null during initData, so that notify is skipped.
            if (!CollectionsUtil.isEmpty(provinces) && currentProvince != null) {
                sortedProvinces.clear()
                sortedProvinces.add(0, currentProvince)
                for (item in provinces) {
                    if (!currentProvince.trim().startsWith(item.trim())) {
                        sortedProvinces.add(item)
                    }
                }
                provinces.clear()
                provinces.addAll(sortedProvinces)
                provinceAdapter?.notifyDataSetChanged()
            }
        }
    }

    private fun loadDefaultProvinces() {
        // The fixed order the province grid shows when no location reordering applies.
        provinces.clear()
        provinces.add("北京")
        provinces.add("上海")
        provinces.add("天津")
        provinces.add("重庆")
        provinces.add("河北")
        provinces.add("山西")
        provinces.add("内蒙古")
        provinces.add("吉林")
        provinces.add("辽宁")
        provinces.add("黑龙江")
        provinces.add("江苏")
        provinces.add("安徽")
        provinces.add("江西")
        provinces.add("广东")
        provinces.add("湖北")
        provinces.add("湖南")
        provinces.add("河南")
        provinces.add("云南")
        provinces.add("四川")
        provinces.add("贵州")
        provinces.add("海南")
        provinces.add("新疆")
        provinces.add("浙江")
        provinces.add("青海")
        provinces.add("西藏")
        provinces.add("甘肃")
        provinces.add("山东")
        provinces.add("广西")
        provinces.add("宁夏")
        provinces.add("福建")
        provinces.add("陕西")
        provinces.add("台湾")
        provinces.add("香港")
        provinces.add("澳门")
    }

    private fun loadDefaultHotCities() {
        // Fallback list when remote config has no hot cities. Their codes are compared with cached
        // weather region codes in HotCityAdapter to mark cities already added.
        hotCities.clear()
        hotCities.add(ControlBean.HotCityBean().apply { code = "110000"; title = "北京" })
        hotCities.add(ControlBean.HotCityBean().apply { code = "310000"; title = "上海" })
        hotCities.add(ControlBean.HotCityBean().apply { code = "440100"; title = "广州" })
        hotCities.add(ControlBean.HotCityBean().apply { code = "440300"; title = "深圳" })
        hotCities.add(ControlBean.HotCityBean().apply { code = "320100"; title = "南京" })
        hotCities.add(ControlBean.HotCityBean().apply { code = "420100"; title = "武汉" })
        hotCities.add(ControlBean.HotCityBean().apply { code = "330100"; title = "杭州" })
        hotCities.add(ControlBean.HotCityBean().apply { code = "510100"; title = "成都" })
    }

    /**
     * 定位热城业务
     */
    private fun loadLocalHotCity(isError: Boolean) {
        if (isError) {
            showCenterToast("定位失败，请手动添加城市")
        }
        // Example: city "杭州市" becomes "杭州" and is queried as "%杭州市%". Only the first row's code is
        // used, and the hot entry's title is the stripped name "杭州".
        val city = AppHolder.instance.appViewModel().locationLiveData.value?.data?.data?.city?.replace("市", "")

        if (city != null) {
            // The observer stays for the activity's lifetime, so each database emission repeats
            // the reorder. That is idempotent, because the located entry is filtered out by title
            // before it is re-added at the front.
            AppDatabase.cityDao()
                .queryByCity("%${city}市%")
                .observe(this, Observer { list ->
                    if (list != null && list.size > 0) {
                        val cityEntity = list[0]
                        val cityCode = cityEntity?.code ?: ""
                        if (!TextUtils.isEmpty(cityCode)) {
                            val hotCityBean = ControlBean.HotCityBean()
                            hotCityBean.code = cityCode
                            hotCityBean.title = city

                            // 将定位城市插入到热门城市列表第一位
                            if (!CollectionsUtil.isEmpty(hotCities)) {
                                filteredHotCities.clear()
                                filteredHotCities.add(0, hotCityBean)
                                for (hotCity in hotCities) {
                                    if (hotCity.title.trim() != city.trim()) {
                                        filteredHotCities.add(hotCity)
                                    }
                                }
                                hotCities.clear()
                                hotCities.addAll(filteredHotCities)
                                hotCityAdapter?.notifyDataSetChanged()
                            }
                        }
                    }
                })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 888 with result 200 is handled. It returns position = weatherList.size - 1;
        // for example, 3 cached cities give position 2. The local intent is the same object
        // getIntent returns.
        if (requestCode == 888 && resultCode == 200) {
            val intent = intent
            intent.putExtra("position", WeatherCache.weatherList.size - 1)
            setResult(200, getIntent())
            finish()
        }
    }

    override fun onBackPressed() {
        // Back is refused while no city is cached. The cancel button calls finish directly, so it
        // does not go through this check.
        if (WeatherCache.weatherList.size == 0) {
            showToast("至少添加一个城市")
        } else {
            super.onBackPressed()
        }
    }

    override fun finish() {
        // Every exit path (cancel, selection, back, result 888) ends here, so the keyed live data
        // is removed each time the screen closes.
        LiveDataStore.removeLiveData("key_cityselect_location")
        super.finish()
    }

    override fun afterViewInit() {
        super.afterViewInit()
        val locationView = findViewById<ShapeView>(R.id.tv_location)
        locationView.clickWithTrigger(1000L) {
            // Granted shows the loading popup and requests location data; denied shows the
            // explanation popup, as defined in locationCallback.
            PermissionHelper.checkPermission(
                this@CitySelectActivity,
                PrefKeys.LOCATION_PERMISSION,
                locationCallback
            )
        }
        val cancelView = findViewById<TextView>(R.id.cancel)
        cancelView.clickWithTrigger(1000L) { finish() }
        findViewById<ClearEditText>(R.id.et)
            .addTextChangedListener(object : SimpleTextWatcher() {
                override fun afterTextChanged(s: Editable?) {
                    super.afterTextChanged(s)
                    // Non-empty text shows the result list and hides the grids; empty text does
                    // the reverse and hides the empty-state view.
                    findViewById<RecyclerView>(R.id.search_list).setVisible((findViewById<ClearEditText>(R.id.et).text.nN().length > 0))
                    findViewById<ScrollView>(R.id.ll_gv).setVisible((findViewById<ClearEditText>(R.id.et).text.nN().length == 0))
                    if (findViewById<ClearEditText>(R.id.et).text.nN().length == 0) {
                        findViewById<ShapeView>(R.id.empty).setVisible(false)
                    }
                    // Detaches the previous query before a new one starts, so only the latest
                    // query updates searchCities.
                    searchLiveData?.removeObservers(this@CitySelectActivity)
                    if ((findViewById<ClearEditText>(R.id.et).text.nN().trim().length > 0)) {
                        // The first trimmed character picks the query. A Latin letter calls
                        // queryByLatin, and a character in the CJK unified range calls
                        // queryByChinese. Both search with "%text%". Example: "bei" queries
                        // "%bei%" by Latin. A first character in neither class, such as a digit,
                        // starts no query.
                        var pattern = Pattern.compile("[a-zA-Z]")
                        if (pattern.matcher(
                                (findViewById<ClearEditText>(R.id.et).getText().toString().trim()).substring(
                                    0,
                                    1
                                )
                            ).matches()
                        ) {
                            AppDatabase.cityDao()
                                .queryByLatin("%" + findViewById<ClearEditText>(R.id.et).getText().toString().trim() + "%")
                                .also { searchLiveData = it }
                                .observe(this@CitySelectActivity, Observer {
                                    // Rows go through filterCities. The empty view shows when
                                    // nothing remains, and reading `adapter` creates and attaches
                                    // SearchAdapter on the first result.
                                    val cityEntities = filterCities(it)
                                    searchCities.clear()
                                    searchCities.addAll(cityEntities)
                                    findViewById<ShapeView>(R.id.empty).setVisible(searchCities.isEmpty())
                                    adapter.notifyDataSetChanged()
                                })
                        }
                        pattern = Pattern.compile("[\u4e00-\u9fa5]")
                        if (pattern.matcher(
                                (findViewById<ClearEditText>(R.id.et).getText()
                                    .toString()
                                    .trim())
                                    .substring(0, 1)
                            )
                                .matches()
                        ) {
                            AppDatabase.cityDao()
                                .queryByChinese("%" + findViewById<ClearEditText>(R.id.et).getText().toString().trim() + "%")
                                .also { searchLiveData = it }
                                .observe(this@CitySelectActivity, Observer {
                                    log("db->" + it.size + "   " + findViewById<ClearEditText>(R.id.et).getText().toString().trim() + "  " + it)
                                    val cityEntities = filterCities(it)
                                    searchCities.clear()
                                    searchCities.addAll(cityEntities)
                                    findViewById<ShapeView>(R.id.empty).setVisible(searchCities.isEmpty())
                                    adapter.notifyDataSetChanged()
                                })
                        }
                    }
                }
            })
        // Hides the keyboard on any touch of this image. It returns false, so the touch is not
        // consumed.
        findViewById<ImageView>(R.id.im_full).setOnTouchListener { v: View?, event: MotionEvent? ->
            hideKeyboard(this@CitySelectActivity, findViewById<ClearEditText>(R.id.et))
            false
        }
    }

    override fun observeViewModel() {
        (LiveDataStore.getLiveData("key_cityselect_location").nN() as SafeMutableLiveData<Any>)
            .observeSafely(this, Observer<Any> {
                locationWindow?.dismiss()
            })
        // A null bean is ignored. A null, denied or failed state reorders the grids with
        // flag=true. A success state reorders only when the first cached weather is not a location
        // entry. Any other state does nothing.
        AppHolder.instance.appViewModel().locationLiveData.observeSafely(this, Observer<LocationBean?> { bean ->
            log("LPB->ipCityData" + bean)
            if (bean != null) {
                val value = AppHolder.instance.appViewModel().requestStateLiveData.value
                if (value != null
                    && value != LiveDataValues.LocationState.PERMISSION_DENIED
                    && value != LiveDataValues.LocationState.LOCATION_FAILED
                ) {
                    if (value == LiveDataValues.LocationState.LOCATION_SUCCESS
                        && WeatherCache.weatherList != null
                        && WeatherCache.weatherList.size > 0
                        && !WeatherCache.weatherList[0].isLocation()
                    ) {
                        refreshLocation(false, true)
                    }
                    return@Observer
                }
                log("LPB->定位权限,定位失败")
                refreshLocation(false, true)
            }
        })
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding here lets PermissionHelper finish the check that was started by
        // checkPermission and call locationCallback.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }

    /**
     * onDenied's popup action opens this app's system details page through a "package:" URI. The
     * popup is kept, so onResume can request the permission again on return.
     */
    private val locationCallback: PermissionHelper.PermissionCallback = object : PermissionHelper.PermissionCallback {
        override fun onGranted(fromSystemDialog: Boolean) {
            locationWindow = showPopup(AppLocationWindow(getContext())) as AppLocationWindow
            AppHolder.instance.appViewModel().requestWidgetData("key_cityselect_location")
        }

        override fun onDenied() {
            locationAuthWindow = showPopup(AppLocationAuthWindow(getContext()) {
                val uri = Uri.parse("package:" + packageName)
                val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS", uri)
                startActivity(intent)
            }) as AppLocationAuthWindow
        }
    }

    /**
     * 查询城市；未找到匹配城市时按区县、城市、省份逐级回退。
     */
    fun searchCity(local: String, func: (String, CityEntity) -> Unit) {
        // Invalid text ends the search at once with an empty CityEntity.
        if (!local.isValidText()) {
            func(local, CityEntity())
            return
        }
        val cityLiveData = AppDatabase.cityDao().queryByKeyword("%$local%")
        cityLiveData
            .observe(this, Observer {
                // The observer removes itself on the first emission, so func runs at most once for
                // each query level.
                cityLiveData.removeObservers(this@CitySelectActivity)
                val location = LocationHolder.getLocation()
                if (it.orEmpty().isNotEmpty()) {
                    // Rows with a null, "NULL" or empty code are skipped. A row is kept only if
                    // its province, stripped of 市 and 省, is contained in the location's province
                    // name.
                    val validCities = ArrayList<CityEntity>()
                    for (entity in it.orEmpty()) {
                        if (entity.code == null || entity.code == "NULL") {
                            continue
                        }
                        if (entity.code.nN().length <= 0) {
                            continue
                        }
                        if (location.province.contains(entity.province.nN().replace("市", "").replace("省", ""))) {
                            validCities.add(entity)
                        }
                    }
                    // The first row whose full city and province both contain the location's keys
                    // wins. If no row matches, func gets an empty entity when the last index is
                    // reached, or at once when no row passed the province filter.
                    if (validCities.isEmpty()) func(local, CityEntity())
                    validCities.forEachIndexed { index, cityEntity ->
                        if (cityEntity.fullCity.nN().contains(location.city.cityKey()) &&
                            cityEntity.province.nN().contains(location.province.cityKey())) {
                            func(local, cityEntity)
                            return@Observer
                        }
                        if (index == validCities.size - 1) {
                            func(local, CityEntity())
                        }
                    }
                    return@Observer
                }
                // With no rows, the search climbs one level. A district query retries with
                // districtKey(city, province), a city query retries with the province name, and
                // any other text gives func an empty entity.
                when (local) {
                    location.district -> searchCity(districtKey(location.city, location.province.nN()), func)
                    location.city -> searchCity(location.province.nN(), func)
                    else -> func(local, CityEntity())
                }
            })
    }

    /**
     * Creates SearchAdapter over searchCities and attaches it to the result list the first time it
     * is read, then returns the same instance.
     */
    private val adapter: SearchAdapter
        get() {
            if (searchAdapter == null) {
                searchAdapter = SearchAdapter(searchCities, R.layout.item_lv_city_list)
                findViewById<RecyclerView>(R.id.search_list).adapter = searchAdapter
            }
            return searchAdapter!!
        }

    private fun hideKeyboard(activity: Activity?, editText: EditText) {
        // The input method service is cast with `as?`, so a missing service skips the hide
        // silently.
        val imm = editText.context.getSystemService("input_method") as? InputMethodManager
        imm?.hideSoftInputFromWindow(editText.windowToken, 0)
    }

    /**
     * Binds a CityEntity row as district · city · province. Highlight colours and segment
     * visibility are set only while the keyword is non-blank, and a tap returns the row's code
     * with result 200.
     */
    internal inner class SearchAdapter(ds: List<CityEntity>, layout: Int) : RecyclerViewAdapter(ds, layout) {
        override fun convert(holder: BaseViewHolder?, `object`: Any?, position: Int) {
            val itemEntity = `object` as CityEntity?
            if (holder == null) {
                return
            }
            val tvDistrict = holder.findViewById(R.id.tvDistrict) as TextView
            val dotDistrict = holder.findViewById(R.id.dotDistrict) as TextView
            val tvCity = holder.findViewById(R.id.tvCity) as TextView
            val dotCity = holder.findViewById(R.id.dotCity) as TextView
            val tvProvince = holder.findViewById(R.id.tvProvince) as TextView
            val container = holder.findViewById(R.id.searchCityContainer) as ConstraintLayout
            if (itemEntity != null) {
                tvDistrict.text = itemEntity.district
                tvCity.text = itemEntity.city
                tvProvince.text = itemEntity.province
                val keyword = findViewById<ClearEditText>(R.id.et).text
                if (!TextUtils.isEmpty(keyword?.trim())) {
                    tvDistrict.setTextColor(getMatchColor(this@CitySelectActivity, itemEntity.district))
                    tvCity.setTextColor(getMatchColor(this@CitySelectActivity, itemEntity.city))
                    tvProvince.setTextColor(getMatchColor(this@CitySelectActivity, itemEntity.province))

                    when {
                        // Example: city and district both "朝阳" hides the district and its dot,
                        // giving "朝阳 · province". City equal to province hides the province and
                        // city dot, giving "district · city". Otherwise the district is hidden
                        // only when the province contains the keyword.
                        TextUtils.equals(itemEntity.city, itemEntity.district) -> {
                            dotDistrict.setVisibility(View.GONE)
                            tvDistrict.setVisibility(View.GONE)
                            dotCity.setVisibility(View.VISIBLE)
                            tvCity.setVisibility(View.VISIBLE)
                            tvProvince.setVisibility(View.VISIBLE)
                        }
                        TextUtils.equals(itemEntity.city, itemEntity.province) -> {
                            dotCity.setVisibility(View.GONE)
                            tvProvince.setVisibility(View.GONE)
                            tvDistrict.setVisibility(View.VISIBLE)
                            tvCity.setVisibility(View.VISIBLE)
                            dotDistrict.setVisibility(View.VISIBLE)
                        }
                        else -> {
                            var matchByProvince = false
                            val provinceName = itemEntity.province
                            if (provinceName != null && provinceName.contains(findViewById<ClearEditText>(R.id.et).text!!.trim().toString())) {
                                tvDistrict.visibility = View.GONE
                                dotDistrict.visibility = View.GONE
                                dotCity.visibility = View.VISIBLE
                                tvCity.visibility = View.VISIBLE
                                tvProvince.visibility = View.VISIBLE
                                matchByProvince = true
                            }
                            if (!matchByProvince) {
                                tvDistrict.visibility = View.VISIBLE
                                dotDistrict.visibility = View.VISIBLE
                                dotCity.visibility = View.VISIBLE
                                tvCity.visibility = View.VISIBLE
                                tvProvince.visibility = View.VISIBLE
                            }
                        }
                    }
                }
            }
            // The listener is set for every row, but a null entity makes the tap do nothing.
            container.setOnClickListener {
                if (itemEntity != null) {
                    intent.putExtra("code", itemEntity.code)
                    setResult(200, intent)
                    finish()
                }
            }
        }
    }

    private fun getMatchColor(activity: Activity, src: String?): Int {
        // Null or empty src always gets the default dark colour. Otherwise the colour is blue when
        // src contains the trimmed keyword.
        if (!TextUtils.isEmpty(src) && src != null && src.length > 0) {
            if (src.contains(findViewById<ClearEditText>(R.id.et).text!!.trim())) {
                return activity.resources.getColor(R.color.color_2D92FC)
            }
        }
        return activity.resources.getColor(R.color.color_333)
    }

    // Every entry is kept; entries whose province matches the keyword are added only once
    private fun filterCities(list: List<CityEntity>): List<CityEntity> {
        val result = ArrayList<CityEntity>()
        for (entity in list) {
            val cityName = entity.cityName
            // Rows whose cityName contains 市 or 行政区 are added directly. Other rows are added
            // unless an equal row is already in the result and the province contains the keyword.
            // Here the keyword is not trimmed, unlike the query text.
            if (cityName == null || !cityName.contains("市")) {
                val levelName = entity.cityName
                if (levelName == null || !levelName.contains("行政区")) {
                    val provinceName = entity.province
                    if (provinceName != null && provinceName.contains(findViewById<ClearEditText>(R.id.et).text.toString())) {
                        if (!result.contains(entity)) {
                            result.add(entity)
                        }
                        continue
                    }
                    result.add(entity)
                    continue
                }
            }
            result.add(entity)
        }
        return result
    }

    inner class ProvinceAdapter constructor(context: Context, datas: List<String>, layoutId: Int) :
        CommonAdapter<String>(context, datas, layoutId) {
        /**
         * Gives code that receives this adapter, such as ProvinceClickListener, access to the
         * enclosing activity.
         */
        val activity get() = this@CitySelectActivity
        override fun bindItem(holder: ViewHolder, province: String, position: Int) {
            val textView = holder.getView(R.id.name) as ShapeView
            textView.text = province
            // Tapping a province lists its cities; the chosen one comes back through request 888.
            textView.setOnClickListener(ProvinceClickListener(textView, 1000L, this, province))
        }
    }

    inner class HotCityAdapter constructor(
        context: Context,
        datas: List<ControlBean.HotCityBean>,
        layoutId: Int
    ) : CommonAdapter<ControlBean.HotCityBean>(context, datas, layoutId) {
        override fun bindItem(holder: ViewHolder, hotCity: ControlBean.HotCityBean, position: Int) {
            val textView = holder.getView(R.id.name) as ShapeView
            textView.text = hotCity.title
            // An item counts as selected when any cached weather has the same region code. This
            // check runs again on every bind, so a rebind reflects the current cache.
            val curCities = WeatherCache.weatherList
            var selected = false
            for (weather in curCities) {
                if (weather.regioncode == hotCity.code) {
                    selected = true
                    break
                }
            }
            if (selected) {
                // Selected items get a light-blue fill with stroke width -1; the others get a grey
                // fill with a 0.75dp light-grey stroke.
                textView.setTextColor(Color.parseColor("#2D92FC"))
                textView.applyConfig(textView.config.apply {
                    bgColor = Color.parseColor("#EFF6FE")
                    strokeWidth = -1F
                    strokeColor = Color.parseColor("#EFF6FE")
                })
            } else {
                textView.setTextColor(Color.parseColor("#222222"))
                textView.applyConfig(textView.config.apply {
                    bgColor = Color.parseColor("#FAFAFA")
                    strokeWidth = DensityUtils.dip2px(applicationContext, 0.75F).toFloat()
                    strokeColor = Color.parseColor("#E8E8E8")
                })
            }
            // Picking a city that is already selected still returns its code with result 200.
            textView.clickWithTrigger(1000L) {
                intent.putExtra("code", hotCity.code)
                setResult(200, intent)
                finish()
            }
        }
    }

}
