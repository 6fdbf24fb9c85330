package app.weather.ui.home.provider

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.privovan.shunxin.R
import com.privovan.shunxin.weather.net.bean.SearchResultBean
import app.common.base.ext.setVisibleOrGone

/**
 * 城市搜索页的地图输入提示结果。processData 把提示按区县分组：每组先是一行区县标题
 * （styleType DIVIDER_DISTRICT），再是该区县的各条提示（styleType NAME_ADDRESS，名称与地址）。
 * 只有提示行可点选。keyword 读当前的搜索词，名称里与它相同的文字标色。
 */
class SearchMapCityAdapter(
    private val context: Context,
    private val datas: List<SearchResultBean>,
    private val layoutId: Int,
    private val keyword: () -> String
) : BaseAdapter() {

    /** 按区县分组并加上各组的标题行；组的先后与区县首次出现的先后相同 */
    fun processData(results: List<SearchResultBean>): List<SearchResultBean> {
        val list = ArrayList<SearchResultBean>()
        results.groupBy { it.district_cn.orEmpty() }.forEach { (district, tips) ->
            list.add(SearchResultBean().apply {
                district_cn = district
                type = SearchResultBean.MAP
                styleType = SearchResultBean.DIVIDER_DISTRICT
            })
            tips.forEach {
                it.type = SearchResultBean.MAP
                it.styleType = SearchResultBean.NAME_ADDRESS
                list.add(it)
            }
        }
        return list
    }

    override fun getCount(): Int = datas.size

    override fun getItem(position: Int): SearchResultBean = datas[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(layoutId, parent, false)
        val bean = datas[position]
        val isTitle = bean.styleType == SearchResultBean.DIVIDER_DISTRICT
        val district = view.findViewById<TextView>(R.id.tv_district)
        val name = view.findViewById<TextView>(R.id.tv_name)
        val address = view.findViewById<TextView>(R.id.tv_address)
        district.setVisibleOrGone(isTitle)
        name.setVisibleOrGone(!isTitle)
        address.setVisibleOrGone(!isTitle)
        if (isTitle) {
            district.text = bean.district_cn
        } else {
            name.text = SearchCityAdapter.highlight(bean.name_cn.orEmpty(), keyword())
            address.text = bean.address
        }
        return view
    }
}
