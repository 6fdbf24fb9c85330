/*
 * Shows a centered popup that asks the user to allow storage access, and decides through a
 * companion gate when to show it. StoragePopupCheckLambda takes whether permission is already
 * granted, reads stored counters and the remote save_pop settings, and when every check passes
 * records the show, replaces any tracked popup with a new one and keeps it in the shared instance
 * field. The agree button passes true to the callback, which either requests the runtime
 * permission or opens the app's settings page; cancel passes false, clears instance and dismisses.
 * The home flag chooses which event names are logged.
 */
package com.selritro.weather.weather.window

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.core.app.ActivityCompat
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.util.c_2
import com.melrivik.baselibray.wegdit.shapview.ShapeView
import com.melrivik.baselibrary.ext.orEmpty
import com.melrivik.baselibrary.ext.runSafely
import com.melrivik.baselibrary.ext.setSingleClickListener
import com.melrivik.baselibrary.utils.CacheUtils
import com.melrivik.baselibrary.utils.DeviceUtil
import com.selritro.weather.R
import com.selritro.weather.weather.app.AppHolder
import com.selritro.weather.weather.ext.WeatherExt
import com.selritro.weather.weather.helper.DateUtils
import com.selritro.weather.weather.helper.EventTracker
import com.selritro.weather.weather.net.bean.ControlBean
import com.selritro.weather.weather.prefs.PrefKeys

/**
 * 给存储权限
 */
