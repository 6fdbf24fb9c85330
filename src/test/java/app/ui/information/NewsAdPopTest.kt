package app.ui.information

import android.content.Intent
import android.view.View
import android.widget.GridView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.common.library.utils.SpHelper
import app.main.core.ui.dialog.AdPopDialog
import app.main.core.ui.dialog.AdPopPresenter
import app.main.core.ui.dialog.LocationAuthDialog
import app.main.core.ui.dialog.OpenPushDialog
import app.main.module.feature.dialog.RedPacketPopup
import app.main.module.feature.dialog.StreetGiftTurntableDialog
import com.airbnb.lottie.LottieAnimationView
import com.privovan.shunxin.ad.widget.AdvBannerMaterialView
import com.privovan.shunxin.weather.net.bean.AdPopBean
import com.wss.bbb.e.mediation.source.PlainMaterial
import core.app.common.state.AppStateHelper
import weatherapp.main.core.base.config.AdConfigHolder.ConfigKeys
import app.feature.content.information.adapter.InfoStreamAdapter2
import app.feature.core.util.map.WeatherIconMapper
import app.feature.core.util.sdk.ReceiverRegistry
import app.module.weather.ui.helper.TabChannelHelper
import appkit.weather.core.common.ext.appModel
import com.cyralin.weatherexpress.InfoDetailsActivity
import com.privovan.shunxin.R
import com.privovan.shunxin.information.ChannelEditDialog
import com.privovan.shunxin.information.InfoStreamFragment
import com.privovan.shunxin.information.InformationFragment
import com.privovan.shunxin.information.widget.DragGridView
import com.privovan.shunxin.weather.MainActivity
import com.privovan.shunxin.weather.activity.SplashActivity
import org.robolectric.android.controller.ActivityController
import com.privovan.shunxin.weather.app.StartSupport
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import lib.app.main.feature.tab.GuideItemRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stub.server.StubServer

/** The news feed (info tab, channel pages, channel editing, article page) and the ad pop-ups. */
@RunWith(RobolectricTestRunner::class)
class NewsAdPopTest {
    private lateinit var server: StubServer
    private lateinit var control: String

    @Before
    fun setUp() {
        server = StartSupport.useStubServer()
        server.clearRequests()
        control = server.control().toString()
        PlainMaterial.clearServed()
        WeatherIconMapper.saveCityList(emptyList())
    }

    @After
    fun tearDown() {
        server.setControl(control)
        System.clearProperty("weather.location")
        // the pop-up queue outlives the activities: close what this test left showing
        ShadowDialog.getShownDialogs().filter { it.isShowing }.forEach { it.dismiss() }
        // the splash of the start is this test's own (it goes to the background in some tests)
        splash?.takeIf { !it.get().isDestroyed }?.let { runCatching { it.pause().stop().destroy() } }
        // the start's SDK init registered the system-event receiver once per process
        ReceiverRegistry.getInstance().unregister(RuntimeEnvironment.getApplication())
        StartSupport.reset()
    }

    private var splash: ActivityController<SplashActivity>? = null
    private var mainScreen: ActivityController<MainActivity>? = null

    /** The program's first start: the policy agreed, the permissions allowed, on to the main screen. */
    private fun main(): MainActivity {
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClassName("com.privovan.shunxin", SplashActivity::class.java.name)
        val cold = Robolectric.buildActivity(SplashActivity::class.java, launcher).setup().also { splash = it }
        StartSupport.idle()
        StartSupport.tap(StartSupport.latestDialog()!!, R.id.tv_Agree)
        StartSupport.answerPermissions(cold.get(), grant = true)
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: shadowOf(cold.get()).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        val main = StartSupport.open(MainActivity::class.java, Intent(next)).also { mainScreen = it }.get()
        StartSupport.idle(2000)
        return main
    }

    /** The first start, then the app sent to the background and brought back to the main screen. */
    private fun backOnTheMainScreen(): MainActivity {
        val main = main()
        assertFalse(StartSupport.latestDialog() is AdPopDialog)
        // installed just now: within the control config's adv_boot interval, so no hot splash comes first
        SpHelper.putValue(ConfigKeys.firstInstallTimeKey(), System.currentTimeMillis())
        splash!!.pause().stop().destroy()
        mainScreen!!.pause().stop()
        StartSupport.idle()
        // restart() runs onRestart and onStart
        mainScreen!!.restart().resume()
        StartSupport.idle(1500)
        return main
    }

    private fun infoTab(main: MainActivity): InformationFragment {
        main.switchTab(GuideItemRepository.TAB_STREAM)
        StartSupport.idle(1500)
        return main.supportFragmentManager.findFragmentByTag(GuideItemRepository.TAB_STREAM) as InformationFragment
    }

