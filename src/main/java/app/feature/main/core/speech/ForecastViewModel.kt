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

    override fun onCleared() {
        super.onCleared()
    }
}
