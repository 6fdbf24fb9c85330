/*
 * Exercises the calendar features through real activities started with StartSupport against the
 * stub server. It covers the calendar tab in MainActivity, the almanac and calendar screens opened
 * from the home weather card, and the holiday helper on CalendarViewModel. setUp stores true under
 * the policy key and clears the shared appModel's loaded year and selected date. tearDown removes
 * the stub's June holiday marks and clears the location property, and StartSupport.reset then
 * stops the activities it opened and Koin. Expected texts are computed at run time from the lunar
 * library and CalendarIndexRepository, so the assertions follow today's date rather than fixed
 * values.
 */
package core.app.module.calendar

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.TextView
import app.common.library.utils.SpHelper
import app.feature.core.util.map.WeatherIconMapper
import app.main.ui.calendar.viewmodel.CalendarViewModel
import app.ui.main.chart.widget.trend.HomeWeatherLifeView
import appkit.weather.core.common.ext.appModel
import com.cyralin.weatherexpress.AlmanacActivity
import com.cyralin.weatherexpress.CalendarActivity
import com.google.gson.JsonParser
import com.necer.calendar.MonthCalendar
import com.privovan.shunxin.R
import com.privovan.shunxin.weather.MainActivity
import com.privovan.shunxin.weather.app.StartSupport
import core.app.module.calendar.widget.CalendarDialog
import lib.app.main.feature.tab.GuideItemRepository
import calendarapp.common.data.db.repository.CalendarIndexRepository
import kotlinx.coroutines.runBlocking
import org.joda.time.LocalDate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stub.server.StubServer
import weatherapp.main.core.base.config.AdConfigHolder.ConfigKeys

/** The calendar tab, the calendar and almanac screens, as the program opens them. */
@RunWith(RobolectricTestRunner::class)
class CalendarScreensTest {
    private lateinit var server: StubServer
    /**
     * JUnit creates a new instance for each test, so this is the current year as each test starts.
     * setUp, tearDown and the holiday dates all build on it.
     */
    private val year = LocalDate().year

    @Before
    fun setUp() {
        server = StartSupport.useStubServer()
        server.clearRequests()
        SpHelper.putValue(ConfigKeys.policyKey(), true)
        // Clearing loadedYear and selectedDate on the shared appModel keeps one test's year and
        // date from carrying into the next test's screens.
        appModel.loadedYear = ""
        appModel.selectedDate.value = null
    }

    @After
    fun tearDown() {
        System.clearProperty("weather.location")
        // Undoes the marks that the holiday test sets on June 1 and June 7, so no other test sees
        // them.
        server.setHoliday("$year-06-01", 0)
        server.setHoliday("$year-06-07", 0)
        StartSupport.reset()
    }

    /**
     * Takes the intent that the source activity recorded as started, or failing that the
     * application, and checks it targets the expected class; a null intent fails this check. It
     * then starts the activity itself, because Robolectric records started activities but does not
     * launch them. A copy of the intent is used, and one more second of looper time lets the
     * screen load.
     */
    private fun <T : Activity> opened(from: Activity, type: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(type.name, intent?.component?.className)
        return StartSupport.open(type, Intent(intent)).get().also { StartSupport.idle(1000) }
    }

