/*
 * Opens the next level of city selection for a tapped province. It searches the city table with a
 * wildcard pattern, stores province-distinct rows in the shared view model as allChannels, and
 * starts City2ndActivity with request code 888. With exactly one distinct province it runs a
 * second search by name and opens floor 3 only if name-distinct results exist. With several
 * provinces it opens floor 2 directly.
 */
package com.selritro.weather.weather.activity

import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.bytedance.applog.c.a_2
import com.melrivik.baselibrary.ext.safeList
import com.selritro.weather.weather.app.AppHolder
import com.selritro.weather.weather.db.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 省份点击事件
 */
class ProvinceClickListener(
    private val singleClickView: View,
    private val interval: Long,
    private val province: CitySelectActivity.ProvinceAdapter,
    private val cityName: String?
) : View.OnClickListener {

    override fun onClick(v: View) {
        a_2.onClick(v)
        v.isClickable = false
        // LiveData is observed with the activity as lifecycle owner, so results are delivered only
        // while it is active and observers are dropped when it is destroyed.
        province.activity.lifecycleScope.launch(Dispatchers.Main) {
            // Wrapping the name in % on both sides lets the query match any row that contains the
            // name anywhere.
            AppDatabase.cityDao().searchCities(cityName = "%${cityName}%")
                .observe(province.activity) {
                    // 按省份去重，只有一个省份时再按城市名继续查找
                    AppHolder.appViewModel().allChannels = it.distinctBy {
                        it.province
                    }.toMutableList()
                    if (safeList(AppHolder.appViewModel().allChannels).isNotEmpty()
                        && safeList(AppHolder.appViewModel().allChannels).size == 1) {
                        // The third-level results go into localChannels before the non-empty check
                        // decides whether to navigate.
                        AppDatabase.cityDao()
                            .searchCitiesByName(cityName = "%${cityName}%")
                            .observe(province.activity) { local ->
                                // 寻找城市第三级
                                AppHolder.appViewModel().localChannels =
                                    local.distinctBy { it.name }.toMutableList()
                                if (!safeList(AppHolder.appViewModel().localChannels).isEmpty()) {
                                    Intent().apply {
                                        putExtra("city", cityName)
                                        putExtra("floor", "3")
                                        setClass(province.activity, City2ndActivity::class.java)
                                        province.activity.startActivityForResult(this,
                                            888)
                                    }
                                }
                            }
                    } else if (!safeList(AppHolder.appViewModel().allChannels).isEmpty()) {
                        // 寻找城市第二级
                        Intent().apply {
                            // More than one distinct province skips the name search and opens
                            // floor 2 with the same city extra.
                            putExtra("city", cityName)
                            putExtra("floor", "2")
                            setClass(province.activity, City2ndActivity::class.java)
                            province.activity.startActivityForResult(this, 888)
                        }
                    }
                }
        }
        // The view is re-enabled on a timer, whether or not the asynchronous searches have
        // returned.
        v.postDelayed({ v.isClickable = true }, interval)
    }
}
