package app.weather.ui.home.provider

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.privovan.shunxin.R
import com.privovan.shunxin.weather.net.bean.SearchResultBean

/**
 * 城市搜索页的城市库结果：每行是「地点，所属城市，省份」（与上一级同名的部分省去），
 * 其中与搜索词相同的文字标为主题色。keyword 读当前的搜索词。
 */
class SearchCityAdapter(
    private val context: Context,
    private val datas: List<SearchResultBean>,
    private val layoutId: Int,
    private val keyword: () -> String
) : BaseAdapter() {

    override fun getCount(): Int = datas.size

    override fun getItem(position: Int): SearchResultBean = datas[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(layoutId, parent, false)
        val bean = datas[position]
        val parts = ArrayList<String>()
        listOf(bean.name_cn, bean.district_cn, bean.prov_cn).forEach {
            if (!it.isNullOrEmpty() && parts.lastOrNull() != it) parts.add(it)
        }
        view.findViewById<TextView>(R.id.tv_name).text = highlight(parts.joinToString("，"), keyword())
        return view
    }

    companion object {
        /** text 里每处与 key 相同（不分大小写）的文字标色 */
        fun highlight(text: String, key: String): CharSequence {
            val spannable = SpannableString(text)
            if (key.isEmpty()) return spannable
            var index = text.indexOf(key, ignoreCase = true)
            while (index >= 0) {
                spannable.setSpan(
                    ForegroundColorSpan(Color.parseColor("#FF2E8BFF")),
                    index, index + key.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                index = text.indexOf(key, index + key.length, ignoreCase = true)
            }
            return spannable
        }
    }
}