    /**
     * Depth-first search that checks the view itself before its children and returns the first
     * view of the given type. It returns null when there is none.
     */
    private fun findOf(view: View, type: Class<*>): View? = when {
        type.isInstance(view) -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findOf(view.getChildAt(it), type) }
        else -> null
    }

    /**
     * getCell gives the month grid's view for a date. Its visible texts hold the day number and
     * any marks, such as 休, 班 or a solar term name.
     */
    private fun cellTexts(month: MonthCalendar, date: LocalDate) = StartSupport.texts(month.getCell(date))

    /**
     * Builds the prefix that the lunar line under the month is expected to start with: 农历, then
     * the lunar month in Chinese, 月, then the lunar day.
     */
    private fun lunarLine(date: LocalDate) = com.nlf.calendar.Lunar.fromDate(date.toDate()).let { "农历${it.monthInChinese}月${it.dayInChinese}" }

    private fun title(root: View) = root.findViewById<TextView>(R.id.tv_calendar_title).text.toString()

    /**
     * Sends a down event, one move at the midpoint and an up event, 50 ms apart at y 100. Going
     * from x 800 to 100 turns to the next month; the test checks that June becomes July.
     */
    private fun swipe(view: View, fromX: Float, toX: Float) {
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 100f, 0))
        StartSupport.idle()
    }

    @Test
    fun theCalendarTabShowsItsMonthAgainAfterAnotherTab() {
        // Switching to the weather tab and back checks that the month view is shown again when the
        // calendar tab returns.
        val main = StartSupport.open(MainActivity::class.java).get()
        main.switchTab(GuideItemRepository.TAB_CALENDAR)
        StartSupport.idle(1000)
        main.switchTab(GuideItemRepository.TAB_WEATHER)
        StartSupport.idle()
        main.switchTab(GuideItemRepository.TAB_CALENDAR)
        StartSupport.idle(1000)
        assertTrue(main.findViewById<MonthCalendar>(R.id.mc_calendar).isShown)
    }

    @Test
    fun calendarTabShowsTheMonthWithHolidaysAndMovesBetweenMonthsAndDates() {
        // Type 1 on June 1 and type 2 on June 7 are expected to show below as 休 and 班 marks in
        // those cells.
        server.setHoliday("$year-06-01", 1)
        server.setHoliday("$year-06-07", 2)
        val main = StartSupport.open(MainActivity::class.java).get()
        main.switchTab(GuideItemRepository.TAB_CALENDAR)
        StartSupport.idle(1000)
        val page = main.window.decorView
        val today = LocalDate()
        assertEquals(today.toString("yyyy年M月"), title(page))
        // one signed holiday call for the year shown
        val call = server.requests("/tools/holiday").single()
        assertEquals("$year", call.params["year"])
        // The sign parameter is itself JSON, and its service field names the endpoint.
        assertEquals("App.Tools.Holiday", JsonParser.parseString(call.params["sign"]).asJsonObject["service"].asString)

        val month = page.findViewById<MonthCalendar>(R.id.mc_calendar)
        assertTrue(cellTexts(month, today).contains(today.dayOfMonth.toString()))
        // the date picker moves the month to the picked date: June, with its holiday marks and solar term
        page.findViewById<View>(R.id.tv_calendar_title).performClick()
        val dialog = ShadowDialog.getLatestDialog() as CalendarDialog
        // DatePicker months are zero-based, so 5 is June. Confirming moves the title to June of
        // this year and makes June 1 the selected date.
        dialog.findViewById<DatePicker>(R.id.date_picker).updateDate(year, 5, 1)
        StartSupport.tap(dialog, R.id.tv_confirm)
        assertEquals("${year}年6月", title(page))
        assertEquals(LocalDate(year, 6, 1), appModel.selectedDate.value)
        assertTrue((month.parent as View).findViewById<TextView>(R.id.tv_calendar_lunar).text.startsWith(lunarLine(LocalDate(year, 6, 1))))
        // A further second lets the index for June 1 load before the tv_calendar_yi text is
        // compared with its suit entry, which counts as an empty string when null.
        StartSupport.idle(1000)
        assertEquals(runBlocking { CalendarIndexRepository.queryIndexForDate(LocalDate(year, 6, 1)) }.suit.orEmpty(),
            (month.parent as View).findViewById<TextView>(R.id.tv_calendar_yi).text.toString())
        assertTrue(cellTexts(month, LocalDate(year, 6, 1)).contains("休"))
        assertTrue(cellTexts(month, LocalDate(year, 6, 7)).contains("班"))
        // Finds the June day whose solar term is 芒种. single() fails unless exactly one June day
        // has it.
        val termDay = (1..30).map { LocalDate(year, 6, it) }.single { com.nlf.calendar.Lunar.fromDate(it.toDate()).jieQi == "芒种" }
        assertTrue(cellTexts(month, termDay).contains("芒种"))
        // swipes turn the month, the jump-to-today button comes back to today
        swipe(month, 800f, 100f)
        assertEquals("${year}年7月", title(page))
        // Two swipes from left to right go from July back through June to May. Away from today's
        // month, the jump-to-today button is shown; tapping it returns to today's month and hides
        // it again.
        swipe(month, 100f, 800f)
        swipe(month, 100f, 800f)
        assertEquals("${year}年5月", title(page))
        val jumpToday = page.findViewById<View>(R.id.fl_jump_today)
        assertTrue(jumpToday.isShown)
        jumpToday.performClick()
        StartSupport.idle()
        assertEquals(today.toString("yyyy年M月"), title(page))
        assertTrue((month.parent as View).findViewById<TextView>(R.id.tv_calendar_lunar).text.startsWith(lunarLine(today)))
        assertFalse(jumpToday.isShown)
        // All these month changes still made only one holiday request, so moving within the same
        // year does not fetch again.
        assertEquals(1, server.requests("/tools/holiday").size)
    }

    @Test
    fun almanacCardOpensTheAlmanacOfTheDayAndItsNeighbours() {
        // Location permission, a fixed location (the same value as StartSupport.LOCATED) and no
        // saved cities let the home screen show a located city. Its weather life card holds the
        // almanac entry.
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        System.setProperty("weather.location", "116.35,39.95")
        WeatherIconMapper.saveCityList(emptyList())
        val main = StartSupport.open(MainActivity::class.java).get()
        StartSupport.idle(3000)
        val card = findOf(main.window.decorView, HomeWeatherLifeView::class.java)!!
        card.findViewById<View>(R.id.cl_almanac).performClick()
        val almanac = opened(main, AlmanacActivity::class.java)
        val root = almanac.window.decorView
        val today = LocalDate()
        val lunar = com.nlf.calendar.Lunar.fromDate(today.toDate())
        assertEquals(today.toString("yyyy年M月d日"), title(root))
        val texts = StartSupport.texts(root)
        assertTrue(texts.contains("${lunar.monthInChinese}月${lunar.dayInChinese}"))
        val index = runBlocking { CalendarIndexRepository.queryIndexForDate(today) }
        // The screen shows each single space of the suit and avoid entries as two, so the expected
        // text applies the same replacement.
        assertEquals(index.suit!!.replace(" ", "  "), root.findViewById<TextView>(R.id.tv_almanac_yi).text.toString())
        assertEquals(index.avoid!!.replace(" ", "  "), root.findViewById<TextView>(R.id.tv_almanac_ji).text.toString())
        assertTrue(texts.contains("冲${lunar.dayChongDesc} 煞${lunar.daySha}"))
        assertTrue(texts.any { it.startsWith("喜神${lunar.dayPositionXiDesc}") })
        assertTrue(texts.contains("子时\n${lunar.times[0].tianShenLuck}"))
        // next and previous day
        root.findViewById<View>(R.id.button_date_down).performClick()
        StartSupport.idle()
        assertEquals(today.plusDays(1).toString("yyyy年M月d日"), title(root))
        val next = runBlocking { CalendarIndexRepository.queryIndexForDate(today.plusDays(1)) }
        assertEquals(next.suit!!.replace(" ", "  "), root.findViewById<TextView>(R.id.tv_almanac_yi).text.toString())
        // Two taps back from tomorrow land on yesterday.
        root.findViewById<View>(R.id.button_date_up).performClick()
        root.findViewById<View>(R.id.button_date_up).performClick()
        StartSupport.idle()
        assertEquals(today.minusDays(1).toString("yyyy年M月d日"), title(root))
    }

    @Test
    fun calendarScreenFromTheHomeCardHasABackButton() {
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        System.setProperty("weather.location", "116.35,39.95")
        WeatherIconMapper.saveCityList(emptyList())
        val main = StartSupport.open(MainActivity::class.java).get()
        StartSupport.idle(3000)
        findOf(main.window.decorView, HomeWeatherLifeView::class.java)!!.findViewById<View>(R.id.cl_calendar).performClick()
        val calendar = opened(main, CalendarActivity::class.java)
        val back = calendar.findViewById<View>(R.id.back_view)
        assertTrue(back.isShown)
        back.performClick()
        assertTrue(calendar.isFinishing)
    }

    @Test
    fun almanacStopsAtTheLastDayTheLunarCalendarCovers() {
        // 2099-12-31 is selected as the last covered day. A tap on the next-day button must leave
        // both the selected date and the title unchanged.
        appModel.selectedDate.value = LocalDate(2099, 12, 31)
        val almanac = StartSupport.open(AlmanacActivity::class.java).get()
        val root = almanac.window.decorView
        root.findViewById<View>(R.id.button_date_down).performClick()
        StartSupport.idle()
        assertEquals(LocalDate(2099, 12, 31), appModel.selectedDate.value)
        assertEquals("2099年12月31日", title(root))
    }

    @Test
    fun holidayMarksAreSplitByTypeAndAnUnsignedCallIsRefused() {
        // Only type 1 goes to the rest list and only type 2 to the work list. Type 3 and the
        // non-object value for 10-12 land in neither.
        val days = JsonParser.parseString("""{"2026-10-01":{"type":1},"2026-10-10":{"type":2},"2026-10-11":{"type":3},"2026-10-12":"x"}""").asJsonObject
        val (rest, work) = CalendarViewModel.splitDayMarks(days)
        assertEquals(listOf("2026-10-01"), rest)
        assertEquals(listOf("2026-10-10"), work)
        // A plain request with sign=x, rather than the JSON sign the app sends, gets ret 403 from
        // the stub.
        val refused = java.net.URL(server.baseUrl() + "/tools/holiday?service=App.Tools.Holiday&year=2026&sign=x").readText()
        assertEquals(403, JsonParser.parseString(refused).asJsonObject["ret"].asInt)
    }
}
