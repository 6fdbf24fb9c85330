/*
 * Manages the saved city list. Users can drag cities to reorder them, delete cities in edit mode,
 * open city selection or search, open location settings, and pick the city that receives push
 * notifications. All changes to the list go through the shared CityListRepository.cityList and are
 * then followed by an adapter refresh. The nested listeners hold the activity and read its private
 * state (isEditMode, selectedIndex, the cached push beans and the loading dialog). Every click
 * listener disables its view on click and re-enables it after `interval` through postDelayed, so
 * repeated taps within that window are ignored.
 */
package com.cyralin.weatherexpress.weather.activity

import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityOptionsCompat
import androidx.recyclerview.widget.RecyclerView
import com.my.sdk.stpush.STPushManager
import com.my.sdk.stpush.open.Tag
import com.cyralin.baselibrary.adapter.BaseViewHolder
import com.cyralin.baselibrary.ext.pickTime
import com.cyralin.baselibrary.ext.safeList
import com.cyralin.baselibrary.ext.setVisible
import com.cyralin.baselibrary.ext.toast
import com.cyralin.baselibrary.utils.ActivityNavUtils
import com.cyralin.baselibrary.utils.CacheStore
import com.cyralin.baselibrary.utils.DeviceUtils
import com.cyralin.weatherexpress.R
import com.cyralin.weatherexpress.weather.app.WeatherApp
import com.cyralin.weatherexpress.weather.config.CacheKeys
import com.cyralin.weatherexpress.weather.data.CityListRepository
import com.cyralin.weatherexpress.weather.model.CityManageViewModel
import com.cyralin.weatherexpress.weather.net.bean.LastPushTimeBean
import com.cyralin.weatherexpress.weather.net.bean.PushCityBean
import com.cyralin.weatherexpress.weather.net.bean.WeatherBean
import com.xm.xmcommon.XMParam
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener
import org.koin.android.ext.android.inject
import java.util.Collections

class CityListManageActivity : AppCompatActivity() {

    /**
     * Read from the cache once, on first access, and may be null. Callers fall back to a fresh
     * LastPushTimeBean, so later cache writes are not seen by this activity.
     */
    private val lastPushTime by lazy {
        CacheStore.get(this, CacheKeys.PUSH_TIME_KEY, LastPushTimeBean::class.java)
    }
    /**
     * Cached push city, also lazily read and nullable. Its code is the fallback when the app-wide
     * pushCity code is empty.
     */
    private val pushCityBean by lazy {
        CacheStore.get(this, CacheKeys.CURRENT_PUSH_CITY, PushCityBean::class.java)
    }
    private val viewModel: CityManageViewModel by inject()
    private val dialog by lazy {
        loading()
    }

    /**
     * Delete clicks do nothing unless this is true.
     */
    private var isEditMode = false
    /**
     * Position of the selected city, kept aligned with the list on deletion. Deleting the selected
     * city resets it to 0, and deleting a city above it shifts it down by one.
     */
    private var selectedIndex = 0
    private val onItemMoveListener by lazy {
        object : OnItemMoveListener {
            override fun onItemDismiss(srcHolder: RecyclerView.ViewHolder) {

            }

            /**
             * Refuses any move that touches adapter position 0 while the first city is the located
             * one. Otherwise it swaps the two cities in the repository. Header items are
             * subtracted to get list indexes: with one header, holders at positions 2 and 3 swap
             * cityList[1] and cityList[2].
             */
            override fun onItemMove(
                srcHolder: RecyclerView.ViewHolder,
                targetHolder: RecyclerView.ViewHolder
            ): Boolean {
                // The located city stays pinned at the top of the list
                if (srcHolder.adapterPosition == 0 || targetHolder.adapterPosition == 0) {
                    // An empty list falls back to a new WeatherBean instead of indexing into
                    // cityList.
                    val weatherBean =
                        safeList(CityListRepository.cityList)
                            .let { if (it.isNotEmpty() && it.size - 1 >= 0) CityListRepository.cityList[0] else WeatherBean() }
                    if (weatherBean.isLocation) {
                        return false
                    }
                }
                // The data is swapped before notifyItemMoved so the adapter rebinds against the
                // reordered list.
                Collections.swap(
                    CityListRepository.cityList,
                    srcHolder.adapterPosition - findViewById<SwipeMenuRecyclerView>(R.id.recycler_view).headerItemCount,
                    targetHolder.adapterPosition - findViewById<SwipeMenuRecyclerView>(R.id.recycler_view).headerItemCount
                )
                listAdapter.notifyItemMoved(
                    srcHolder.adapterPosition - findViewById<SwipeMenuRecyclerView>(R.id.recycler_view).headerItemCount,
                    targetHolder.adapterPosition - findViewById<SwipeMenuRecyclerView>(R.id.recycler_view).headerItemCount
                )
                // Persists the new order after every single step of a drag.
                CityListRepository.save()
                // Returning true lets the drag continue.
                return true
            }
        }
    }
    /**
     * Handed to ActivityNavUtils.navigate, so the city list is redrawn after leaving location
     * settings.
     */
    private val notifyAdapterAction: () -> Unit = {
        cityListAdapter.notifyDataSetChanged()
    }
    private val listAdapter: SwipeRecyclerViewAdapter by lazy {
        SwipeRecyclerViewAdapter(onItemMoveListener)
    }

