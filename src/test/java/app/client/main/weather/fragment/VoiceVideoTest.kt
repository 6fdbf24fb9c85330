/*
 * Robolectric tests of the weather tab's speak button and of the video tab. Sound is measured by a
 * ShadowAudioTrack listener that adds up the bytes written, registered in setUp and removed in
 * tearDown; setUp also removes any saved TTS token and resets the process-wide player, so the
 * first tap in each test must fetch a token and start playback from nothing. Because synthesis and
 * playback run on their own threads, tests poll with idleUntil instead of idling once.
 */
package app.client.main.weather.fragment

import android.content.Context
import android.media.AudioManager
import android.view.View
import android.view.ViewGroup
import app.common.library.utils.SpHelper
import app.core.module.ui.fragment.BaseFragment
import app.feature.main.core.speech.SpeechHelper
import app.main.core.ui.dialog.SpeakLoadingDialog
import app.ui.module.common.media.audio.AudioStreamPlayer
import appkit.weather.core.common.ext.appModel
import com.bytedance.sdk.dp.DrawFeedFragment
import com.privovan.shunxin.R
import com.privovan.shunxin.weather.MainActivity
import com.privovan.shunxin.weather.app.StartSupport
import com.privovan.shunxin.weather.net.bean.TtsTokenBean
import lib.app.main.feature.tab.GuideItemRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowAudioTrack
import org.robolectric.shadows.ShadowDialog
import stub.server.StubServer
import weatherapp.main.core.base.config.AdConfigHolder.ConfigKeys
import java.util.concurrent.atomic.AtomicInteger

/** The weather tab's voice broadcast (speak button) and the video tab, from the program's start. */
@RunWith(RobolectricTestRunner::class)
class VoiceVideoTest {
    private lateinit var server: StubServer

    /** Bytes of sound written to the audio output. */
    private val written = AtomicInteger()
    private val played get() = written.get()
    private val output = ShadowAudioTrack.OnAudioDataWrittenListener { _, data, _ -> written.addAndGet(data.size) }

