/*
 * Runs the settings screen, whose main job is the two daily weather push times (a "today" slot and
 * a "tomorrow" slot) and the notification toggle, plus the update check, the about page and
 * closing the screen. Each toggle or time change goes through submitPushTimes, which shows a
 * loader, starts a 3-second timeout, updates the shared push city in AppHolder.appViewModel and
 * re-registers push tags. Success arrives later through the pushTextLiveData observer, which saves
 * the times to CacheUtils and cancels the timeout. A failure (the timeout, or setTag returning
 * 100005) runs the caller's rollback lambda. Changes that need the notification permission are
 * stored in pendingAction and finished in onResume after the user comes back from the permission
 * request.
 */
package com.selritro.weather.weather.fragment

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.bytedance.applog.c.a_2
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.LoadingPopupView
import com.melrivik.baselibrary.base.AacFragment
import com.melrivik.baselibrary.ext.orEmptyList
import com.melrivik.baselibrary.ext.pickTime
import com.melrivik.baselibrary.ext.runOnUi
import com.melrivik.baselibrary.ext.showToast
import com.melrivik.baselibrary.utils.AppContextHolder
import com.melrivik.baselibrary.utils.CacheUtils
import com.melrivik.baselibrary.utils.DeviceUtil
import com.melrivik.baselibrary.utils.StatusBarUtil
import com.my.sdk.stpush.STPushManager
import com.my.sdk.stpush.open.Tag
import com.selritro.weather.R
import com.selritro.weather.weather.activity.AboutUsActivity
import com.selritro.weather.weather.app.AppHolder
import com.selritro.weather.weather.constants.PrefKeys
import com.selritro.weather.weather.model.SettingViewModel
import com.selritro.weather.weather.net.bean.LastPushTimeBean
import com.selritro.weather.weather.net.bean.PushBean
import com.selritro.weather.weather.net.bean.PushCityBean
import com.selritro.weather.weather.utils.NotificationHelper
import com.selritro.weather.weather.utils.WeatherCache
import com.selritro.weather.weather.widget.BottomPushTimeSelect
import com.xm.xmcommon.XMParam
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

class SettingFragment : AacFragment<SettingViewModel>() {


    /**
     * Built on first use. submitPushTimes shows it, and the success observer, the timeout job or
     * the setTag failure branch dismisses it.
     */
    private val loadingPopup by lazy {
        XPopup.Builder(context)
            .n(false)
            .f("正在加载中").po() as LoadingPopupView
    }

    /**
     * Push city read from the cache in initView and not reassigned after that. submitPushTimes
     * uses it only to choose the region code.
     */
    private var pushCity: PushCityBean? = null
    /**
     * Times saved by the success observer on an earlier submit. initView passes them to pickTime
     * as the second value, with "" when nothing is cached.
     */
    private var lastPushTime: LastPushTimeBean? = null
    /**
     * The 3-second timeout job of the latest submit. The success observer, the setTag failure
     * branch and onDestroy cancel it.
     */
    private var pushJob: Job? = null


    override fun getLayoutId(): Int {
        return R.layout.fragment_setting
    }

