/*
 * Drives the city screens under Robolectric against a StubServer and checks each action through
 * the saved city list in WeatherIconMapper and, where it matters, through the weather tab's page
 * count. Each test seeds that list with saveCityList, opens a screen with StartSupport.open, taps
 * views found by their text or id, and runs queued work with StartSupport.idle before it asserts.
 * setUp installs the server and stores true under the policy key, the value the app keeps once the
 * policy is agreed. tearDown clears the weather.location property and resets StartSupport, so one
 * test's state does not reach the next.
 */
package app.weather.ui.main.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.common.library.utils.SpHelper
import app.feature.core.util.map.WeatherIconMapper
import appkit.weather.core.common.ext.appModel
import com.cyralin.weatherexpress.City2ndActivity
import com.cyralin.weatherexpress.CityListManageActivity
import com.cyralin.weatherexpress.CitySearchActivity
import com.cyralin.weatherexpress.CitySelectActivity
import com.privovan.shunxin.R
import com.privovan.shunxin.weather.MainActivity
import com.privovan.shunxin.weather.app.StartSupport
import com.privovan.shunxin.weather.net.bean.WeatherBean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.server.StubServer
import weatherapp.main.core.base.config.AdConfigHolder.ConfigKeys

/** The city screens as the weather tab opens them: pick, manage, one-key locate. */
@RunWith(RobolectricTestRunner::class)
class CityScreensTest {
    /**
     * Set again in setUp for each test; the tests read the requests and logs it has recorded.
     */
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = StartSupport.useStubServer()
        SpHelper.putValue(ConfigKeys.policyKey(), true)
    }

    @After
    fun tearDown() {
        // Only the one-key locate test sets this property; clearing it here keeps its coordinates
        // from leaking into a later test.
        System.clearProperty("weather.location")
        StartSupport.reset()
    }

    /**
     * Builds a saved-list entry with just a region code and a name; every other WeatherBean field
     * keeps its default.
     */
    private fun city(code: String, name: String) = WeatherBean().apply { regioncode = code; regionname = name }

    /**
     * Names in saved order, so the assertions check position as well as membership.
     */
    private fun names() = WeatherIconMapper.getCityList().map { it.regionname }

    /** Taps the view showing [text] (or its nearest clickable parent). */
    private fun tapText(root: View, text: String) {
        // Searches depth-first in child order; the first shown TextView whose text equals [text]
        // exactly wins, so a hidden view with the same text is passed over.
        fun find(view: View): View? = when {
            view is TextView && view.text.toString() == text && view.isShown -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        // On a miss the error lists every text that StartSupport.texts finds under root, showing
        // what the screen actually held.
        var view = find(root) ?: throw AssertionError("no \"$text\" in ${StartSupport.texts(root)}")
        // The click goes to the first clickable view on the way up from the match, the match
        // itself included.
        while (!view.isClickable) view = view.parent as View
        view.performClick()
        StartSupport.idle()
    }

    /**
     * Takes the next started intent, asserts that it targets [type], and starts that activity from
     * the intent, returning the created instance.
     */
    private fun <T : Activity> next(from: Activity, type: Class<T>): T {
        // Looks at the activity's own started intents first, then the application's, so a launch
        // through either context is found; each read consumes that intent.
        val intent = shadowOf(from).nextStartedActivity ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(type.name, intent?.component?.className)
        return StartSupport.open(type, intent).get()
    }

    @Test
    fun hotCityIsAddedAndGetsAPageOnTheWeatherTab() {
        // One saved city, so adding a hot city makes the list two long.
        WeatherIconMapper.saveCityList(listOf(city("101010100", "北京")))
        StartSupport.open(MainActivity::class.java) // the first city's weather shows the hot cities
        appModel.loadControl() // the splash's control config lists them
        StartSupport.idle(1000)
        val select = StartSupport.open(CitySelectActivity::class.java).get()
        tapText(select.window.decorView, "深圳")
        assertEquals(listOf("北京", "深圳"), names())
        // After an add, the select screen finishes itself.
        assertTrue(select.isFinishing)
        val tab = StartSupport.open(MainActivity::class.java).get().weatherFragment()
        StartSupport.idle(2000)
        // Each saved city gets a page, so 北京 plus 深圳 gives 2.
        assertEquals(2, tab.binding.vp.adapter!!.count)
    }

    @Test
    fun provinceThenCityThenDistrictIsAdded() {
        WeatherIconMapper.saveCityList(listOf(city("101010100", "北京")))
        val select = StartSupport.open(CitySelectActivity::class.java).get()
        tapText(select.window.decorView, "浙江")
        // Both the province level and the city level open City2ndActivity, so each step consumes
        // the intent that its own tap started.
        val cities = next(select, City2ndActivity::class.java)
        tapText(cities.window.decorView, "杭州")
        val districts = next(cities, City2ndActivity::class.java)
        tapText(districts.window.decorView, "萧山")
        assertEquals("萧山", names().last())
        // A non-empty code shows that the added entry carries a region code and not just a name.
        assertTrue(WeatherIconMapper.getCityList().last().regioncode.isNotEmpty())
    }

    @Test
    fun deletedCityLeavesTheListAndTheWeatherTab() {
        // Three cities, so deleting the middle one at position 1 leaves a first and a last city
        // whose order can be checked.
        WeatherIconMapper.saveCityList(listOf(city("101010100", "北京"), city("101020100", "上海"), city("101280101", "广州")))
        val manage = StartSupport.open(CityListManageActivity::class.java).get()
        val texts = StartSupport.texts(manage.window.decorView)
        assertTrue(texts.containsAll(listOf("北京", "上海", "广州")))
        // Turns on edit mode first; the row's delete icon is tapped only after that.
        manage.findViewById<View>(R.id.tv_edit).performClick()
        StartSupport.idle()
        val row = manage.binding.recyclerView.findViewHolderForAdapterPosition(1)!!.itemView
        row.findViewById<View>(R.id.iv_delete).performClick()
        StartSupport.idle()
        assertEquals(listOf("北京", "广州"), names())
        // the selected first city stays selected: back hands its position on
        manage.findViewById<View>(R.id.iv_back).performClick()
        // A missing extra returns -9, so the assertion fails instead of matching a default of 0.
        assertEquals(0, shadowOf(manage).resultIntent.getIntExtra("position", -9))
        val tab = StartSupport.open(MainActivity::class.java).get().weatherFragment()
        StartSupport.idle(2000)
        // Three seeded cities minus one deleted leaves 2 pages.
        assertEquals(2, tab.binding.vp.adapter!!.count)
    }

    @Test
    fun oneKeyLocateAddsTheLocatedCityFirst() {
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // Coordinates in "lng,lat" form; the location lookup reads them once the button is tapped.
        System.setProperty("weather.location", "121.47,31.23")
        WeatherIconMapper.saveCityList(listOf(city("101280101", "广州")))
        val manage = StartSupport.open(CityListManageActivity::class.java, Intent()).get()
        manage.findViewById<View>(R.id.location).performClick()
        // the city code is looked up in the city database off the main thread
        val end = System.currentTimeMillis() + 10_000
        // Polls in 200 ms idle steps until the first saved city is marked as located, giving up
        // after 10 seconds.
        while (!WeatherIconMapper.getCityList().first().isLocation && System.currentTimeMillis() < end) StartSupport.idle(200)
        val first = WeatherIconMapper.getCityList().first()
        assertTrue(first.isLocation)
        // The located city goes in front, and the seeded 广州 stays behind it.
        assertEquals(listOf("广州"), names().drop(1))
        StartSupport.idle(2000)
        // After the add, weather for the location is requested from the server.
        assertTrue(server.requests("/weather/location").isNotEmpty())
    }

    @Test
    fun searchListsTheMatchingCitiesAndATapAddsOne() {
        // Starts with no saved cities, so the first tap that adds one is easy to detect.
        WeatherIconMapper.saveCityList(emptyList())
        val search = StartSupport.open(CitySearchActivity::class.java).get()
        val input = search.findViewById<android.widget.EditText>(R.id.et)
        val list = search.findViewById<android.widget.ListView>(R.id.search_list)
        fun type(text: String) {
            input.setText(text)
            // the city database opens on the first query
            val end = System.currentTimeMillis() + 10_000
            val empty = search.findViewById<View>(R.id.empty)
            // Idles at least once, then keeps idling until rows appear, the empty view shows, or
            // 10 s pass.
            do StartSupport.idle(200) while (list.adapter.count == 0 && !empty.isShown && System.currentTimeMillis() < end)
        }
        type("xyz")
        assertEquals(0, list.adapter.count)
        assertEquals(View.VISIBLE, search.findViewById<View>(R.id.empty).visibility)
        type("萧山")
        assertTrue(list.adapter.count > 0)
        // the district's header row adds nothing; its city row adds the city
        for (position in 0 until list.adapter.count) {
            // Stops at the first tap that added a city, so exactly one is added.
            if (names().isNotEmpty()) break
            // performItemClick needs a row view, and getView builds a fresh one from the adapter.
            list.performItemClick(list.adapter.getView(position, null, list), position, position.toLong())
            StartSupport.idle()
        }
        assertEquals(1, names().size)
        // Uses startsWith because the added name may hold more than the typed district text.
        assertTrue(names()[0].startsWith("萧山"))
        StartSupport.reset() // leaving the screen reports what was searched
        assertTrue(server.logs().any { it[0] == "/log/upload" && "萧山" in it[2] })
    }
}
