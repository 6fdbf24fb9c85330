package app.module.weather.common.info

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.privovan.shunxin.information.InfoStreamFragment
import com.privovan.shunxin.information.bean.TabBean

/**
 * 天气页底部资讯流的频道页：每个频道一页，页标题为频道名；频道页的 Fragment 带 "code" 与
 * "title" 参数。setTabs 之前没有页面。
 */
class InfoPagerAdapter(fm: FragmentManager) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val tabs = ArrayList<TabBean>()

    fun setTabs(list: List<TabBean>) {
        tabs.clear()
        tabs.addAll(list)
        notifyDataSetChanged()
    }

    override fun getCount(): Int = tabs.size

    override fun getItem(position: Int): Fragment =
        InfoStreamFragment.newInstance(tabs[position].code, tabs[position].title)

    // 频道重排后各页按新顺序重建
    override fun getItemPosition(obj: Any): Int = POSITION_NONE

    override fun getPageTitle(position: Int): CharSequence? = tabs[position].title
}