    override fun initView() {
        // Both reads can return null. Then the labels keep their layout text and submitPushTimes
        // falls back to an empty PushCityBean.
        pushCity = CacheUtils.get(PrefKeys.PUSH_CITY_KEY, PushCityBean::class.java)

        lastPushTime = CacheUtils.get(PrefKeys.LAST_PUSH_TIME_KEY, LastPushTimeBean::class.java)

        // The labels are filled only when a push city was cached. Each label's text is built by
        // pickTime from the city's time and the last saved time.
        pushCity?.let {
            runOnUi {
                this.requireView().findViewById<TextView>(R.id.pick_today_push_time).text =
                    pickTime(it.dayTime, lastPushTime?.dayTime ?: "")
                this.requireView().findViewById<TextView>(R.id.pick_tomorrow_push_time).text =
                    pickTime(it.nightTime,  lastPushTime?.nightTime ?: "")
                // On Vivo devices a today label showing "6:00" is changed to "7:00". The success
                // observer applies the same swap to the saved dayTime, so the display and the
                // cache agree.
                if (DeviceUtil.isVivo()) {
                    if (this.requireView().findViewById<TextView>(R.id.pick_today_push_time).text == "6:00") {
                        this.requireView().findViewById<TextView>(R.id.pick_today_push_time).text = "7:00"
                    }
                }
            }
        }
        // Posted so it runs after the view is laid out. It sets the stateBar spacer's height to
        // the status bar height, which pushes the content below the status bar.
        this.requireView().findViewById<View>(R.id.stateBar).post {
            //修改内容区域的上边距
            this.requireView().findViewById<View>(R.id.stateBar).layoutParams =
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    StatusBarUtil.getStatusBarHeight(activity)
                )
        }
    }

    override fun observeViewModel() {
        // Each tag of the form "H:MM" is routed by the hour before the colon. For example, "8:30"
        // gives hour 8, which is in 5..11, so the today toggle is selected and its label reads
        // "8:30". "20:00" gives hour 20, which is in 12..22, so it goes to the tomorrow slot. Tags
        // without a colon, and hours outside both ranges such as "3:00" or "23:00", change
        // nothing. parseInt throws if the part before the colon is not a number.
        AppHolder.appViewModel.pushLiveData.observeSafely(this, Observer {
            runOnUi {
                if ((it ?: PushBean()).tags.orEmptyList().isNotEmpty()) {
                    (it ?: PushBean()).tags.orEmptyList().forEach { eachTag ->
                        if (eachTag.contains(":")) {
                            when (Integer.parseInt(eachTag.split(":")[0])) {
                                in 5..11 -> {
                                    this.requireView().findViewById<TextView>(R.id.tv_today_push_time).isSelected = true
                                    this.requireView().findViewById<TextView>(R.id.pick_today_push_time).text =
                                        eachTag
                                }
                                in 12..22 -> {
                                    this.requireView().findViewById<TextView>(R.id.tv_tomorrow_push_time).isSelected = true
                                    this.requireView().findViewById<TextView>(R.id.pick_tomorrow_push_time).text =
                                        eachTag
                                }
                            }
                        }
                    }
                    // Resetting to an empty PushBean triggers this observer again. The isNotEmpty
                    // check makes that second pass do nothing, so a handled set of tags is applied
                    // only once.
                    AppHolder.appViewModel.pushLiveData.value = PushBean()
                }
            }
        })

        // Treated as the success signal for submitPushTimes: it saves the times, hides the loader
        // and cancels the timeout so that onFail does not run.
        AppHolder.appViewModel.pushTextLiveData.observeSafely(this, Observer {
            val pushCity = AppHolder.appViewModel.pushCity
            // A slot that is turned off was submitted as "", so the label text is saved in its
            // place. This keeps the last chosen time for the next initView.
            val dayTimeString =
                if (pushCity.dayTime.isEmpty())
                    this.requireView().findViewById<TextView>(R.id.pick_today_push_time)
                        .text.toString()
                else
                    pushCity.dayTime
            val nightTimeString =
                if (pushCity.nightTime.isEmpty())
                    this.requireView().findViewById<TextView>(R.id.pick_tomorrow_push_time)
                        .text.toString()
                else
                    pushCity.nightTime

            // This local shadows the lastPushTime field. Only the cache is updated here, not the
            // field.
            var lastPushTime = LastPushTimeBean()
            if (DeviceUtil.isVivo()) {
                if (dayTimeString == "6:00") {
                    lastPushTime.dayTime = "7:00"
                }else{
                    lastPushTime.dayTime = dayTimeString
                }
            }else{
                lastPushTime.dayTime = dayTimeString
            }
            lastPushTime.nightTime = nightTimeString

            // These two keys are the ones initView reads back on the next launch of the screen.
            CacheUtils.put(PrefKeys.LAST_PUSH_TIME_KEY, lastPushTime)
            CacheUtils.put(PrefKeys.PUSH_CITY_KEY, pushCity)

            loadingPopup.dismiss()
            // Cancelling here stops the pending timeout from showing its toast and running the
            // caller's rollback after a successful reply.
            if (pushJob != null) {
                pushJob!!.cancel()
            }
        })

    }

    /**
     * Set just before NotificationHelper.requestPermission and read in onResume when the user
     * returns. 0 means nothing is pending, and onResume always sets it back to 0.
     */
    private var pendingAction = 0

    private val ACTION_PERMISSION_GRANTED = 2

    private val ACTION_PERMISSION_DENIED = 3

    private val ACTION_TODAY_TOGGLE = 4

    private val ACTION_TOMORROW_TOGGLE = 5

    /**
     * The selected state is the real on/off value: submitPushTimes sends a slot's time only while
     * its toggle is selected. The background drawable mirrors that state.
     */
    private fun applyToggleState(tvToggle: TextView, enabled: Boolean) {
        tvToggle.isSelected = enabled
        if (enabled) {
            tvToggle.setBackgroundResource(R.drawable.setting_bt_open)
        } else {
            tvToggle.setBackgroundResource(R.drawable.setting_bt_close)
        }
    }

    /**
     * A time toggle is on only when its "closed" flag in the cache is false and notifications are
     * enabled. The news toggle depends only on the permission.
     */
    private fun refreshPushToggles() {
        val enabled = NotificationHelper.isEnabled(context!!)
        applyToggleState(requireView().findViewById(R.id.tv_today_push_time), CacheUtils.getBoolean(PrefKeys.TODAY_PUSH_CLOSED_KEY, false) == false && enabled)
        applyToggleState(requireView().findViewById(R.id.tv_tomorrow_push_time), CacheUtils.getBoolean("sp_tomorrow_push_has_close", false) == false && enabled)
        applyToggleState(requireView().findViewById(R.id.tv_news_push), enabled)
    }

    override fun onResume() {
        super.onResume()
        val enabled = NotificationHelper.isEnabled(context!!)
        // Example: the user tapped the today toggle while notifications were off, so pendingAction
        // is 4. If they come back with notifications enabled, the today branch turns it on and
        // submits, with a rollback. If notifications are still off, no branch matches and the
        // toggles are not refreshed on this resume.
        if (pendingAction == 0) {
            refreshPushToggles()
        } else if (pendingAction == ACTION_PERMISSION_GRANTED && enabled) {
            refreshPushToggles()
            submitPushTimes()
        } else if (pendingAction == ACTION_PERMISSION_DENIED && !enabled) {
            applyToggleState(requireView().findViewById(R.id.tv_news_push), false)
            applyToggleState(requireView().findViewById(R.id.tv_tomorrow_push_time), false)
            applyToggleState(requireView().findViewById(R.id.tv_today_push_time), false)
            CacheUtils.put(PrefKeys.TODAY_PUSH_CLOSED_KEY, true)
            CacheUtils.put("sp_tomorrow_push_has_close", true)
            submitPushTimes()
        } else if (pendingAction == ACTION_TODAY_TOGGLE && enabled) {
            applyToggleState(requireView().findViewById(R.id.tv_news_push), true)
            CacheUtils.put(PrefKeys.TODAY_PUSH_CLOSED_KEY, false)
            applyToggleState(requireView().findViewById(R.id.tv_today_push_time), true)
            submitPushTimes {
                CacheUtils.put(PrefKeys.TODAY_PUSH_CLOSED_KEY, true)
                applyToggleState(requireView().findViewById(R.id.tv_today_push_time), false)
            }
        } else if (pendingAction == ACTION_TOMORROW_TOGGLE && enabled) {
            applyToggleState(requireView().findViewById(R.id.tv_news_push), true)
            CacheUtils.put("sp_tomorrow_push_has_close", false)
            applyToggleState(requireView().findViewById(R.id.tv_tomorrow_push_time), true)
            submitPushTimes {
                CacheUtils.put("sp_tomorrow_push_has_close", true)
                applyToggleState(requireView().findViewById(R.id.tv_tomorrow_push_time), false)
            }
        }
        // Cleared whether or not a branch ran, so a later resume only refreshes the toggles.
        pendingAction = 0
    }

    override fun onViewReady() {
        super.onViewReady()
        // Runs one update check when the view is ready. The callback switches the update label and
        // description. The row click below calls checkUpdate again without a callback.
        viewModel.checkUpdate(this::showUpdateDesc)
        // Each click handler makes its view unclickable for 1000 ms so that quick repeat taps are
        // ignored.
        requireView().findViewById<RelativeLayout>(R.id.rl_version_update).setOnClickListener { v ->
            a_2.onClick(v)
            v.isClickable = false
            viewModel.checkUpdate()
            v.postDelayed({ v.isClickable = true }, 1000)
        }
        requireView().findViewById<ImageView>(R.id.mine_app_close).setOnClickListener { v ->
            a_2.onClick(v)
            v.isClickable = false
            activity?.finish()
            v.postDelayed({ v.isClickable = true }, 1000)
        }
        requireView().findViewById<TextView>(R.id.tv_today_push_time).setOnClickListener { v ->
            a_2.onClick(v)
            v.isClickable = false
            val tvToday = requireView().findViewById<TextView>(R.id.tv_today_push_time)
            // Turning on needs notifications: with them, the closed flag is cleared and the toggle
            // is shown as on before the submit. Without them, the action waits in pendingAction.
            // Turning off sets the flag first. In both directions onFail undoes both the cache
            // flag and the toggle.
            if (!tvToday.isSelected) {
                if (NotificationHelper.isEnabled(context!!)) {
                    CacheUtils.put(PrefKeys.TODAY_PUSH_CLOSED_KEY, false)
                    applyToggleState(tvToday, true)
                    submitPushTimes {
                        CacheUtils.put(PrefKeys.TODAY_PUSH_CLOSED_KEY, true)
                        applyToggleState(requireView().findViewById<TextView>(R.id.tv_today_push_time), false)
                    }
                } else {
                    pendingAction = ACTION_TODAY_TOGGLE
                    NotificationHelper.requestPermission(context!!, true)
                }
            } else {
                CacheUtils.put(PrefKeys.TODAY_PUSH_CLOSED_KEY, true)
                applyToggleState(tvToday, false)
                submitPushTimes {
                    CacheUtils.put(PrefKeys.TODAY_PUSH_CLOSED_KEY, false)
                    applyToggleState(requireView().findViewById<TextView>(R.id.tv_today_push_time), true)
                }
            }
            v.postDelayed({ v.isClickable = true }, 1000)
        }
        requireView().findViewById<TextView>(R.id.tv_tomorrow_push_time).setOnClickListener { v ->
            a_2.onClick(v)
            v.isClickable = false
            val tvTomorrow = requireView().findViewById<TextView>(R.id.tv_tomorrow_push_time)
            // Same flow as the today toggle, using the "sp_tomorrow_push_has_close" key and
            // ACTION_TOMORROW_TOGGLE.
            if (!tvTomorrow.isSelected) {
                if (NotificationHelper.isEnabled(context!!)) {
                    CacheUtils.put("sp_tomorrow_push_has_close", false)
                    applyToggleState(tvTomorrow, true)
                    submitPushTimes {
                        CacheUtils.put("sp_tomorrow_push_has_close", true)
                        applyToggleState(requireView().findViewById<TextView>(R.id.tv_tomorrow_push_time), false)
                    }
                } else {
                    pendingAction = ACTION_TOMORROW_TOGGLE
                    NotificationHelper.requestPermission(context!!, true)
                }
            } else {
                CacheUtils.put("sp_tomorrow_push_has_close", true)
                applyToggleState(tvTomorrow, false)
                submitPushTimes {
                    CacheUtils.put("sp_tomorrow_push_has_close", false)
                    applyToggleState(requireView().findViewById<TextView>(R.id.tv_tomorrow_push_time), true)
                }
            }
            v.postDelayed({ v.isClickable = true }, 1000)
        }
        requireView().findViewById<TextView>(R.id.pick_today_push_time).setOnClickListener { v ->
            a_2.onClick(v)
            v.isClickable = false
            // The picker opens on the current label text and is built with true here, where the
            // tomorrow picker passes false. The new time is submitted only if the today toggle is
            // selected; otherwise the slot is still sent as "".
            BottomPushTimeSelect(object : BottomPushTimeSelect.TimeSelectListener {
                override fun onTimeSelected(time: String?) {
                    //记录上一次选择的时间
                    val lastContent: CharSequence =
                        requireView().findViewById<TextView>(R.id.pick_today_push_time).text
                    //设置成这一次选择的时间
                    requireView().findViewById<TextView>(R.id.pick_today_push_time).text =
                        time ?: ""
                    // lastContent was captured before the label changed, so a failed submit brings
                    // the label back to the previous time.
                    submitPushTimes {
                        //上传失败 就回退上一次选择的时间
                        requireView().findViewById<TextView>(R.id.pick_today_push_time).text =
                            lastContent
                    }
                }
            }, true).apply {
                // The label text is handed over as is, so the picker opens on whatever the label
                // currently shows.
                setInitialTime(requireView().findViewById<TextView>(R.id.pick_today_push_time).text.toString())
            }.show(childFragmentManager, "BottomPushTimeSelect")
            v.postDelayed({ v.isClickable = true }, 1000)
        }
        requireView().findViewById<TextView>(R.id.pick_tomorrow_push_time).setOnClickListener { v ->
            a_2.onClick(v)
            v.isClickable = false
            BottomPushTimeSelect(object : BottomPushTimeSelect.TimeSelectListener {
                override fun onTimeSelected(time: String?) {
                    //记录上一次选择的时间
                    val lastContent: CharSequence =
                        requireView().findViewById<TextView>(R.id.pick_tomorrow_push_time).text
                    //设置成这一次选择的时间
                    requireView().findViewById<TextView>(R.id.pick_tomorrow_push_time).text =
                        time ?: ""
                    submitPushTimes {
                        //上传失败 就回退上一次选择的时间
                        requireView().findViewById<TextView>(R.id.pick_tomorrow_push_time).text =
                            lastContent
                    }
                }
            }, false).apply {
                setInitialTime(requireView().findViewById<TextView>(R.id.pick_tomorrow_push_time).text.toString())
            }.show(childFragmentManager, "BottomPushTimeSelect")
            v.postDelayed({ v.isClickable = true }, 1000)
        }
        requireView().findViewById<TextView>(R.id.tv_news_push).setOnClickListener { v ->
            a_2.onClick(v)
            v.isClickable = false
            val tvNews = requireView().findViewById<TextView>(R.id.tv_news_push)
            // The requested direction is decided from the current state. The toggle itself does
            // not change here; onResume applies the change after the permission screen returns.
            pendingAction = if (!tvNews.isSelected) ACTION_PERMISSION_GRANTED else ACTION_PERMISSION_DENIED
            NotificationHelper.requestPermission(context!!, true)
            v.postDelayed({ v.isClickable = true }, 1000)
        }
        requireView().findViewById<ImageView>(R.id.iv_tomorrow_into).setOnClickListener { v ->
            a_2.onClick(v)
            v.isClickable = false
            // The arrow icons reuse the label's click handler, so they open the same picker.
            requireView().findViewById<TextView>(R.id.pick_tomorrow_push_time).performClick()
            v.postDelayed({ v.isClickable = true }, 1000)
        }
        requireView().findViewById<ImageView>(R.id.iv_today_into).setOnClickListener { v ->
            a_2.onClick(v)
            v.isClickable = false
            requireView().findViewById<TextView>(R.id.pick_today_push_time).performClick()
            v.postDelayed({ v.isClickable = true }, 1000)
        }
        requireView().findViewById<RelativeLayout>(R.id.rl_protocol_policy).setOnClickListener { v ->
            a_2.onClick(v)
            v.isClickable = false
            // The activity is started from the application context, which Android requires to be
            // done with FLAG_ACTIVITY_NEW_TASK.
            with(AppContextHolder.context) {
                startActivity(Intent(AppContextHolder.context, AboutUsActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                })
            }
            v.postDelayed({ v.isClickable = true }, 1000)
        }
    }


    /**
     * The slot values are read from the toggle states and label texts at call time, so callers
     * must set the toggles and labels before calling. onFail runs on a timeout or when setTag
     * returns 100005, never on success.
     */
    private fun submitPushTimes(onFail: (() -> Unit)? = null) {
        val dayTimeString = if (requireView().findViewById<TextView>(R.id.tv_today_push_time).isSelected) requireView().findViewById<TextView>(
            R.id.pick_today_push_time)
            .text.toString() else ""
        val nightTimeString = if (requireView().findViewById<TextView>(R.id.tv_tomorrow_push_time).isSelected) requireView().findViewById<TextView>(
            R.id.pick_tomorrow_push_time).text.toString() else ""

        val cache = WeatherCache.cities

        // With no cities saved, a toast is shown and the method returns. No loader or timeout is
        // started and onFail is not called.
        if (cache.isEmpty()) {
            showToast("未检测到添加城市，请前去添加城市")
        } else {

            //3秒后如果还没有返回的话就强制取消
            loadingPopup.po()
            // Runs on the main thread after 3000 ms unless the success observer, the setTag
            // failure branch or onDestroy cancels it first. It then shows a toast, hides the
            // loader and calls onFail.
            pushJob = lifecycleScope.launch(Dispatchers.Main) {
                delay(3000)
                showToast("请求超时，请重新操作")
                loadingPopup.dismiss()
                if (pushJob != null) {
                    pushJob!!.cancel()
                }
                onFail?.invoke()
            }

            val appViewModel = AppHolder.appViewModel

            // Changes the shared pushCity object inside appViewModel directly and then passes it
            // to setPushCity. The success observer later reads the same object.
            val pushCity = AppHolder.appViewModel.pushCity
            pushCity.dayTime = dayTimeString
            pushCity.nightTime = nightTimeString
            appViewModel.setPushCity(pushCity)

            // Falls back to an empty PushCityBean when nothing was cached, so the region check
            // below uses the default code.
            val localCity = this.pushCity ?: PushCityBean()

            // Falls back to the first city when the stored push city is no longer in the list
            val regionCode = if (cache.all { it.regioncode != localCity.code }) {
                // Example: the saved cities have codes [A, B]. If localCity.code is B, B and its
                // isLocation are used. If it is C or the default, A and cache[0].isLocation are
                // used. cache[0] exists because the empty list returned earlier.
                AppHolder.appViewModel.pushCity.isLocation = cache[0].isLocation
                cache[0].regioncode
            } else {
                AppHolder.appViewModel.pushCity.isLocation = localCity.isLocation
                localCity.code
            }
            // The chosen region is stored on the shared push city, and the same value goes out as
            // the last tag.
            AppHolder.appViewModel.pushCity.code = regionCode

            //重新设别标签
            if (STPushManager.getInstance().setTag(
                    activity,
                    Tag(dayTimeString),
                    Tag(nightTimeString),
                    Tag(XMParam.getAppVer()),
                    Tag(regionCode)
                ) == 100005
            ) {
                // When setTag returns 100005, the same failure steps as the timeout run right
                // away.
                showToast("请求超时，请重新操作")
                loadingPopup.dismiss()
                if (pushJob != null) {
                    pushJob!!.cancel()
                }
                onFail?.invoke()
            }
        }
    }

    override fun onDestroy() {
        // Cancels any pending timeout before the fragment is torn down.
        pushJob?.cancel()
        super.onDestroy()
    }

    /**
     * If an update was found, the label is shown with the version_found text. Otherwise the label
     * is hidden and version_desc is formatted with a fixed version string.
     */
    private fun showUpdateDesc(isFound: Boolean) {
        var versionDesc = ""
        if (isFound) {
            requireView().findViewById<TextView>(R.id.tv_update_label)
                .visibility = View.VISIBLE
            versionDesc = this.resources.getString(R.string.version_found)
        } else {
            requireView().findViewById<TextView>(R.id.tv_update_label).visibility = View.GONE
            val desc = this.resources.getString(R.string.version_desc)
            versionDesc = String.format(desc, "1.5.9")
        }

        requireView().findViewById<TextView>(R.id.tv_update_desc).text = versionDesc
    }

    /**
     * Koin injects this lazily, so the first access (the checkUpdate call in onViewReady) resolves
     * it.
     */
    protected val viewModel: SettingViewModel by inject()
}
