/*
 * Holds the main screen's page list and decides which startup, update, storage and local popups to
 * show. Page items are loaded lazily from ItemRepository, and titles and fragments are built from
 * them in the same order, so an index into either matches the item at that index. setItems
 * replaces the list and resets both derived caches. Each popup check compares timestamps and
 * counters kept in SpUtils with limits from Tracker.config() or a ControlBean before it shows a
 * dialog. Some checks also write those preferences, so later calls see the updated state.
 */
package com.privovan.shunxin.weather.model

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.text.format.DateUtils
import androidx.fragment.app.Fragment
import com.melrivik.thirdlibrary.base.BaseViewModel
import com.privovan.shunxin.R
import com.privovan.shunxin.weather.dialog.AppStorageDialog
import com.privovan.shunxin.weather.dialog.AppUpDateDialog
import com.privovan.shunxin.weather.dialog.PushAlertDialog
import com.privovan.shunxin.weather.net.bean.ControlBean
import shared.common.lang.ext.ViewUtils
import shared.weather.app.module.page.ItemRepository
import shared.weather.app.module.page.PageItem
import shared.weather.app.module.constant.AnalyticsEvents
import shared.weather.app.module.constant.Constants
import shared.weather.app.module.config.Tracker
import shared.weather.app.module.util.DayUtils
import shared.weather.app.module.util.FileScanner
import shared.weather.app.module.util.Permissions
import shared.weather.app.module.util.PopupManager
import shared.update.agent.UpdateAgent
import shared.platform.base.ext.listOrEmpty
import shared.platform.base.ext.post
import shared.platform.base.ext.toIntOr
import shared.platform.base.util.AppInfo
import shared.platform.base.util.ContextHolder
import shared.platform.base.util.DeviceUtils
import shared.platform.base.util.PackageUtils
import shared.platform.base.util.SpUtils
import app.feature.main.core.speech.isNewerVersion

class MainViewModel : BaseViewModel() {
    /**
     * Loaded on first use by getItems, buildTitles or getFragments. findItem reads it without
     * loading, so it finds nothing before then.
     */
    private var items: List<PageItem>? = null
    /**
     * Derived from items and rebuilt on demand. getTitle does not build it, so it returns null
     * until titles exist.
     */
    private var titles: Array<String>? = null
    private var fragments: ArrayList<Fragment>? = null
    val pageLimit = 48

    /**
     * The old fragments are cleared and dropped so that getFragments recreates them for the new
     * list. Titles are rebuilt at once.
     */
    fun setItems(items: List<PageItem>) {
        fragments?.clear()
        titles = null
        fragments = null
        this.items = items
        buildTitles()
    }

    /**
     * Compares only the count and the titles by position. When nothing is loaded yet, any non-null
     * list counts as changed. A null argument never does.
     */
    fun isItemsChanged(other: List<PageItem>?): Boolean {
        if (items != null && other != null) {
            if (listOrEmpty(items).size != other.size)
                return true;
            for (i in listOrEmpty(items).indices) {
                if (!TextUtils.equals(listOrEmpty(items)[i].title, other[i].title))
                    return true;
            }
            return false
        } else if (items != other && other != null)
            return true;
        return false
    }

    fun showStartupPrompts(context: Context) {
        // A missing timestamp reads as 0, so the first launch counts as a new day. The prompts run
        // at most once per calendar day.
        if (!DayUtils.isSameDay(System.currentTimeMillis(), SpUtils.getLong(Constants.startupTimeKey(), 0))) {
            SpUtils.put(Constants.startupTimeKey(), System.currentTimeMillis())
            // Each of the three popup keys is handled independently. An analytics event is logged
            // only when its callback reports false.
            PopupManager.instance.handle(context, Constants.popupKeyA()) { if (!it) Tracker.log(AnalyticsEvents.Events.eventA()) }
            PopupManager.instance.handle(context, Constants.popupKeyB()) { if (!it) Tracker.log(AnalyticsEvents.Events.eventB()) }
            PopupManager.instance.handle(context, Constants.popupKeyC()) { if (!it) Tracker.log(AnalyticsEvents.Events.eventC()) }
        }
    }