    @Before
    fun setUp() {
        server = StartSupport.useStubServer()
        server.clearRequests()
        // A two-hour token lifetime for every test unless a test sets another, as the token-cache
        // test does.
        server.setTtsTokenSeconds(7200)
        SpHelper.putValue(ConfigKeys.policyKey(), true)
        // Without a saved token the first speak must ask the server, which is why the tests expect
        // exactly one /tts/token request.
        SpHelper.remove(ConfigKeys.ttsTokenKey())
        val audio = RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0)
        // the player is a process-wide object: nothing of an earlier test plays on
        AudioStreamPlayer.reset()
        ShadowAudioTrack.addAudioDataListener(output)
    }

    @After
    fun tearDown() {
        ShadowAudioTrack.removeAudioDataListener(output)
        AudioStreamPlayer.reset()
        System.clearProperty("weather.location")
        StartSupport.reset()
    }

    private fun weatherTab(): Pair<MainActivity, WeatherFragment> {
        val main = StartSupport.openLocatedWeatherTab()
        val tab = main.weatherFragment()
        // the speech of this weather is not kept from an earlier test
        AudioStreamPlayer.clearCachedCode(appModel.weatherLiveData.value!!.weather!!.let { "${it.regioncode}_${it.time}" })
        return main to tab
    }

    /** Idles until [done] holds (the synthesis and the player run on their own threads). */
    private fun idleUntil(seconds: Int = 10, done: () -> Boolean) {
        repeat(seconds * 5) {
            if (done()) return
            StartSupport.idle(200)
        }
        assertTrue("still waiting after $seconds s", done())
    }

    @Test
    fun speakButtonReadsTheForecastAndASecondTapStopsIt() {
        val (_, tab) = weatherTab()
        val speak = tab.binding.speak
        speak.performClick()
        val loading = ShadowDialog.getLatestDialog()
        assertTrue(loading is SpeakLoadingDialog && loading.isShowing)
        idleUntil { played > 0 }
        // the token came from the server, the loading dialog reached 100% and closed, the speech plays
        assertEquals(1, server.requests("/tts/token").size)
        assertEquals("100%", (loading as SpeakLoadingDialog).binding.tvProgress.text.toString())
        assertFalse(loading.isShowing)
        assertTrue(BaseFragment.isSpeaking(tab))

        speak.performClick()
        StartSupport.idle(1000)
        assertFalse(BaseFragment.isSpeaking(tab))
        assertFalse(AudioStreamPlayer.isPlaying())
        assertFalse(speak.isAnimating)
        // After stopping, the speak animation rests at its last frame, within 0.05 of full
        // progress.
        assertEquals(1f, speak.progress, 0.05f)
    }

    @Test
    fun theSameForecastPlaysAgainFromTheCacheWithoutANewToken() {
        val (_, tab) = weatherTab()
        val speak = tab.binding.speak
        speak.performClick()
        idleUntil { played > 0 }
        // played to its end: the speech is kept for this city's weather and the icon is back at rest
        idleUntil { !BaseFragment.isSpeaking(tab) }
        StartSupport.idle()
        assertFalse(speak.isAnimating)
        // Bytes written by the first, complete playback; the second run must push the total above
        // this.
        val speech = played
        val loadings = ShadowDialog.getShownDialogs().count { it is SpeakLoadingDialog }

        speak.performClick()
        idleUntil { played > speech && !BaseFragment.isSpeaking(tab) }
        // The same number of loading dialogs and still one token request show that the second play
        // came from the cached speech.
        assertEquals(loadings, ShadowDialog.getShownDialogs().count { it is SpeakLoadingDialog })
        assertEquals(1, server.requests("/tts/token").size)
    }

    @Test
    fun ttsTokenIsCachedUntilItExpires() {
        weatherTab()
        val helper = SpeechHelper()
        val tokens = ArrayList<TtsTokenBean?>()
        fun fetch() {
            val before = tokens.size
            // fetch waits until the callback has added one more entry, so tokens stays in call
            // order.
            helper.fetchTtsToken { tokens.add(it) }
            idleUntil { tokens.size > before }
        }
        // a token valid for no time is fetched again on the next call
        server.setTtsTokenSeconds(0)
        fetch()
        fetch()
        assertEquals(2, server.requests("/tts/token").size)
        // Two requests with a zero lifetime return different tokens, so the second call did not
        // reuse the first.
        assertNotEquals(tokens[0]!!.token, tokens[1]!!.token)
        // a token valid for two hours is used from the cache
        server.setTtsTokenSeconds(7200)
        fetch()
        fetch()
        // Three requests in all: the two zero-lifetime fetches and the first two-hour one; the
        // fourth call is served from the cache and returns the same token.
        assertEquals(3, server.requests("/tts/token").size)
        assertEquals(4, tokens.size)
        assertEquals(tokens[2]!!.token, tokens[3]!!.token)
        // expire is in milliseconds: 7000 × 1000 ms is 7000 s, just under the 7200 s lifetime, so
        // the stored expiry must lie nearly two hours ahead.
        assertTrue(tokens[3]!!.expire > System.currentTimeMillis() + 7000 * 1000L)
    }

    @Test
    fun videoTabShowsTheContentFeed() {
        val (main, _) = weatherTab()
        StartSupport.tapText(main.findViewById(R.id.bottom_tab), "视频")
        StartSupport.idle(1000)
        val video = main.supportFragmentManager.findFragmentByTag(GuideItemRepository.TAB_VIDEO)
        assertTrue(video is VideoFragment && video.isVisible)
        val feed = main.supportFragmentManager.findFragmentById(R.id.draw_style1_frame)
        assertTrue(feed is DrawFeedFragment)
        val frame = video!!.requireView().findViewById<ViewGroup>(R.id.draw_style1_frame)
        // The frame is given a 1080 × 1920 size and laid out by hand so the feed's item views
        // exist before their texts are collected.
        frame.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        frame.layout(0, 0, 1080, 1920)
        StartSupport.idle()
        assertTrue("短视频 1" in StartSupport.texts(frame))
        assertNotNull((feed as DrawFeedFragment).items().firstOrNull())
    }
}
