package app.feature.main.core.speech

import android.view.View
import com.privovan.shunxin.weather.net.bean.WeatherBean
import com.privovan.shunxin.weather.livedata.ObservableValue
import app.common.base.viewmodel.ApiViewModel

/**
 * Holds per-page state; flags start false and numbers start at zero until the page sets them.
 */
class ForecastViewModel : ApiViewModel() {

    //当前页面
    var pageIndex = 0
    //标识当前界面 Root View
    var rootView: View? = null
    //标识当前界面是否正在加载数据
    var loading = false
    /**
     * 标识当前界面上次刷新时间
     */
    var lastUpdateTime = 0L
    var error = false
    var weatherData = ObservableValue<WeatherBean>()

    // 页面对应的城市序号（参数 "index"，-1 表示未给出）
    var index = -1
    // 首次加载失败时从 ViewStub 展开的网络错误页，展开一次后复用
    var errorView: View? = null
    // 15 天列表是否已展开全部（否则只显示前 7 天）
    var fifteenExpanded = false
    // 上次绘制 24 小时与 15 天列表时数据的 refreshTime
    var lastRefreshTime = 0L
    // 本地缓存的城市天气是否已放入 weatherData
    var cacheLoaded = false

    override fun onCleared() {
        super.onCleared()
    }
}
