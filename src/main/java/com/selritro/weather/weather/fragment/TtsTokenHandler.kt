/*
 * Receives a TTS token bean. If its token is non-empty, it gives the token, app key and text to
 * the fragment's speech synthesizer and starts it. Otherwise it reports a failure and ends the
 * speak window's loading with false.
 */
package com.selritro.weather.weather.fragment

import com.alibaba.idst.util.SpeechSynthesizer
import com.selritro.weather.weather.net.bean.TtsTokenBean

class TtsTokenHandler(private val fragment: WeatherFragment, private val text: String) : (TtsTokenBean?) -> Unit {
    override fun invoke(tokenBean: TtsTokenBean?) {
        // A missing bean is replaced by a default instance
        if ((tokenBean ?: TtsTokenBean::class.java.newInstance()).token.isNotEmpty()) {
            fragment.speechSynthesizer?.setToken((tokenBean ?: TtsTokenBean::class.java.newInstance()).token)
            fragment.speechSynthesizer?.setAppkey((tokenBean ?: TtsTokenBean::class.java.newInstance()).appkey)
            fragment.speechSynthesizer?.setText(text)
            // Audio is requested as 16000 Hz PCM at volume 100, and every call here is skipped
            // while speechSynthesizer is null.
            fragment.speechSynthesizer?.setSampleRate("16000")
            fragment.speechSynthesizer?.setFormat("pcm")
            fragment.speechSynthesizer?.setVolume(100)
            fragment.speechSynthesizer?.start()
        } else {
            fragment.onSpeakFailed("Token接口获取失败")
            fragment.speakWindow?.finishLoading(false)
        }
    }
}
