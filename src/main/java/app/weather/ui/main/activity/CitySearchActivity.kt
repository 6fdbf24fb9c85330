/*
 * Runs the city search screen. Each change to the input starts a lookup in the local city database
 * or in AMap input tips, and the control config's autonavi switch decides which. Results are
 * copied into the shared searchlist, which is the same list the adapter shows. Tapping a row adds
 * a WeatherBean to CityRepository, sets result 200 and finishes. Pausing uploads a log of the
 * search term. The result callbacks cast the adapter to the type picked in initData, so both
 * readings of the switch must agree.
 */
package app.weather.ui.main.activity

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.util.ArrayMap
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBinding
import com.amap.api.services.help.Inputtips
import com.amap.api.services.help.InputtipsQuery
import com.amap.api.services.help.Tip
import app.weather.ui.home.provider.SearchCityAdapter
import app.weather.ui.home.provider.SearchMapCityAdapter
import app.core.common.module.city.db.CityInfo as CityEntity
import appkit.weather.core.common.ext.applyStatusBarPadding
import appkit.weather.core.common.ext.getAppViewModel
import appkit.weather.core.common.ext.getControlConfig
import appkit.weather.core.common.ext.isActivityAlive
import appkit.weather.core.common.ext.reportClickDefault
import weatherapp.main.core.base.config.AdTypeConstants.AdPlacementConfig.PageNames
import app.feature.core.util.map.CityRepository
import app.common.base.ext.listOrEmpty
import app.common.base.ext.nN
import app.common.base.ext.runOnMainThread
import app.common.base.ext.setVisibleOrGone
import app.common.base.ext.showToastDefault
import app.common.base.viewmodel.ApiViewModel
import app.common.base.viewmodel.BaseVmActivity
import app.common.library.utils.KeyboardUtils
import app.common.library.utils.SimpleTextWatcher
import app.track.view.click.ClickTracker
import com.google.gson.Gson
import com.privovan.shunxin.R
import com.privovan.shunxin.databinding.ActivityCitySearchBinding
import com.privovan.shunxin.weather.db.AppDatabase
import com.privovan.shunxin.weather.net.bean.ControlBean
import com.privovan.shunxin.weather.net.bean.SearchResultBean
import com.privovan.shunxin.weather.net.bean.WeatherBean
import org.koin.android.ext.android.inject
import java.util.regex.Pattern

/**
 * City search page
 */
open class CitySearchActivity : BaseVmActivity<ApiViewModel>() {

    /**
     * Search results
     */
    var searchlist = ArrayList<SearchResultBean>()

    /**
     * Reports the first search only once
     */
    private var isSearchEnabled = true

    /**
     * Builds the screen and picks the list adapter once. Both adapters get searchlist itself, so
     * later clear/add calls plus notifyDataSetChanged refresh the rows. Each adapter also gets a
     * callback that returns the current trimmed input.
     */
    override fun initData(savedInstanceState: Bundle?) {
        binding.statusBar.applyStatusBarPadding()

        runOnMainThread {
            // A view must be focusable before requestFocus can succeed, so these flags are set
            // first and only then is the keyboard shown.
            binding.et.isFocusable = true
            binding.et.isFocusableInTouchMode = true
            binding.et.requestFocus()
            KeyboardUtils.showKeyboard(this, binding.et)
        }

        // If swtich_all is null, the whole chain is null and not equal to "2", so the map adapter
        // is used. If it is empty, a default SwtichAllBean supplies autonavi. Only autonavi == "2"
        // selects the database adapter.
        binding.searchList.adapter = if (getControlConfig().swtich_all?.let { if (it.isNotEmpty()) it[0] else ControlBean.SwtichAllBean() }?.autonavi == "2") {
            SearchCityAdapter(this,
                searchlist,
                R.layout.item_lv_city_list) {
                readSearchText()
            }
        } else {
            SearchMapCityAdapter(this,
                searchlist,
                R.layout.item_search_distinct) {
                readSearchText()
            }
        }
    }