    private val cityListAdapter by lazy {
        CityListAdapter()
    }

    /**
     * Opens location settings through ActivityNavUtils under LOCATION_SETTINGS_KEY, passing the
     * refresh callback.
     */
    internal class LocationClickListener(
        val v: View,
        val interval: Long,
        val activity: CityListManageActivity
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            view.isClickable = false
            ActivityNavUtils.navigate(
                activity,
                CacheKeys.LOCATION_SETTINGS_KEY,
                activity.notifyAdapterAction
            )
            view.postDelayed(
                {
                    view.isClickable = true
                }, interval
            )
        }
    }

    /**
     * Posted to make a view clickable again after it was disabled.
     */
    internal class EditToggleClickRunnable(private val v: View) : Runnable {
        override fun run() {
            v.isClickable = true
        }
    }

    /**
     * Opens CitySelectActivity with isEt false under request code 888. The et view is shared in a
     * scene transition named "et".
     */
    internal class CitySelectClickListener(
        val v: View,
        val interval: Long,
        val activity: CityListManageActivity
    ) : View.OnClickListener {

        override fun onClick(view: View) {
            view.isClickable = false
            val i = Intent()
            i.putExtra("source", "home-tjcity")
            i.putExtra("isEt", false)
            i.setClass(
                activity,
                CitySelectActivity::class.java
            )
            activity.startActivityForResult(
                i,
                888,
                ActivityOptionsCompat.makeSceneTransitionAnimation(
                    activity,
                    activity.findViewById<TextView>(R.id.et),
                    "et"
                ).toBundle()
            )
            view.postDelayed(
                {
                    view.isClickable = true
                }, interval
            )

        }

    }

    /**
     * Same as CitySelectClickListener except isEt is true, so the search variant of
     * CitySelectActivity is opened.
     */
    internal class SearchCityClickListener(
        val v: View,
        val interval: Long,
        val activity: CityListManageActivity
    ) : View.OnClickListener {

        override fun onClick(view: View) {
            view.isClickable = false
            val i = Intent()
            i.putExtra("source", "home-tjcity")
            i.putExtra("isEt", true)
            i.setClass(
                activity,
                CitySelectActivity::class.java
            )
            activity.startActivityForResult(
                i,
                888,
                ActivityOptionsCompat.makeSceneTransitionAnimation(
                    activity,
                    activity.findViewById<TextView>(R.id.et),
                    "et"
                ).toBundle()
            )
            view.postDelayed(
                {
                    view.isClickable = true
                }, interval
            )
        }

    }

    /**
     * Starts a drag as soon as a finger goes down. Returning true consumes every touch event on
     * the view.
     */
    internal class CityDragTouchListener(
        private val activity: CityListManageActivity,
        private val holder: BaseViewHolder
    ) : View.OnTouchListener {

        override fun onTouch(view: View, event: MotionEvent): Boolean {
            if (event.action == MotionEvent.ACTION_DOWN) {
                activity.findViewById<SwipeMenuRecyclerView>(R.id.recycler_view).startDrag(holder)

            }
            return true
        }

    }

    /**
     * Deletes the city at `position`, then keeps the selection, the location flag and the push
     * city consistent with the list that remains.
     */
    internal class DeleteCityClickListener(
        val activity: CityListManageActivity,
        val weatherBean: WeatherBean,
        val position: Int,
        val adapter: CityListAdapter, val v: View,
        val interval: Long
    ) : View.OnClickListener {

        override fun onClick(view: View) {
            view.isClickable = false
            if (activity.isEditMode) {
                // The last remaining city cannot be deleted. A toast is shown instead.
                if (CityListRepository.cityList.size != 1) {
                    // Removing the located city clears LOCATION_SELECTED and shows the location
                    // view again.
                    if (weatherBean.isLocation) {
                        CacheStore.put(CacheKeys.LOCATION_SELECTED, false)
                        val location = activity.findViewById<TextView>(R.id.location)
                        location.setVisible(true)
                    }
                    if (activity.selectedIndex == position) {
                        activity.selectedIndex = 0
                    } else if (activity.selectedIndex > position) {
                        activity.selectedIndex -= 1
                    }
                    // Deletion has to happen before cityList[0] is read below, so that element is
                    // a surviving city.
                    CityListRepository.delete(position)
                    activity.cityListAdapter.notifyDataSetChanged()
                    // The push city's code is compared first. If it is empty, the cached push city
                    // code is used. A match means the push target was just deleted and moves to
                    // the first remaining city.
                    if (weatherBean.regioncode == WeatherApp.appViewModel().pushCity.code.ifEmpty { activity.pushCityBean?.code.orEmpty() }) {
                        val pushCity = WeatherApp.appViewModel().pushCity
                        pushCity.code = CityListRepository.cityList[0].regioncode
                        pushCity.city = CityListRepository.cityList[0].regionname
                        pushCity.location = CityListRepository.cityList[0].isLocation
                        // pickTime chooses between the cached push city's time and the last push
                        // time. A fresh bean stands in for either cache that is null.
                        pushCity.dayTime = pickTime(
                            (activity.pushCityBean ?: PushCityBean::class.java.newInstance()).dayTime,
                            (activity.lastPushTime ?: LastPushTimeBean::class.java.newInstance()).dayTime
                        )
                        pushCity.nightTime =
                            pickTime(
                                (activity.pushCityBean ?: PushCityBean::class.java.newInstance()).nightTime,
                                (activity.lastPushTime ?: LastPushTimeBean::class.java.newInstance()).nightTime
                            )
                        // Re-registers the push tags (day time, night time, app version, city
                        // code) so notifications follow the new push city.
                        STPushManager.getInstance().setTag(
                            activity.contextOf(),
                            Tag(WeatherApp.appViewModel().pushCity.dayTime),
                            Tag(WeatherApp.appViewModel().pushCity.nightTime),
                            Tag(XMParam.getAppVer()),
                            Tag(WeatherApp.appViewModel().pushCity.code)
                        )
                    }
                } else {
                    toast("至少保留一个城市")
                }

            }
            view.postDelayed(
                {
                    view.isClickable = true
                }, interval
            )

        }

    }

    /**
     * Makes the city at `position` the push city and registers its tags with the push SDK.
     */
    internal class PushCityClickListener(
        val activity: CityListManageActivity,
        val position: Int,
        val adapter: CityListAdapter, val v: View,
        val interval: Long
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            view.isClickable = false
            // When there is no network, nothing changes and only a toast is shown.
            if (DeviceUtils.isNetworkConnected(activity.contextOf()!!)) {
                activity.dialog.showLoading()
                // apply mutates the shared pushCity object in place before updatePushCity gets it.
                // That is why the setTag call below reads the new values.
                WeatherApp.appViewModel().updatePushCity(WeatherApp.appViewModel().pushCity.apply {
                    code = CityListRepository.cityList[position].regioncode
                    city = CityListRepository.cityList[position].regionname
                    location = CityListRepository.cityList[position].isLocation
                    // Marks the push city as chosen by the user.
                    choose = true
                    dayTime =
                        pickTime(
                            (activity.pushCityBean ?: PushCityBean::class.java.newInstance()).dayTime,
                            (activity.lastPushTime ?: LastPushTimeBean::class.java.newInstance()).dayTime
                        )
                    nightTime =
                        pickTime(
                            (activity.pushCityBean ?: PushCityBean::class.java.newInstance()).nightTime,
                            (activity.lastPushTime ?: LastPushTimeBean::class.java.newInstance()).nightTime
                        )
                })
                // setTag returns a result code, and only the timeout code is handled here.
                val setTagResult = STPushManager.getInstance().setTag(
                    activity, Tag(WeatherApp.appViewModel().pushCity.dayTime),
                    Tag(WeatherApp.appViewModel().pushCity.nightTime),
                    Tag(XMParam.getAppVer()),
                    Tag(WeatherApp.appViewModel().pushCity.code)

                )
                // 100005: the push SDK request timed out
                if (setTagResult == 100005) {
                    toast("请求超时，请重新操作")
                    activity.dialog.dismiss()
                }

            } else {
                toast("当前网络不可用,请检查网络")
            }
            // Clickability is restored whatever the outcome, including the offline and timeout
            // paths.
            view.postDelayed(
                {
                    view.isClickable = true
                }, interval
            )
        }

    }

}