    fun showPushAlert(context: Activity) {
        // Shown only while the agreement flag is unset and storage permission is not yet granted.
        if (!SpUtils.getBoolean(Constants.appAgreedKey(), false) && !Permissions.storage.check(context)) {
            PushAlertDialog(context) { Permissions.storage.request(context) }.show()
        }
    }

    fun checkStoragePermission(context: Activity, checkPermission: () -> Unit) {
        // The popup lookup uses the application context from ContextHolder, while the dialog
        // itself needs the activity.
        PopupManager.instance.handle(ContextHolder.context(), Constants.popupKeyC()) {
            // All three conditions must hold: the popup callback reports false, the scanner has
            // found at least one file, and isSavePopDue passes.
            if (!it && FileScanner.instance.files().size > 0 && isSavePopDue()) {
                AppStorageDialog(context) { if (it) checkPermission.invoke() }.showDialog()
            }
        }
    }

    fun getItems(): List<PageItem> {
        if (items == null)
            loadItems()
        return items!!
    }

    private fun loadItems() {
        items = ItemRepository.instance().load()
    }

    fun getTitle(position: Int): String? {
        // Returns null for a negative or out-of-range position instead of throwing.
        return if (titles != null && position >= 0 && position < titles!!.size) titles?.get(position) else null
    }

    fun getTitles(): Array<String> {
        if (titles == null)
            buildTitles()
        return titles!!
    }

    private fun buildTitles() {
        val titles = mutableListOf<String>()
        if (items == null)
            loadItems()
        items!!.forEach { titles.add(it.title ?: "") }
        this.titles = titles.toTypedArray()
    }

    /**
     * 这里缓存fragment
     */
    fun getFragments(): ArrayList<Fragment> {
        if (fragments == null) {
            fragments = arrayListOf()
            if (items == null)
                loadItems()
            // Creates one fragment per item in list order and reuses them until setItems resets
            // the cache.
            items!!.forEach { fragments!!.add(it.createFragment()) }
        }
        return fragments!!
    }

    fun findItem(cmd: String?): PageItem? {
        // The first item whose title equals cmd exactly is returned.
        items?.forEach { if (cmd == it.title) return it }
        return null
    }

    fun checkAppUpdate(context: Activity, control: ControlBean?) {
        val bean = control ?: return
        val tempBean = bean.android_software_update ?: ControlBean.AndroidSoftwareUpdateBean()
        if (tempBean.update2v.isNotEmpty()) {
            // An update_type of 3 suppresses the prompt, 2 forces the update, and any other value
            // gives a dismissable prompt.
            if (tempBean.update_type.toIntOr() == 3) {
                return
            }
            // Versions are compared part by part as numbers, e.g. "2.1.0" is newer than "2.0.5".
            if (isNewerVersion(tempBean.update2v, AppInfo.versionName() ?: "")) {
                // The update control is read again inside the posted block, falling back to an
                // empty bean.
                post {
                    val updateBean = bean.android_software_update ?: ControlBean.AndroidSoftwareUpdateBean()
                    if (updateBean.update_type.toIntOr() == 2) {
                        //强制更新
                        UpdateAgent.prepare(ContextHolder.context());
                        AppUpDateDialog(context, bean).showForceUpdate()
                    } else {
                        //普通更新
                        val remindTime = System.currentTimeMillis() - SpUtils.getLong(Constants.updateRemindKey())
                        // The interval is remind_days in milliseconds, with 1 passed to toIntOr as
                        // the fallback. For example, "3" gives 3×86,400,000 = 259,200,000 ms,
                        // which must have passed since the stored remind time.
                        val switch = remindTime > ((bean.android_software_update ?: ControlBean.AndroidSoftwareUpdateBean()).remind_days.toIntOr(1) * 24 * 60 * 60 * 1000)
                        if (switch) {
                            UpdateAgent.prepare(ContextHolder.context())
                            AppUpDateDialog(context, bean).showUpdate()
                        }
                    }
                }
            }
        }
    }

    /**
     * Compares the app_name string resource with a fixed literal.
     */
    fun isAppNameDefault(activity: Activity): Boolean = "心晴天气" == activity.resources.getText(R.string.app_name)