    private fun pager(tab: InformationFragment) = tab.requireView().findViewById<ViewPager>(R.id.info_viewpager)

    private fun titles(tab: InformationFragment): List<String> {
        val adapter = pager(tab).adapter!!
        return (0 until adapter.count).map { adapter.getPageTitle(it).toString() }
    }

    private fun currentPage(tab: InformationFragment): InfoStreamFragment =
        tab.childFragmentManager.fragments.filterIsInstance<InfoStreamFragment>()
            .first { it.channelCode == TabChannelHelper.getTabs(tab.requireContext())[pager(tab).currentItem].code }

    private fun list(page: InfoStreamFragment) = page.requireView().findViewById<RecyclerView>(R.id.info_list).also {
        it.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        it.layout(0, 0, 1080, 6000)
    }

    @Test
    fun infoTabListsTheChannelsArticlesAndOpensOne() {
        val tab = infoTab(main())
        // the control config's column, titled from the channel list
        assertEquals(listOf("推荐", "本地", "娱乐"), titles(tab))
        val page = currentPage(tab)
        assertEquals("news_recommend", page.channelCode)
        assertEquals("1", server.requests("/info/news").last().params["page"])
        val rows = page.adapter.dataList
        assertEquals(StubServer.NEWS_PAGE_SIZE + 2, rows.size)
        val first = rows[0]
        assertEquals(server.articleTitle("news_recommend", "1-0"), first.title)
        val texts = StartSupport.texts(list(page))
        assertTrue(texts.toString(), first.title in texts)
        // a tap opens the article page with the article's address
        list(page).getChildAt(0).performClick()
        val intent = shadowOf(tab.requireActivity()).nextStartedActivity
        assertEquals(InfoDetailsActivity::class.java.name, intent.component!!.className)
        val article = StartSupport.open(InfoDetailsActivity::class.java, Intent(intent)).get()
        assertEquals(first.url, shadowOf(article.webView).lastLoadedUrl)
        assertTrue(first.title in StartSupport.texts(article.window.decorView))
        article.onBackPressed()
        assertTrue(article.isFinishing)
    }

    @Test
    fun adSlotsGoInEveryFifthRowAndLoadMoreStopsAtTheLastPage() {
        val page = currentPage(infoTab(main()))
        val rows = page.adapter.dataList
        // slots at 1 and 6, four articles between them, rotating the three slot ids
        assertEquals(listOf(1, 6), rows.indices.filter { rows[it].cover_mode == 100 })
        assertEquals(listOf("biglist11", "biglist12"), rows.filter { it.cover_mode == 100 }.map { it.adSlot })
        assertEquals(InfoStreamAdapter2.TYPE_LEFT_TEXT_RIGHT_PIC, page.adapter.getItemViewType(0))
        val refresh = page.requireView().findViewById<SmartRefreshLayout>(R.id.info_refresh)
        repeat(StubServer.NEWS_PAGES) {
            refresh.autoLoadMore()
            StartSupport.idle(1500)
        }
        val articles = page.adapter.dataList.filter { it.cover_mode != 100 }
        assertEquals(StubServer.NEWS_PAGE_SIZE * StubServer.NEWS_PAGES, articles.size)
        fun pages() = server.requests("/info/news").filter { it.params["channel"] == "news_recommend" }.map { it.params["page"] }
        assertEquals(listOf("1", "2", "3", "4"), pages())
        // the empty fourth page ends loading more
        refresh.autoLoadMore()
        StartSupport.idle(1500)
        assertEquals(4, pages().size)
        // pulling down starts again from the first page
        refresh.autoRefresh()
        StartSupport.idle(2000)
        assertEquals("1", pages().last())
        assertEquals(StubServer.NEWS_PAGE_SIZE, page.adapter.dataList.count { it.cover_mode != 100 })
    }

    @Test
    fun channelEditingReordersAddsAndSavesTheChannels() {
        val main = main()
        val tab = infoTab(main)
        tab.requireView().findViewById<View>(R.id.iv_info_channel).performClick()
        StartSupport.idle()
        val dialog = ShadowDialog.getLatestDialog() as ChannelEditDialog
        val mine = dialog.findViewById<DragGridView>(R.id.grid_my_channel)
        val more = dialog.findViewById<GridView>(R.id.grid_more_channel)
        assertEquals(listOf("体育", "科技"), dialog.moreAdapter.tabs.map { it.title })
        // a finished drag of 娱乐 to the second place, then 体育 added from the other channels
        dialog.myAdapter.swapItems(2, 1)
        dialog.myAdapter.setDragging(true)
        more.performItemClick(null, 0, 0)
        // the first channel stays
        mine.performItemClick(null, 0, 0)
        dialog.findViewById<View>(R.id.iv_channel_close).performClick()
        StartSupport.idle(1500)
        val saved = listOf("推荐", "娱乐", "本地", "体育")
        assertEquals(saved, TabChannelHelper.getTabs(main).map { it.title })
        assertEquals(saved, titles(tab))
    }

