/*
 * Drives the weather tab's voice broadcast from its speak button. A tap either stops a running
 * broadcast or starts one keyed by region code and weather time: cached audio for that key is
 * replayed at once, otherwise a loading dialog and a timeout start while a token is fetched, then
 * NUI synthesis runs with it and its audio chunks go on the main thread to AudioStreamPlayer. The
 * speaking flag, the code and activeCallback together decide whether a late token or callback
 * still counts; stop clears them. One speaker is kept per speak button in its tag and released
 * when the fragment's view is destroyed.
 */
package app.client.main.weather.fragment

import android.content.Context
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.core.module.ui.fragment.BaseFragment
import app.main.core.ui.dialog.SpeakLoadingDialog
import app.ui.module.common.media.audio.AudioStreamPlayer
import appkit.weather.core.common.ext.appModel
import com.airbnb.lottie.LottieDrawable
import com.alibaba.idst.nui.Constants
import com.alibaba.idst.nui.INativeTtsCallback
import com.alibaba.idst.nui.NativeNui
import com.privovan.shunxin.R
import com.privovan.shunxin.weather.net.bean.TtsTokenBean
import org.json.JSONObject

/**
 * 天气标签页的语音播报（顶栏的 speak 按钮）：点一下取语音合成的 token（SpeechHelper，过期前用缓存的），
 * 把当前天气写成播报文本（SSML）交给 NUI 合成，合成出的 16 kHz PCM 由 AudioStreamPlayer 边收边播，
 * 播完后按城市与天气时间缓存，同样的天气再点时直接重播；加载时显示 SpeakLoadingDialog；
 * 播报中再点一下停止。播放状态经 AudioStreamPlayer.stateListener 回到 onVoiceToggle。
 */
internal class WeatherSpeaker(private val fragment: BaseFragment) {
    /**
     * Created on first use, by the first token fetch.
     */
    private val speechHelper by lazy(SpeechHelperLazy(fragment, null, null))
    /**
     * NUI callbacks are posted through this main-thread handler, so the speaker's fields and
     * AudioStreamPlayer are only touched on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Reused across broadcasts; created by the first synthesis and dropped by release.
     */
    var nativeNui: NativeNui? = null
    /**
     * Set when a synthesized broadcast starts; read through getLoadingDialog.
     */
    var loadingDialog: SpeakLoadingDialog? = null

    /** 播报中：从点下开始到播完、失败或被停止 */
    var speaking = false

    /** 这次播报的音频缓存键：城市代码与天气时间 */
    private var code = ""

    /** 这次播报的合成回调；停止后置空 */
    private var activeCallback: TtsCallback? = null

    /** 播放开始与结束：开始时不再计超时；界面由 onVoiceToggle 更新 */
    private val stateListener: (Boolean) -> Unit = { playing ->
        if (playing) AudioStreamPlayer.cancelTimeout()
        fragment.onVoiceToggle(playing)
        if (!playing) speaking = false
    }

    /**
     * Either check means a broadcast is running: speaking covers the wait for the token before any
     * audio, isPlaying covers playback.
     */
    fun onSpeakClick() {
        // 播报中再点一下：停止
        if (speaking || AudioStreamPlayer.isPlaying()) {
            stop()
            return
        }
        // Without loaded weather the tap does nothing and no state changes.
        val weather = appModel.weatherLiveData.value?.weather ?: return
        // A region code R and weather time T give the key "R_T", so the same city with unchanged
        // weather replays the cached audio.
        code = "${weather.regioncode}_${weather.time}"
        speaking = true
        // Set before anything plays so that playback start and end reach this speaker; it replaces
        // whatever listener was set before.
        AudioStreamPlayer.stateListener = stateListener
        if (AudioStreamPlayer.hasCachedAudio(code)) {
            // The cached path shows no loading dialog and starts no timeout.
            AudioStreamPlayer.playCode(fragment.requireContext(), code)
            return
        }
        loadingDialog = SpeakLoadingDialog(fragment.requireActivity()).also { it.show() }
        // 超时还没开始播放时按失败处理
        AudioStreamPlayer.startTimeout(TIMEOUT_MILLIS) { stop() }
        // The token can arrive after a timeout or a second tap has already stopped the broadcast;
        // the speaking check drops it then. A null token or one with an empty token string ends
        // the broadcast.
        speechHelper.fetchTtsToken { token ->
            if (speaking) {
                if (token == null || token.token.isEmpty()) stop() else synthesize(token)
            }
        }
    }

    private fun synthesize(token: TtsTokenBean) {
        // Creates the engine only once and keeps it in nativeNui for later broadcasts.
        val nui = nativeNui ?: NativeNui(Constants.ModeType.MODE_TTS).also { nativeNui = it }
        // The ticket is a JSON object holding the app key, the token and mode_type "2".
        val ticket = JSONObject()
            .put("app_key", token.appkey)
            .put("token", token.token)
            .put("mode_type", "2")
            .toString()
        // Replacing activeCallback makes every older callback's current() false, so their late
        // audio is ignored.
        val callback = TtsCallback(code).also { activeCallback = it }
        // The engine is initialized on each synthesis; any non-zero return is treated as failure
        // and ends the broadcast.
        if (nui.tts_initialize(callback, ticket, Constants.LogLevel.LOG_LEVEL_NONE, false) != 0) {
            stop()
            return
        }
        // 第一次只登记这次的缓存键，后面的音频块才播放
        AudioStreamPlayer.onAudioChunk(null, code)
        // The broadcast text comes from speechHelper; synthesis results arrive through the
        // callback set up just above.
        nui.startTts("1", "", speechHelper.buildSpeechText())
    }