    private fun isSavePopDue(): Boolean {
        if (Tracker.config().save_pop.isNullOrEmpty())
            return false
        val list = Tracker.config().save_pop
        val listOrEmpty = listOrEmpty(list)
        // The first configured entry is used only when the list is non-empty and
        // ViewUtils.lastIndex returns a non-negative value. Otherwise a default SavePop is used.
        var bean = if (listOrEmpty.isNotEmpty() && ViewUtils.lastIndex(list, null, 1, null, 1) >= 0) { list?.get(0) as ControlBean.SavePop } else { ControlBean.SavePop() }
        // A brand of "2" limits the popup to devices where DeviceUtils.checkFlag() is true.
        if (TextUtils.equals("2", bean.brand) && DeviceUtils.checkFlag() != true)
            return false
        val lastOpenTime = SpUtils.getLong(Constants.savePopTimeKey())
        val current = System.currentTimeMillis()
        val isToday = DateUtils.isToday(lastOpenTime)
        if (isToday) return false
        // The gates run in order: not already shown today, fewer than times shows, at least
        // make_start_days since install, and at least days since the last show. For example, with
        // times=3, make_start_days=2 and days=7, an install 5 days old with 1 show 8 days ago
        // passes.
        val count = SpUtils.getInt(Constants.popupCountKey(), 0)
        if (count >= bean.times.toInt())
            return false
        val startShowDay = bean.make_start_days.toInt()
        val installDate = DayUtils.daysBetween(current, PackageUtils.getFirstInstallTime())
        if (installDate < startShowDay)
            return false
        val betweenDays = DayUtils.daysBetween(current, lastOpenTime)
        val popDay = bean.days.toInt()
        return betweenDays >= popDay
    }

    /**
     * 本地弹框：最多一天一次，首次按授权时间间隔，之后按上次弹框时间间隔
     */
    fun shouldShowLocalPop(isLocation: Boolean): Boolean {
        val currentTime = System.currentTimeMillis()
        val grantTime = SpUtils.getLong(Constants.localPopTimeKey())
        // A zero grant time means no grant has been recorded, so nothing is shown.
        if (grantTime == 0L) return false
        val popDayTime = SpUtils.getLong(Constants.popupTimeKey(), 0L)
        val isToday = DayUtils.isSameDay(popDayTime, currentTime)
        if (isToday) return false

        if (isLocation) {
            // The location case shows right away, stamps today and resets the counter. The
            // numbered schedule then starts over.
            SpUtils.put(Constants.popupTimeKey(), System.currentTimeMillis())
            SpUtils.remove("numberOfPopups")
            return true
        } else {
            var number = SpUtils.getInt("numberOfPopups", 0)
            var bean = Tracker.config().local_pop
            val listLocal = listOrEmpty(bean)
            var localPop = if (listLocal.isNotEmpty() && ViewUtils.lastIndex(bean, null, 1, null, 1) >= 0) { bean?.get(0) as ControlBean.LocalPopBean } else { ControlBean.LocalPopBean() }
            // When the config leaves a field null, the defaults are 3 shows in total, 3 days after
            // the grant for the first show, and 10 days between later shows.
            val countMax = localPop.times?.toInt() ?: 3
            val countMore = localPop.mday?.toInt() ?: 3
            val days = localPop.days?.toInt() ?: 10

            if (number >= countMax) return false
            // The first show waits mday days from the grant. For example, a grant 4 days ago with
            // mday=3 shows and sets the counter to 1. Later shows wait days days from the last
            // show, and none happen once the counter reaches times.
            if (number == 0) {
                val diff = DayUtils.daysBetween(currentTime, grantTime)
                if (diff >= countMore) {
                    recordPopup(number)
                    return true
                }
            } else {
                val diff = DayUtils.daysBetween(currentTime, popDayTime)
                if (diff >= days) {
                    recordPopup(number)
                    return true
                }
            }
            return false
        }
    }

    /**
     * Uses the same time key that the same-day check reads, so a recorded popup blocks any further
     * popup for the rest of that day.
     */
    private fun recordPopup(number: Int) {
        SpUtils.put(Constants.popupTimeKey(), System.currentTimeMillis())
        SpUtils.put("numberOfPopups", number + 1)
    }
}