    @Test
    fun theControlSwitchHidesTheFeedOnTheInfoTabAndTheWeatherPage() {
        // "2" is off ("1" on, "3"/"4" new/old users only, anything else on)
        server.setControl(control.replace("\"infostream\":\"1\"", "\"infostream\":\"2\""))
        System.setProperty("weather.location", "116.35,39.95")
        val main = main()
        val page = main.weatherFragment().getPageFragment(0)!!
        assertEquals(View.GONE, page.binding.infoStream.llInfoStream.visibility)
        val tab = infoTab(main)
        assertEquals(View.GONE, tab.requireView().findViewById<View>(R.id.ll_info_content).visibility)
        assertTrue(server.requests("/info/news").isEmpty())
        // switched on again: the info tab shows it with the next control answer
        server.setControl(control)
        appModel.requestControl(true)
        StartSupport.idle(1500)
        assertEquals(View.VISIBLE, tab.requireView().findViewById<View>(R.id.ll_info_content).visibility)
        assertEquals("1", server.requests("/info/news").last().params["page"])
    }

    @Test
    fun weatherPageAdViewsShowTheServedMaterialAndRecordClicksAndCloses() {
        System.setProperty("weather.location", "116.35,39.95")
        val main = main()
        StartSupport.latestDialog()?.dismiss()
        val page = main.weatherFragment().getPageFragment(0)!!
        val banner = page.binding.advBanner
        assertEquals(View.VISIBLE, banner.visibility)
        val material = PlainMaterial.served().last { it.pgtype == AdvBannerMaterialView.BANNER_PAGE_TYPE }
        assertTrue(StartSupport.texts(banner).containsAll(listOf(material.title, material.desc)))
        banner.performClick()
        assertEquals(1, material.clicks)
        banner.findViewById<View>(R.id.banner_ad_close).performClick()
        StartSupport.idle()
        assertEquals(View.GONE, banner.visibility)
        assertEquals(1, material.closes)
    }

    @Test
    fun thePopUpAdShowsOnTheMainScreenWithItsCountDownAndIsRecorded() {
        // the control config's count-down: three ticks of a second before the close button shows
        server.setControl(control.replace("\"adv_pop\":[{}]", "\"adv_pop\":[{\"count_down\":\"1\"}]"))
        // not on the first start (the policy dialog), but on coming back to the app
        backOnTheMainScreen()
        val pop = StartSupport.latestDialog() as AdPopDialog
        val material = PlainMaterial.served().last { it.pgtype == AdPopPresenter.PAGE_TYPE }
        assertTrue(material.title in StartSupport.texts(pop.window!!.decorView))
        assertEquals(View.GONE, pop.binding.close.visibility)
        assertEquals(View.VISIBLE, pop.binding.tvCountDown.visibility)
        assertTrue(pop.binding.tvCountDown.text.toString() in listOf("3", "2", "1"))
        StartSupport.idle(3200)
        assertEquals(View.GONE, pop.binding.tvCountDown.visibility)
        assertEquals(View.VISIBLE, pop.binding.close.visibility)
        assertEquals(1, SpHelper.getObject(ConfigKeys.adPopKey(), AdPopBean::class.java)!!.showMainPopTimes)
        pop.binding.close.performClick()
        StartSupport.idle()
        assertFalse(pop.isShowing)
        assertEquals(1, material.closes)
        // shown once per return to the foreground
        assertFalse(AppStateHelper.instance.isPopupAllowed())
    }

    @Test
    fun noPopUpWithoutItsControlEntry() {
        server.setControl(control.replace("\"adv_pop\":[{}]", "\"adv_pop\":[]"))
        backOnTheMainScreen()
        assertFalse(StartSupport.latestDialog() is AdPopDialog)
        assertTrue(PlainMaterial.served().none { it.pgtype == AdPopPresenter.PAGE_TYPE })
    }