    /**
     * Passed to the adapters so they can read the live query, trimmed of surrounding spaces.
     */
    private fun readSearchText(): String = binding.et.text.toString().trim()

    /**
     * Wires the text watcher, row clicks, the cancel button and keyboard dismissal after creation.
     */
    override fun afterCreate() {
        super.afterCreate()

        binding.et.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                // Visibility uses the raw text, so input made only of spaces shows the list while
                // the trimmed check below starts no search.
                binding.tvBg.setVisibleOrGone(binding.et.text.nN().isEmpty())
                binding.searchList.setVisibleOrGone(binding.et.text.nN().isNotEmpty())
                // Clearing the input also hides the empty view left by the last search.
                if (binding.et.text.nN().isEmpty()) binding.empty.setVisibleOrGone(false)
                if (binding.et.text.nN().trim().isNotEmpty()) {
                    // Choose the data source by the control switch
                    val searchDatabase =
                        getControlConfig().swtich_all?.let { if (it.isNotEmpty()) it[0] else ControlBean.SwtichAllBean() }?.autonavi == "2"
                    // Kept as the request key: a callback whose key differs from the text at
                    // answer time is dropped, so typing "bei" then "beij" ignores a late answer
                    // for "bei".
                    val key = binding.et.text.toString().trim()

                    if (searchDatabase) {
                        // The database callback can run more than once, because it is driven by
                        // LiveData observers. The key check filters out every run that no longer
                        // matches the input.
                        searchDbData(key) { searchKey, list ->
                            // Ignore results once the page is gone
                            if (this@CitySearchActivity.isActivityAlive()) {
                                // Ignore results of outdated input
                                if (searchKey == binding.et.text.toString().trim()) {
                                    // Rebuilds the list from the fields copied below. A null list
                                    // leaves it empty.
                                    searchlist.clear()
                                    list?.forEach {
                                        searchlist.add(SearchResultBean().apply {
                                            code = it.code
                                            name_search_cn = it.name_search_cn
                                            district_search_cn = it.district_search_cn
                                            name_cn = it.name_cn
                                            district_cn = it.district_cn
                                            prov_cn = it.prov_cn
                                        })
                                    }
                                    // Shows the empty view when there are no matches, including
                                    // the null list returned for unsupported input.
                                    binding.empty.setVisibleOrGone(searchlist.isEmpty())
                                    (binding.searchList.adapter as SearchCityAdapter).notifyDataSetChanged()
                                }
                            }
                        }
                    } else {
                        // Requests AMap input tips. The list passed back is the output of the map
                        // adapter's processData.
                        searchAMapData(key) { searchKey, list ->
                            // Ignore results once the page is gone
                            if (this@CitySearchActivity.isActivityAlive()) {
                                // Ignore results of outdated input
                                if (searchKey == binding.et.text.toString().trim()) {
                                    searchlist.clear()
                                    // A null list becomes empty, so the list is cleared and the
                                    // empty view shows.
                                    searchlist.addAll(list.listOrEmpty())
                                    binding.empty.setVisibleOrGone(searchlist.isEmpty())
                                    (binding.searchList.adapter as SearchMapCityAdapter).notifyDataSetChanged()
                                }
                            }
                        }
                    }

                    // Report the first search only once
                    if (isSearchEnabled) {
                        // isSearchEnabled makes this report fire only on the first non-blank edit
                        // in each activity instance.
                        reportClickDefault(PageNames.searchEvent())
                        isSearchEnabled = false
                    }
                }
            }
        })

        // Map rows are added only when their styleType is NAME_ADDRESS; other map rows do nothing.
        // Every tap is still reported on the last line.
        binding.searchList.setOnItemClickListener { parent, view, position, id ->
            ClickTracker.trackClick(view)
            // Add the selected city
            if (searchlist[position].type == SearchResultBean.MAP) {
                if (searchlist[position].styleType == SearchResultBean.NAME_ADDRESS) {
                    addCityFromResult(this, searchlist[position])
                }
            } else {
                // A null code is passed as "", which matters for the duplicate check in
                // addCityByCode.
                addCityByCode(this, searchlist[position].code ?: "", searchlist[position].name_cn.toString())
            }
            reportClickDefault(PageNames.searchItemClickEvent())
        }

        // Quit the interface, the button is blocked for a second
        binding.cancel.setOnClickListener {
            ClickTracker.trackClick(it)
            // Turned off before leaving so repeated taps cannot trigger a second back press.
            // Clicks are turned back on 1000 ms later through the view's message queue.
            it.isClickable = false
            onBackPressed()
            it.postDelayed({
                it.isClickable = true
            }, 1000L)
        }

        binding.imFull.setOnTouchListener { _, _ ->
            hideKeyboard(binding.et)
            // Returning false leaves the touch unconsumed, so the view's other handling still runs
            // after the keyboard is hidden.
            false
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        // Runs on every pause, so a visit that goes to the background and returns can upload the
        // same term again.
        reportSearch()
    }

    /**
     * Add a city found through the map search
     */
    private fun addCityFromResult(
        context: Activity,
        result: SearchResultBean,
    ) {
        // Duplicates are detected by region name here, because map results carry no region code.
        if (CityRepository.getCities().any {
                it.regionname == result.name_cn
            }) {
            showToastDefault("当前城市已存在")
        } else {
            // At most 9 cities
            if (CityRepository.getCities().size >= 9) {
                showToastDefault("最多只能添加9个城市")
            } else {
                val city = WeatherBean().apply {
                    regionname = result.name_cn.toString()
                    // The coordinates are stored as strings. fromMapSdk marks an entry located by
                    // coordinates rather than by regioncode.
                    latitude = result.lat.toString()
                    longitude = result.lon.toString()
                    refreshTime = System.currentTimeMillis()
                    fromMapSdk = true
                }
                CityRepository.addCity(city)
                // Result code 200 with the incoming intent tells the opening screen that a city
                // was added. The page then closes.
                context.setResult(200, context.intent)
                context.finish()
            }
        }
    }

    /**
     * Add a city from the regional database
     */
    private fun addCityByCode(
        context: Activity,
        code: String,
        name_cn: String,
    ) {
        // Duplicates are detected by region code. An empty code matches any stored city whose
        // regioncode is also empty.
        if (CityRepository.getCities().any {
                it.regioncode == code
            }) {
            showToastDefault("当前城市已存在")
        } else {
            // At most 9 cities
            if (CityRepository.getCities().size >= 9) {
                showToastDefault("最多只能添加9个城市")
            } else {
                val city = WeatherBean().apply {
                    regioncode = code
                    regionname = name_cn
                    refreshTime = System.currentTimeMillis()
                }
                CityRepository.addCity(city)
                context.setResult(200, context.intent)
                context.finish()
            }
        }
    }

    /**
     * Search the local database for the keyword
     */
    private fun searchDbData(
        keyword: String = "",
        searchFunc: ((keyword: String, list: List<CityEntity>?) -> Unit),
    ) {
        // Empty input yields no results
        if (keyword.isEmpty()) {
            searchFunc.invoke(keyword, null)
            return
        }
        // Only the first character picks the query: a Latin letter searches pinyin and a CJK
        // ideograph searches names. Any other first character, such as a digit, reports a null
        // list, which the caller treats as no results.
        if (Pattern.compile("[a-zA-Z]").matcher(keyword.substring(0, 1)).matches()) {
            // Wrapping the keyword in % asks the DAO for a match anywhere in the text. If the name
            // query returns an empty list, the province query is run instead.
            AppDatabase.cityDao().findCitiesByNameEn("%$keyword%").observe(this,
                Observer { list: List<CityEntity> ->
                    // Fall back to the second query when nothing is found
                    if (list.isEmpty()) {
                        AppDatabase.cityDao()
                            .findCitiesByProvinceEn("%$keyword%").observe(this,
                                Observer { result: List<CityEntity> ->
                                    searchFunc(keyword, result)
                                })
                    } else {
                        searchFunc(keyword, list)
                    }
                })

        } else if (Pattern.compile("[\u4e00-\u9fa5]").matcher(keyword.substring(0, 1)).matches()) {
            AppDatabase.cityDao().searchCities("%$keyword%").observe(this,
                Observer { list: List<CityEntity> ->
                    searchFunc(keyword, list)
                })
        } else {
            searchFunc.invoke(keyword, null)
        }
    }

    /**
     * Query AMap input tips
     */
    private fun searchAMapData(
        key: String = "",
        searchFunc: ((keyword: String, list: List<SearchResultBean>?) -> Unit),
    ) {
        // Results come back later in the listener, which registers the request key so stale
        // answers can be dropped.
        val inputTips = Inputtips(this, InputtipsQuery(key, ""))
        inputTips.setInputtipsListener(object : Inputtips.InputtipsListener {
            override fun onGetInputtips(list: MutableList<Tip>?, p1: Int) {
                val results = ArrayList<SearchResultBean>()
                list?.forEach {
                    // Only tips with a point and a non-empty district, name and address are kept.
                    // The status code in p1 is not checked, and a null list gives an empty result.
                    if (it.point != null
                        && it.district.isNotEmpty()
                        && it.name.isNotEmpty()
                        && it.address.isNotEmpty()
                    ) {
                        SearchResultBean().apply {
                            district_cn = it.district
                            name_cn = it.name
                            address = it.address
                            lat = it.point.latitude
                            lon = it.point.longitude
                            type = SearchResultBean.MAP
                            results.add(this)
                        }
                    }
                }
                val mapAdapter =
                    (binding.searchList.adapter as SearchMapCityAdapter)
                // Reads the adapter from binding, so it assumes the map adapter was installed in
                // initData.
                searchFunc(key, mapAdapter.processData(results))
            }
        })
        // Sends the request without blocking. onGetInputtips receives the answer.
        inputTips.requestInputtipsAsyn()
    }

    /**
     * Report the search content
     */
    private fun reportSearch() {
        // The first cached city decides the report. If the cache is empty, a fresh WeatherBean is
        // checked instead.
        val cities = CityRepository.getCachedCities()
        val weatherBean = if (!cities.isNullOrEmpty()) cities[0] else WeatherBean()
        // Skip reporting when the first cached city carries a tc value
        if (weatherBean.tc.length > 0) return

        // Get the search term
        val search = binding.et.text?.trim().toString()

        // Blank input uploads nothing.
        if (search.isNotEmpty()) {
            val logContentMap = ArrayMap<String, String>()
            logContentMap["time"] = System.currentTimeMillis().toString()
            logContentMap["apptypeid"] = "YOUR_APP_TYPE_ID"
            logContentMap["version"] = "2.1.9"
            logContentMap["searched_content"] = search
            // Taken from searchlist at pause time: "1" when any row is shown, "0" otherwise.
            logContentMap["search_results"] = if (searchlist.isNotEmpty()) "1" else "0"
            // The map is serialized by Gson into a JSON object and uploaded with log type "1".
            getAppViewModel().uploadLog(
                "1",
                Gson().toJson(logContentMap)
            )
        }
    }

    /**
     * Hides the soft keyboard of the given field. It does nothing if no InputMethodManager is
     * available.
     */
    fun hideKeyboard(editText: EditText) {
        // Obtain the input method manager for keyboard control
        val imm: InputMethodManager? =
            editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        // Ask the IME to close the keyboard of the given view
        imm?.hideSoftInputFromWindow(editText.windowToken, 0)
    }

    /**
     * Inflated on first access, and that first access also sets it as the content view. Any early
     * read of binding therefore installs the layout.
     */
    private val binding: ActivityCitySearchBinding by lazy {
        ActivityCitySearchBinding.inflate(layoutInflater).apply {
            setContentView(root)
        }
    }

    /**
     * Supplied by Koin and returned as this activity's view model.
     */
    private val apiViewModel: ApiViewModel by inject()

    override fun getBinding(): ViewBinding = binding

    override fun getViewModel(): ApiViewModel = apiViewModel
}
