package app.module.weather.ui.helper

import android.content.Context
import app.common.library.utils.SpHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.privovan.shunxin.information.bean.AllChannelBean
import com.privovan.shunxin.information.bean.TabBean

/**
 * 资讯频道：AppViewModel 按云控 info_stream 保存的本地频道顺序（"sp_info_local_order_channel"，
 * TabBean 列表的 JSON）。没有保存或无法解析时为空列表。
 */
object TabChannelHelper {
    private const val KEY_LOCAL_ORDER = "sp_info_local_order_channel"

    fun getTabs(context: Context): List<TabBean> {
        return try {
            val json = SpHelper.getObject(KEY_LOCAL_ORDER, String::class.java)
            if (json.isNullOrEmpty()) {
                emptyList()
            } else {
                Gson().fromJson<List<TabBean>>(json, object : TypeToken<List<TabBean>>() {}.type)
                    .orEmpty().filter { !it.code.isNullOrEmpty() }
                    .onEach { if (it.title.isNullOrEmpty()) it.title = channelTitle(it.code) ?: it.code }
            }
        } catch (e: Exception) {
            emptyList()
        }
    }

    /** 保存用户编辑后的频道顺序（频道编辑） */
    fun saveTabs(tabs: List<TabBean>) {
        SpHelper.putObject(KEY_LOCAL_ORDER, Gson().toJson(tabs))
    }

    /** 全部频道（AppViewModel 按 /info/channel/all 保存的 "sp_info_all_channel"）；没有时为空 */
    fun allChannels(): List<TabBean> = try {
        SpHelper.getObject("sp_info_all_channel", AllChannelBean.DataBeanX::class.java)?.data.orEmpty()
            .filter { !it.code.isNullOrEmpty() }
            .map { TabBean().apply { code = it.code; title = it.title ?: it.code } }
    } catch (e: Exception) {
        emptyList()
    }

    private fun channelTitle(code: String?): String? = allChannels().firstOrNull { it.code == code }?.title
}
