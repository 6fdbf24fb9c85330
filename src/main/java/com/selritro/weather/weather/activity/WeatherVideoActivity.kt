/*
 * Plays a video from the intent's "url" extra in a view with standard playback controls, titled
 * from the first cctv entry of the shared control bean. Before playback, every "http:" in the URL
 * is rewritten to "https:".
 */
package com.selritro.weather.weather.activity

import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.widget.MediaController
import com.melrivik.baselibrary.ext.logD
import com.melrivik.baselibrary.ext.orDefault
import com.melrivik.baselibrary.ext.runSafely
import com.melrivik.baselibrary.base.BaseActivity
import com.selritro.weather.R
import com.selritro.weather.weather.ext.WeatherExt
import com.selritro.weather.weather.net.bean.ControlBean
import kotlinx.android.synthetic.main.activity_weather_video.*

class WeatherVideoActivity :BaseActivity(){
    var url = ""
    override fun initData(bundle: Bundle?) {
        runSafely {
                url = intent.getStringExtra("url")?:""
        }
        // A missing or empty cctv list yields a blank CctvBean, so the title falls back to the
        // default text.
        val bean = WeatherExt.getControlBean().cctv?.let {
            if (it.isNotEmpty()){
                it[0]
            }else{
                ControlBean.CctvBean()
            }
        }?: ControlBean.CctvBean()
        showTitle(bean.title.orDefault("天气预报"))
        url = url.replace("http:","https:")
        "url=====${url}".logD()
        var uri = Uri.parse(url)
        video.setMediaController(MediaController(this))
        video.setVideoURI(uri)
        video.requestFocus()
        video.start()
        video.setOnErrorListener (VideoErrorListener)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_weather_video
    }
    // Logs the error code and returns false, meaning this listener does not claim the error as
    // handled.
    private object VideoErrorListener : MediaPlayer.OnErrorListener{
        override fun onError(player: MediaPlayer?, what: Int, extra: Int): Boolean {
            "url=====error:$what".logD()
            return false
        }
    }
}
