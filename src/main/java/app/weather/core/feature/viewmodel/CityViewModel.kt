package app.weather.core.feature.viewmodel

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import app.common.base.ext.showToast
import app.common.base.viewmodel.ApiViewModel
import app.core.common.module.city.db.CityInfo
import app.feature.core.util.map.WeatherIconMapper
import appkit.weather.core.common.ext.controlConfig
import appkit.weather.core.common.ext.getApiService
import com.melrivik.thirdlibrary.net.callback.ApiCallback
import com.privovan.shunxin.weather.net.bean.ControlBean
import com.privovan.shunxin.weather.net.bean.IpLocation
import com.privovan.shunxin.weather.net.bean.WeatherBean

/**
 * 选城市页（CitySelectActivity）的数据：热门城市（云控 hot_city）、省份表、按 IP 得到的位置，
 * 以及选中一个城市时把它加进用户的城市（WeatherIconMapper）。
 */
class CityViewModel : ApiViewModel() {

    companion object {
        /** 用户最多保存的城市数 */
        const val MAX_CITY = 9

        private val PROVINCES = arrayOf(
            "北京", "天津", "上海", "重庆", "河北", "山西", "辽宁", "吉林", "黑龙江", "江苏", "浙江",
            "安徽", "福建", "江西", "山东", "河南", "湖北", "湖南", "广东", "海南", "四川", "贵州",
            "云南", "陕西", "甘肃", "青海", "台湾", "内蒙古", "广西", "西藏", "宁夏", "新疆", "香港", "澳门"
        )
    }

    /** 热门城市（热门城市表格的数据，loadCityData 填入） */
    val hotCities: MutableList<ControlBean.HotCityBean> = mutableListOf()

    /** 省份表格的数据：title 为省名，code 为空 */
    val provinceList: List<ControlBean.HotCityBean> = PROVINCES.map { name ->
        ControlBean.HotCityBean().apply { title = name }
    }

    /** 按 IP 得到的位置；请求失败时不变 */
    val ipLocation = MutableLiveData<IpLocation>()

    /** IP 位置在城市库里对应的行（默认城市弹窗用第一行）；没有时为 null */
    var selectedCity: List<CityInfo>? = null

    /** 按 IP 取大致位置 */
    fun loadIpLocation() {
        callNativeApi({ getApiService().getIpLocation() }, object : ApiCallback<IpLocation>() {
            override fun onSuccess(result: IpLocation?) {
                if (result != null) ipLocation.value = result
            }
        })
    }

    /** 热门城市取自云控配置 */
    fun loadCityData() {
        hotCities.clear()
        hotCities.addAll(controlConfig.hot_city.orEmpty().filter { it.code.isNotEmpty() && it.title.isNotEmpty() })
    }

    /** IP 所在的市在城市库里的行 */
    fun showCityList(list: List<CityInfo>?) {
        selectedCity = list.orEmpty().filter { !it.code.isNullOrEmpty() && it.code != "NULL" }.ifEmpty { null }
    }

    /** 只知道 IP 所在的省时：该省的行，省会（市名与省名相同或排在最前的一行）在前 */
    fun showProvinceList(list: List<CityInfo>?) {
        val rows = list.orEmpty().filter { !it.code.isNullOrEmpty() && it.code != "NULL" }
        selectedCity = rows.sortedByDescending { it.name_cn == it.district_cn }.ifEmpty { null }
    }

    /**
     * 选中 code/name 这个城市：加进用户的城市并以 200 结束选城市的页面，回到首页后天气页显示它。
     * 已经加过时只回到首页；城市已满时提示而不加。
     */
    fun pickCity(activity: Activity, code: String, name: String) {
        val list = WeatherIconMapper.getCityList()
        var position = list.indexOfFirst { it.regioncode.isNotEmpty() && it.regioncode == code }
        if (position < 0) {
            if (list.count { it.regioncode.isNotEmpty() } >= MAX_CITY) {
                showToast("最多只能添加${MAX_CITY}个城市")
                return
            }
            // 没能定位出来的定位城市（没有城市代码）不再留着：选了城市就看选的城市
            if (list.any { it.isLocation && it.regioncode.isEmpty() }) {
                WeatherIconMapper.saveCityList(list.filterNot { it.isLocation && it.regioncode.isEmpty() })
            }
            WeatherIconMapper.addWeather(WeatherBean().apply {
                regioncode = code
                regionname = name
                refreshTime = System.currentTimeMillis()
            })
            position = WeatherIconMapper.getCityList().indexOfFirst { it.regioncode == code }
        }
        val intent = activity.intent
        intent.putExtra("position", position)
        activity.setResult(200, intent)
        activity.finish()
    }
}