class AppStorageWindow(context: Context, var home: Boolean = false, var block: (Boolean) -> Unit) :
    CenterPopupView(context) {

    /**
     * Builds the text with its highlight and wires both buttons; the shown flag is marked once
     * each time the popup is created.
     */
    override fun onCreate() {
        super.onCreate()
        val title = "便于缓存动态天气背景和语音播报等数据，节省流量。"
        val sp = SpannableString(title)
        val colorSpan = ForegroundColorSpan(Color.parseColor("#FF088EFF"))
        // 高亮逗号后的四个字
        val index = title.indexOfFirst { it.toString() == "，" }
        // The span covers the four characters after the full-width comma: with the comma at index
        // i, characters i+1 through i+4 are colored, because the end index is exclusive.
        sp.setSpan(colorSpan, index + 1, index + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.tv_content).text = sp

        // home selects the event-name family: true logs the app-prefixed names and false the plain
        // ones, for the shown flag and for both buttons.
        if (home) {
            EventTracker.markFlag("appMemoryPermission", 1)
        } else {
            EventTracker.markFlag("memoryPermission", 1)
        }
        // Agreeing reports true but leaves the popup open and instance still set; the companion
        // dismiss() can close it.
        findViewById<ShapeView>(R.id.tv_Agree).setSingleClickListener {
            if (home) {
                EventTracker.trackEvent("appMemoryPermission_agree")
            } else {
                EventTracker.trackEvent("memoryPermission_agree")
            }
            block.invoke(true)
        }

        findViewById<TextView>(R.id.tv_unAgree).setSingleClickListener {
            //不同意
            if (home) {
                EventTracker.trackEvent("appMemoryPermission_cancel")
            } else {
                EventTracker.trackEvent("memoryPermission_cancel")
            }
            block.invoke(false)
            // Clears the shared reference only while it still points at this popup, so cancelling
            // a stale popup does not drop a newer one.
            if (instance === this@AppStorageWindow) instance = null
            dismiss()
        }
    }

    companion object {

        /**
         * Holds the last popup shown by the gate, so only one is tracked at a time.
         */
        private var instance: AppStorageWindow? = null

        /**
         * Closes the tracked popup if there is one and forgets it; with none tracked it only
         * clears the field.
         */
        fun dismiss() {
            instance?.dismiss()
            instance = null
        }

        /**
         * Called with the current grant state and returns true only when it decided to show the
         * popup, which it also shows as a side effect; the activity must be non-null whenever the
         * result is true.
         */
        class StoragePopupCheckLambda(private val activity: Activity?) : (Boolean) -> Boolean {
            override fun invoke(isNowGranted: Boolean): Boolean {
                // If access is already granted, the gate never prompts.
                return if (isNowGranted) {
                    false
                } else run check@{
                    // A storageMode of 1 switches the prompt off entirely.
                    if (PrefKeys.storageMode() == 1) {
                        return@check false
                    }
                    val storageWindowShowTime: Long =
                        CacheUtils.store.getLong("storage.window.show.time")
                    val nowTimeMillis = System.currentTimeMillis()
                    // The show time is written only when the popup is shown, so this allows at
                    // most one show per calendar day; on the same day the whole block is skipped
                    // and the result is false.
                    if (!DateUtils.isSameDay(
                            storageWindowShowTime, nowTimeMillis
                        )
                    ) {
                        // Number of shows so far, read as 0 when nothing has been stored.
                        val counter = CacheUtils.store.getInt(
                            "storage.numberOfPopups",
                            0
                        )
                        // Without any remote save_pop entries the prompt stays off.
                        if (WeatherExt.controlBean().save_pop.isNullOrEmpty()) {
                            return@check false
                        }
                        val savePopList = WeatherExt.controlBean().save_pop
                        // Only the first entry of save_pop is used.
                        val savePopBean: ControlBean.SavePopBean =
                            if (savePopList.orEmpty().isNotEmpty() && savePopList.orEmpty().size - 1 >= 0) {
                                savePopList?.get(0) as ControlBean.SavePopBean
                            } else {
                                ControlBean.SavePopBean::class.java.newInstance()
                            }

                        if (TextUtils.equals("2", savePopBean.brand)
                            && !DeviceUtil.isEmui()
                        ) {
                            // 2表示华为，如果不是华为，不激活
                            return@check false
                        }

                        // times caps the total number of shows, make_start_days is the wait after
                        // first launch before the first show, and days is the wait between later
                        // shows.
                        val windowTimes = savePopBean.times.toInt()
                        val storageFirstDay = savePopBean.make_start_days.toInt()
                        val storageDayInterval = savePopBean.days.toInt()

                        // Example: with times 3, make_start_days 2 and days 5, if daysBetween
                        // returns 2 for first launch while counter is 0, the popup shows and
                        // counter becomes 1. Each later show needs daysBetween of at least 5 from
                        // the last show, and once counter reaches 3 it is no longer below times,
                        // so the popup never shows again.
                        if (counter < windowTimes) {
                            if (counter == 0) {
                                // 如果是首次，从首次打开问问
                                val firstLaunchTime =
                                    CacheUtils.store.getLong(PrefKeys.firstLaunchTimeKey)
                                if (DateUtils.daysBetween(
                                        system1 = nowTimeMillis,
                                        system2 = firstLaunchTime
                                    ) >=
                                    storageFirstDay
                                ) {
                                    // Stores the show time and increments the counter before
                                    // returning, so the next call sees today's show and the new
                                    // count.
                                    CacheUtils.store.put(
                                        "storage.window.show.time",
                                        System.currentTimeMillis()
                                    )
                                    CacheUtils.store.put("storage.numberOfPopups", counter + 1)
                                    return@check true
                                }
                            } else {
                                //多次后，从上一次问问
                                if (DateUtils.daysBetween(
                                        system1 = nowTimeMillis,
                                        system2 = storageWindowShowTime
                                    ) >=
                                    storageDayInterval
                                ) {
                                    CacheUtils.store.put(
                                        "storage.window.show.time",
                                        System.currentTimeMillis()
                                    )
                                    CacheUtils.store.put("storage.numberOfPopups", counter + 1)
                                    return@check true

                                }

                            }
                        }
                        // Reached when the counter is used up or too few days have passed.
                        return@check false
                    }
                    false
                }.also {
                    // Runs after the decision, so the popup appears only when the gate answers
                    // true.
                    if (it) {
                        //激活这个窗口了
                        var view = instance
                        // Dismisses any earlier tracked popup before the new one is shown, so at
                        // most one gate popup stays tracked.
                        view?.dismiss()
                        view = WeatherExt.showPopup(
                            activity!!, AppStorageWindow(
                                activity, home = true,
                                {
                                    //确定回调
                                    if (it) {
                                        // If hasStoragePermission is false, the runtime request is
                                        // made with code 100. Otherwise the app's settings page
                                        // opens with request code 2.
                                        if (activity != null && !WeatherExt.hasStoragePermission(
                                                activity
                                            )
                                        ) {
                                            ActivityCompat.requestPermissions(
                                                activity,
                                                PrefKeys.storagePermissions,
                                                100
                                            )
                                        } else {
                                            // runSafely wraps the settings launch, because
                                            // starting that activity can throw.
                                            runSafely {
                                                val localIntent = Intent(
                                                    "android.settings.APPLICATION_DETAILS_SETTINGS",
                                                    Uri.parse("package:${activity?.packageName}")
                                                )
                                                activity?.startActivityForResult(localIntent, 2)
                                            }
                                        }
                                    }
                                }
                            )
                        ) as AppStorageWindow
                        // Stored so that a later cancel, gate call or companion dismiss() can find
                        // it.
                        instance = view
                    }
                }
            }
        }
    }

    /**
     * Layout inflated by the popup base class for the popup content.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.window_storage
    }

    /**
     * Runs the base behavior first, then releases the app's data component.
     */
    override fun pu() {
        super.pu()
        AppHolder.app.dataComponent().release()
    }

    /**
     * The maximum width comes from c_2.ba for this context.
     */
    override fun getMaxWidth(): Int {
        return c_2.ba(context)
    }
}
