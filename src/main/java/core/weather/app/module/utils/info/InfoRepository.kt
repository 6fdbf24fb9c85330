/*
 * Wraps the info API calls in launchCoroutine, and each call passes its result to the given
 * ApiCallback. getInfoTabs also stores the response text under INFO_TABS_KEY before handing the
 * response on.
 */
package core.weather.app.module.utils.info

import app.common.library.utils.SpHelper
import appkit.weather.core.common.ext.getApiService
import appkit.weather.core.common.ext.launchCoroutine
import com.melrivik.thirdlibrary.net.callback.ApiCallback
import com.privovan.shunxin.information.bean.AllChannelBean

/**
 * 资讯频道数据。
 */
object InfoRepository {
    /** 最近一次取到的资讯标签页（JSON） */
    const val INFO_TABS_KEY = "sp_info_tabs"

    /** 取全部资讯频道，结果交给 callback（主线程） */
    fun getInfoAllChannel(callback: ApiCallback<AllChannelBean>) {
        launchCoroutine({ getApiService().getInfoAllChannel() }, callback)
    }

    /** 取频道 channel 第 page 页（从 1 起）的文章，交给 callback（主线程） */
    fun getInfoNews(channel: String, page: Int, callback: ApiCallback<com.privovan.shunxin.information.bean.InfoBean>) {
        launchCoroutine({ getApiService().getInfoNews(channel, page) }, callback)
    }

    /** 取资讯标签页，保存后交给 callback（主线程） */
    fun getInfoTabs(callback: ApiCallback<Any>) {
        launchCoroutine<Any>({
            val tabs = getApiService().getInfoTabs()
            // The text is stored only after the request returns without throwing, and it is saved
            // through toString whatever type the API gives back.
            SpHelper.putValue(INFO_TABS_KEY, tabs.toString())
            tabs
        }, callback)
    }
}
