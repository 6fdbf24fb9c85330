/*
 * Shows FortyCalendarInfo entries in a seven-column grid and tracks which one is selected. A tap
 * clears the previous entry's flag, stores the new index in selectedIndex, redraws the grid and
 * hands the tapped entry to the host FortyWeatherActivity's refreshCalendar. submitList and
 * clearSelection are called from outside and keep selectedIndex in step with the adapter's list.
 */
package app.client.main.weather.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.privovan.shunxin.R
import com.privovan.shunxin.databinding.FragmentFortyCalendarBinding
import com.privovan.shunxin.information.bean.FortyCalendarInfo
import app.weather.ui.home.provider.CalendarAdapter
import app.weather.ui.main.activity.FortyWeatherActivity
import app.common.base.viewmodel.ApiViewModel
import app.lib.core.fragment.BaseVmFragment
import app.common.base.ext.runSafely
import org.koin.android.ext.android.inject

class FortyCalendarFragment :
    BaseVmFragment<ApiViewModel, FragmentFortyCalendarBinding>(R.layout.fragment_forty_calendar) {

    private var position: Int = 0
    private var adapter: CalendarAdapter? = null
    override val vm: ApiViewModel by inject()
    /**
     * Index of the selected entry in adapter.list, or -1 when no entry is selected.
     */
    private var selectedIndex = -1

    override fun createBinding(inflater: LayoutInflater, viewGroup: ViewGroup?): FragmentFortyCalendarBinding {
        return FragmentFortyCalendarBinding.inflate(inflater, viewGroup, false)
    }

    override fun initView() {
        runSafely {
            (arguments ?: Bundle::class.java.newInstance()).apply {
                position = this.getInt("position")
            }
        }
        adapter = CalendarAdapter()
        // Seven columns, so each row of the grid holds seven entries.
        binding.rvCalendar.layoutManager = GridLayoutManager(activity, 7)
        binding.rvCalendar.adapter = adapter
        adapter?.setItemListener(object : CalendarAdapter.CalendarItemListener {
            override fun onItemSelected(position: Int, bean: FortyCalendarInfo) {
                // Only the old entry's isSelect is cleared here; the tapped entry's flag is not
                // set in this method. Example: with selectedIndex 3, tapping index 5 clears entry
                // 3 and stores 5, while tapping 5 again skips this block but still redraws and
                // calls refreshCalendar.
                if (selectedIndex != position) {
                    // 取消上一个选中项的选中状态
                    if (selectedIndex != -1) {
                        adapter?.list?.get(selectedIndex)?.let {
                            it.isSelect = false
                        }
                    }
                    // 记录新的选中位置
                    selectedIndex = position
                }
                // 无论是否切换都刷新列表
                adapter?.notifyDataSetChanged()
                findWeatherActivity()?.apply {
                    refreshCalendar(bean)
                }
            }
        })
    }

    private fun findWeatherActivity(): FortyWeatherActivity? {
        // Returns null unless the host is a FortyWeatherActivity, in which case a tap only redraws
        // the grid.
        if (activity != null && activity is FortyWeatherActivity) {
            return activity as FortyWeatherActivity
        }
        return null
    }

    fun clearSelection() {
        if (selectedIndex != -1) {
            adapter?.list?.get(selectedIndex)?.let {
                it.isSelect = false;
            }
            adapter?.notifyDataSetChanged()
            selectedIndex = -1
        }
    }

    fun submitList(list: List<FortyCalendarInfo>) {
        // Replacing the list takes selectedIndex from its selected day (-1 when none).
        selectedIndex = list.indexOfFirst { it.isSelect }
        adapter?.list = list;
    }
}