    @Test
    fun popUpsShownByPriorityWaitForTheOneShowingThenComeHighestFirst() {
        val main = backOnTheMainScreen()
        val pop = StartSupport.latestDialog() as AdPopDialog
        val push = OpenPushDialog(main) {}
        val location = LocationAuthDialog(main) {}
        push.showPriority()
        location.showPriority()
        StartSupport.idle()
        assertFalse(push.isShowing || location.isShowing)
        pop.binding.close.performClick()
        StartSupport.idle()
        // the location dialog's level (2) is above the push alert's (1)
        assertTrue(location.isShowing)
        assertFalse(push.isShowing)
        location.dismiss()
        StartSupport.idle()
        assertTrue(push.isShowing)
    }

    /** The control config with a new_red entry: switch, total and daily show limits, no interval. */
    private fun newRed(switch: String, total: String, daily: String) = control.replace("\"adv_pop\":[{}]",
        "\"adv_pop\":[{}],\"new_red\":[{\"red_switch\":\"$switch\",\"red_times\":\"$total\",\"today_show_times\":\"$daily\",\"day_interval\":\"0\"}]")

    /** The red packet pop-up is one per process and keeps its dialog: a dialog of an earlier test's main screen goes. */
    private fun newRedPacketPopup() {
        RedPacketPopup::class.java.getDeclaredField("currentDialog").apply { isAccessible = true }.set(RedPacketPopup.instance, null)
    }

    /** Runs the main looper until the Lottie view's animation (loaded off the main thread) is set. */
    private fun awaitComposition(view: LottieAnimationView) {
        repeat(40) {
            if (view.composition != null) return
            StartSupport.idle(100)
        }
        throw AssertionError("no composition")
    }

    @Test
    fun aNewUserGetsTheTurntableGiftWithTheServedMaterialAndItsSpinLeadsToTheResult() {
        newRedPacketPopup()
        server.setControl(newRed("1", "3", "2"))
        main()
        val gift = StartSupport.latestDialog() as StreetGiftTurntableDialog
        // shown once the reward video (redved) loaded; its ad view holds the served picture material
        assertTrue(PlainMaterial.served().any { it.pgtype == "redved" })
        val material = PlainMaterial.served().last { it.pgtype == "redpic" }
        assertTrue(material.title in StartSupport.texts(gift.adMaterialView))
        assertEquals(1, material.shows)
        assertEquals(1, SpHelper.getInt(RedPacketPopup.KEY_TOTAL_SHOW_TIMES))
        // the spin plays the turntable once, then the result dialog comes; its button closes both
        val turntable = gift.turntableAnimation!!
        awaitComposition(turntable)
        gift.findViewById<View>(R.id.v_play)!!.performClick()
        StartSupport.idle(1500)
        val result = StartSupport.latestDialog()!!
        assertEquals("GiftResultDialog", result.javaClass.simpleName)
        StartSupport.tap(result, R.id.tv_sure)
        assertFalse(result.isShowing)
        assertFalse(gift.isShowing)
    }

    @Test
    fun theGiftStopsAtItsDailyAndTotalLimitsAndWhenSwitchedOff() {
        newRedPacketPopup()
        server.setControl(newRed("1", "3", "2"))
        val main = main()
        fun closeGift() {
            val gift = StartSupport.latestDialog() as StreetGiftTurntableDialog
            StartSupport.tap(gift, R.id.iv_close)
        }
        fun shown(): Boolean {
            RedPacketPopup.instance.showGiftDialog(main)
            StartSupport.idle()
            return StartSupport.latestDialog() is StreetGiftTurntableDialog
        }
        closeGift()
        // not over a pop-up the priority queue is showing: nothing counted
        val push = OpenPushDialog(main) {}
        push.showPriority()
        assertFalse(shown())
        assertEquals(1, SpHelper.getInt(RedPacketPopup.KEY_TOTAL_SHOW_TIMES))
        push.dismiss()
        // the second show of the day, then the daily limit (2)
        assertTrue(shown())
        closeGift()
        assertFalse(shown())
        // a day after the first start the daily count starts again, up to the total limit (3)
        SpHelper.putValue(RedPacketPopup.KEY_APP_START_TIME, System.currentTimeMillis() - 2 * 24 * 3600 * 1000L)
        assertTrue(shown())
        closeGift()
        assertFalse(shown())
        assertEquals(3, SpHelper.getInt(RedPacketPopup.KEY_TOTAL_SHOW_TIMES))
        // red_switch "2" turns it off even with the counts cleared
        server.setControl(newRed("2", "3", "2"))
        appModel.requestControl(true)
        StartSupport.idle(1500)
        SpHelper.remove(RedPacketPopup.KEY_TOTAL_SHOW_TIMES)
        assertFalse(shown())
        assertEquals(4, PlainMaterial.served().count { it.pgtype == "redved" })
    }
}