    /** 停止播报：停下合成与播放，界面经 stateListener 回到未播报 */
    fun stop() {
        // Cleared first, so chunks and events already posted by the running callback are dropped
        // when they reach the main thread.
        activeCallback = null
        nativeNui?.cancelTts("")
        AudioStreamPlayer.cancelTimeout()
        // Nothing is cached here; audio is cached only on the synthesis end event.
        AudioStreamPlayer.reset()
        speaking = false
    }

    /**
     * Called when the fragment's view is destroyed; a later tap creates a new engine.
     */
    fun release() {
        if (speaking) stop()
        // Only removes the listener if it is still this speaker's, so a listener set by a newer
        // speaker is kept.
        if (AudioStreamPlayer.stateListener === stateListener) AudioStreamPlayer.stateListener = {}
        nativeNui?.tts_release()
        nativeNui = null
    }

    /** 播报中的图标动画 */
    fun startListening() {
        val speak = fragment.binding.speak
        // The white icon is used on first load, the same choice as when the button is set up.
        speak.setAnimation(if (appModel.isFirstLoad) "icon_voice_white.json" else "icon_voice.json")
        // Repeats until the animation is changed or stopped elsewhere.
        speak.repeatCount = LottieDrawable.INFINITE
        speak.playAnimation()
    }

    /** 媒体音量不到最大音量的五分之一 */
    fun isVoiceTooLow(): Boolean {
        val audio = fragment.requireContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Integer test without division: with a maximum of 15, volume 2 gives 10 < 15 and is too
        // low, volume 3 gives 15 < 15 and is not.
        return audio.getStreamVolume(AudioManager.STREAM_MUSIC) * 5 < audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
    }

    /** NUI 在它自己的线程上回调；音频块与结束都转到主线程交给 AudioStreamPlayer */
    private inner class TtsCallback(private val taskCode: String) : INativeTtsCallback {
        /**
         * Only the end and error events matter; the others are ignored.
         */
        override fun onTtsEventCallback(event: INativeTtsCallback.TtsEvent, task_id: String, ret_code: Int) {
            when (event) {
                // On end, the audio received so far is cached under the key this callback was
                // created with.
                INativeTtsCallback.TtsEvent.TTS_EVENT_END -> mainHandler.post { if (current()) AudioStreamPlayer.cacheCurrentAudio(taskCode) }
                INativeTtsCallback.TtsEvent.TTS_EVENT_ERROR -> mainHandler.post { if (current()) stop() }
                else -> {}
            }
        }

        override fun onTtsDataCallback(info: String, info_len: Int, data: ByteArray) {
            // Empty buffers are skipped; each chunk is posted separately, so chunks reach the
            // player in arrival order.
            if (data.isNotEmpty()) mainHandler.post { if (current()) AudioStreamPlayer.onAudioChunk(data, taskCode) }
        }

        /** 音频只交给还在进行的这次播报；停止后才到的不再播放 */
        private fun current() = speaking && activeCallback === this && code == taskCode

        /**
         * Volume updates are not used.
         */
        override fun onTtsVolCallback(volume: Int) {}
    }

    companion object {
        /**
         * Milliseconds allowed before playback starts; after that the broadcast is stopped.
         */
        const val TIMEOUT_MILLIS = 3000L
    }
}

/** 这个天气标签页的播报（随页面的视图存放在 speak 按钮上） */
internal val BaseFragment.speaker: WeatherSpeaker
    get() = binding.speak.getTag(R.id.speak) as? WeatherSpeaker
        ?: WeatherSpeaker(this).also { binding.speak.setTag(R.id.speak, it) }

/** 语音播报按钮：未播报时的图标，点击开始或停止播报；页面视图销毁时停止 */
internal fun BaseFragment.setupSpeakButton() {
    // Chooses the same icon variant as startListening for the first load.
    binding.speak.setAnimation(if (appModel.isFirstLoad) "icon_voice_white.json" else "icon_voice.json")
    // Progress 1 leaves the animation on its last frame as the idle icon.
    binding.speak.progress = 1f
    // The getter reads the speaker from the button's tag and stores a new one when missing, so a
    // given button view always gets the same speaker.
    val speaker = speaker
    binding.speak.setOnClickListener { speaker.onSpeakClick() }
    // The observer is on the view lifecycle, so each new view gets its own button, speaker and
    // release.
    viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_DESTROY) speaker.release()
    })
}

/**
 * Like the helpers below, goes through the speaker getter, so it creates and tags a speaker if the
 * button has none.
 */
internal fun BaseFragment.getLoadingDialog(): SpeakLoadingDialog? = speaker.loadingDialog

internal fun BaseFragment.Companion.startListening(fragment: BaseFragment) = fragment.speaker.startListening()

internal fun BaseFragment.Companion.isVoiceTooLow(fragment: BaseFragment): Boolean = fragment.speaker.isVoiceTooLow()

internal fun BaseFragment.Companion.isSpeaking(fragment: BaseFragment): Boolean = fragment.speaker.speaking

internal fun BaseFragment.Companion.getNativeNui(fragment: BaseFragment): NativeNui? = fragment.speaker.nativeNui

internal fun BaseFragment.Companion.getBinding(fragment: BaseFragment) = fragment.binding
