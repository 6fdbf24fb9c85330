package app.module.weather.ui.helper

import android.content.Context
import app.common.library.utils.SpHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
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
                    .onEach { if (it.title.isNullOrEmpty()) it.title = it.code }
            }
        } catch (e: Exception) {
            emptyList()
        }
    }
}
