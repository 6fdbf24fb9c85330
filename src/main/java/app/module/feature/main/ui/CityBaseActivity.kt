/*
 * Shows one level of the city picker grid from appViewModel.districtList, leaving out rows without
 * a real code. At floor 2 a tap queries the database for the city's districts. It then either
 * picks the city or stores the districts in districtList and opens another instance at floor 3
 * with request 888. At floor 3 a tap picks the district through CityViewModel.pickCity. A 200
 * result from the child is passed on as this screen's own result.
 */
package app.module.feature.main.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.GridView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import app.common.base.ext.showToast
import app.common.base.viewmodel.BaseVmActivity
import app.core.common.module.city.db.CityInfo
import app.router.core.api.launcher.Router
import app.weather.core.feature.viewmodel.CityViewModel
import app.weather.ui.home.provider.DistrictAdapter
import appkit.weather.core.common.ext.appViewModel
import appkit.weather.core.common.ext.applyStatusBarPadding
import appkit.weather.core.common.ext.reportClickDefault
import com.privovan.shunxin.R
import com.privovan.shunxin.weather.db.AppDatabase
import org.koin.android.ext.android.getKoin
import weatherapp.main.core.base.config.AdTypeConstants

/**
 * 选城市的第二、三级（City2ndActivity）：floor "2" 列出所选省的市（行来自 appViewModel.districtList），
 * 点一个市时有下属区县就进入 floor "3" 列出区县，没有就直接选中这个市；floor "3" 点区县即选中。
 * 选中后以 200 结束，选城市页随之结束。
 */
abstract class CityBaseActivity : BaseVmActivity<CityViewModel>() {

    private val viewModelLazy = lazy { getKoin().get<CityViewModel>(CityViewModel::class, null, null) }
    private var root: View? = null
    private var floor: String = "2"
    /**
     * Detaches the observer of the pending district query. It is replaced or cleared so that only
     * one query listens at a time.
     */
    private var stopCityQuery: (() -> Unit)? = null

    override fun getViewModel(): CityViewModel = viewModelLazy.value

    /**
     * The layout is inflated once and cached in root, so every getBinding call returns the same
     * view.
     */
    override fun getBinding(): ViewBinding = ViewBinding { root ?: layoutInflater.inflate(R.layout.activity_city2nd, null).also { root = it } }

    open fun findViewCached(id: Int): View? = findViewById(id)

    override fun initData(savedInstanceState: Bundle?) {
        setContentView(getBinding().root)
        findViewCached(R.id.status_bar)?.applyStatusBarPadding()
        floor = intent.getStringExtra("floor") ?: "2"
        (findViewCached(R.id.city) as TextView).text = intent.getStringExtra("city").orEmpty()
        findViewCached(R.id.im_back)?.setOnClickListener { finish() }
        // Rows whose code is null, empty or the literal "NULL" are dropped before display.
        val rows = appViewModel.districtList.filter { !it.code.isNullOrEmpty() && it.code != "NULL" }
        // 第二级每个市一格（按市名去重），第三级每个区县一格
        val items = if (floor == "3") rows.distinctBy { it.code } else rows.distinctBy { it.district_cn }
        (findViewCached(R.id.gv) as GridView).adapter =
            DistrictAdapter(this, items, R.layout.item_gv_local, floor) { position, bean ->
                reportClickDefault(AdTypeConstants.PageNames.cityListPage, (position + 1).toString())
                if (floor == "3") pick(bean, bean.name_cn) else openCity(bean)
            }
    }

    /** 市：有下属区县时进入第三级，否则选中这个市 */
    private fun openCity(bean: CityInfo) {
        val cityName = bean.district_cn.orEmpty()
        // Detaches any query still pending from an earlier tap, so two quick taps do not both act.
        stopCityQuery?.invoke()
        // The LIKE pattern matches any district_cn that contains the name, so the results are
        // narrowed to an exact district_cn below.
        val query = AppDatabase.cityDao().findCitiesByDistrict("%$cityName%")
        stopCityQuery = { query.removeObservers(this) }
        query.observe(this) { list ->
            stopCityQuery?.invoke()
            stopCityQuery = null
            val rows = list.orEmpty().filter { !it.code.isNullOrEmpty() && it.code != "NULL" && it.district_cn == cityName }
            // When no row's name_cn differs from the city name (only the city's own row, or no
            // rows at all), the city is picked directly. It uses the first row, or the tapped bean
            // if nothing matched.
            if (rows.none { it.name_cn != cityName }) {
                pick(rows.firstOrNull() ?: bean, cityName)
            } else {
                // districtList hands the districts to the floor-3 instance, which reads it in
                // initData.
                appViewModel.districtList = rows
                Router.getInstance().build("/main/City2ndActivity")
                    .withString("city", cityName)
                    .withString("floor", "3")
                    .navigation(this, 888)
            }
        }
    }

    /**
     * An empty code shows a toast and picks nothing. Otherwise the given name is used, falling
     * back to the row's name_cn.
     */
    private fun pick(bean: CityInfo, name: String?) {
        val code = bean.code.orEmpty()
        if (code.isEmpty()) {
            showToast("暂不支持该地区")
            return
        }
        getViewModel().pickCity(this, code, name.orEmpty().ifEmpty { bean.name_cn.orEmpty() })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 第三级选中了区县：把结果（选中城市的位置）一并带回选城市页
        if (requestCode == 888 && resultCode == 200) {
            // The child's position extra, 0 if missing, is copied into this activity's own intent,
            // which is then returned as the result data.
            intent.putExtra("position", data?.getIntExtra("position", 0) ?: 0)
            setResult(200, intent)
            finish()
        }
    }
}
