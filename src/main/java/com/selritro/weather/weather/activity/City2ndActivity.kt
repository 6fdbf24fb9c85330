/*
 * Lets the user pick a city or district to add to the cached weather list, with one level of
 * picking per screen. The "floor" extra chooses the source list: "2" shows every channel in the
 * shared view model, and any other value shows its local channels. At floor "3" a tap adds a
 * WeatherBean at once. At other floors a tap first queries the database for the city's districts,
 * then either adds the city or opens another copy of this screen at floor "3". Result code 200
 * travels back through onActivityResult, so each parent level finishes after its child adds a
 * city.
 */
package com.selritro.weather.weather.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.melrivik.baselibrary.adapter.CommonAdapter
import com.melrivik.baselibrary.base.BaseActivity
import com.melrivik.baselibrary.ext.nonNullList
import com.melrivik.baselibrary.ext.post
import com.melrivik.baselibrary.ext.toast
import com.melrivik.baselibray.adapter.holder.ViewHolder
import com.melrivik.baselibray.wegdit.shapview.ShapeView
import com.selritro.weather.R
import com.selritro.weather.weather.app.AppHolder
import com.selritro.weather.weather.cache.WeatherCache
import com.selritro.weather.weather.db.AppDatabase
import com.selritro.weather.weather.db.entity.CityEntity
import com.selritro.weather.weather.ext.setLabel
import com.selritro.weather.weather.net.bean.WeatherBean
import kotlinx.android.synthetic.main.activity_city2nd.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class City2ndActivity : BaseActivity() {

    /**
     * Picking level, read from the launching intent in initData and checked again by the adapter
     * and the click handler.
     */
    private var floor: String = "0"

    override fun getLayoutId(): Int {
        return R.layout.activity_city2nd
    }

    override fun initData(savedInstanceState: Bundle?) {
        setTitleBar("添加城市")
        floor = intent.getStringExtra("floor")
        post {
            city.text = intent.getStringExtra("city")
        }
        if (floor == "2") {
            gv.adapter = CityAdapter(
                this,
                AppHolder.viewModel.allChannels.nonNullList().toMutableList(),
                R.layout.item_gv_local
            )
        } else {
            gv.adapter = CityAdapter(
                this,
                AppHolder.viewModel.localChannels.nonNullList().toMutableList(),
                R.layout.item_gv_local
            )
        }
    }

    inner class CityAdapter(
        context: Context, datas: MutableList<CityEntity>, layoutId: Int
    ) : CommonAdapter<CityEntity>(context, datas, layoutId) {

        override fun convert(holder: ViewHolder, bean: CityEntity, position: Int) {
            val findView = holder.getView<ShapeView>(R.id.name)
            // Cells whose code already matches a cached bean's regioncode are drawn in the
            // highlight colours.
            val findFirst =
                WeatherCache.weatherBeans.any { it.regioncode == bean.code }
            if (findFirst) {
                findView.setTextColor(Color.parseColor("#FF2BB5FF"))
                val config = findView.getConfig()
                config.bgColor = Color.parseColor("#FFEAF7FF")
                findView.applyConfig(config)
            }

            // Floor "3" lists districts, so cells are labelled by districtName, while other floors
            // are labelled by cityName.
            if (floor == "3") {
                findView.setLabel(4, bean.districtName.toString())
            } else {
                findView.setLabel(4, bean.cityName.toString())
            }


            findView.setOnClickListener {
                it.isClickable = false
                if (floor == "3") {
                    val findFirst =
                        WeatherCache.weatherBeans.any {
                            it.regioncode == bean.code
                        }
                    if (findFirst) {
                        toast("当前城市已添加")
                    } else {
                        // The cached list holds at most nine entries, so a new one is refused when
                        // it is full.
                        if (WeatherCache.weatherBeans.size == 9) {
                            toast("最多只能添加9个城市")
                        } else {
                            val weatherBean = WeatherBean()
                            weatherBean.setRegioncode(bean.code.toString())
                            weatherBean.setRegionname(bean.districtName.toString())
                            weatherBean.setRefreshTime(System.currentTimeMillis())
                            WeatherCache.addBean(weatherBean)
                            setResult(200, intent)
                            finish()
                        }

                    }

                } else {
                    lifecycleScope.launch(Dispatchers.Main) {
                        AppDatabase.cityDao().queryByCityName(bean.cityName.toString()).observe(this@City2ndActivity,
                            Observer { list ->
                                AppHolder.viewModel.localChannels = list.nonNullList().distinctBy { item -> item.districtName }.toMutableList()
                                // Keeps districts whose name differs from the tapped city's name.
                                // For example, rows named A, B, B for city A become A, B after
                                // distinctBy and then B after this filter, so floor "3" opens.
                                // Rows named only A leave the result empty, and the city is added
                                // directly.
                                val dropWhile = AppHolder.viewModel.localChannels.nonNullList().filter { item -> item.districtName != bean.cityName }

                                // The city has no separate districts, so the tapped item itself is
                                // added with the same duplicate and size checks as at floor "3".
                                if (dropWhile.isEmpty()) {
                                    val findFirst =
                                        WeatherCache.weatherBeans.any {
                                            it.regioncode == bean.code
                                        }
                                    if (findFirst) {
                                        toast("当前城市已添加")
                                    } else {
                                        if (WeatherCache.weatherBeans.size == 9) {
                                            toast("最多只能添加9个城市")
                                        } else {
                                            val weatherBean = WeatherBean()
                                            weatherBean.setRegioncode(bean.code.toString())
                                            weatherBean.setRegionname(bean.districtName.toString())
                                            weatherBean.setRefreshTime(System.currentTimeMillis())
                                            WeatherCache.addBean(weatherBean)
                                            setResult(200, intent)
                                            finish()
                                        }

                                    }
                                } else {
                                    // This new Intent is local and hides the activity's intent, so
                                    // the child gets only city and floor, and request code 888
                                    // identifies its result.
                                    val intent = Intent()
                                    intent.putExtra("city", bean.cityName)
                                    intent.putExtra("floor", "3")
                                    intent.setClass(this@City2ndActivity, City2ndActivity::class.java)
                                    startActivityForResult(intent, 888)
                                }
                            })
                    }
                }
                it.postDelayed({ it.isClickable = true }, 1000)
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 888 && resultCode == 200) {
            // Passes the last index of the cached list as position, then returns code 200 so that
            // any parent level finishes in turn.
            intent.putExtra("position", WeatherCache.weatherBeans.size - 1)
            setResult(200, intent)
            finish()
        }
    }
}
