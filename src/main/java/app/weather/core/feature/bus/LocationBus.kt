package app.weather.core.feature.bus

import com.privovan.shunxin.weather.livedata.ObservableValue
import com.privovan.shunxin.weather.net.bean.Location

/**
 * 定位结果的分发：每个等待定位的页面以自己的名字（如 localClassName）取一个 LiveData，
 * 定位方用 post 把结果送给它。页面结束时用 removeLiveData 去掉。
 */
object LocationBus {
    private val liveDatas = HashMap<String, ObservableValue<Location>>()

    /** key 的 LiveData；还没有时新建一个 */
    @Synchronized
    fun liveDataFor(key: String): ObservableValue<Location>? =
        liveDatas.getOrPut(key) { ObservableValue() }

    /** 把定位结果送给 key 的页面；页面不在时不做事 */
    @Synchronized
    fun post(key: String, location: Location) {
        liveDatas[key]?.postValue(location)
    }

    @Synchronized
    fun removeLiveData(key: String) {
        liveDatas.remove(key)
    }
}
