/*
 * Turns a token lookup result into speech. A non-empty token configures the fragment's synthesizer
 * with that token, the app key and the text as 16000 Hz PCM at volume 100, then starts it. A
 * missing token shows a failure toast and ends the speak window's loading with false.
 */
package com.cyralin.weatherexpress.weather.fragment

import com.alibaba.idst.util.SpeechSynthesizer
import com.cyralin.weatherexpress.weather.net.bean.TtsTokenBean

class SpeakTokenCallback(private val fragment: WeatherFragment,
                         private val text: String): (TtsTokenBean?) -> Unit{
    override fun invoke(result: TtsTokenBean?) {
        // A null result becomes a reflectively created TtsTokenBean, so the check below treats
        // null and empty tokens alike.
        val bean = with(result) {
            with(this ?: TtsTokenBean::class.java.newInstance()) {
                this
            }
        }
        if (!bean.token.isNullOrEmpty()) {
            fragment.synthesizer?.setToken(bean.token)
            fragment.synthesizer?.setAppkey(bean.appkey)
            fragment.synthesizer?.setText(text)
            fragment.synthesizer?.setSampleRate("16000")
            fragment.synthesizer?.setFormat("pcm")
            fragment.synthesizer?.setVolume(100)
            fragment.synthesizer?.start()
        } else {
            fragment.showToast("Token接口获取失败")
            fragment.speakWindow?.completeLoading(false)
        }
    }

}
