/*
 * Plays one video address in a VideoView with a standard MediaController, or shows an error text
 * instead. initData reads the address and the title, then either stops at the error view or sets
 * up the player and starts it. The error listener can later switch to the same error view.
 * Playback pauses with the activity and is stopped when it is destroyed.
 */
package app.module.feature.main.ui

import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.MediaController
import com.privovan.shunxin.databinding.ActivityWeatherVideoBinding
import app.common.base.ext.runSafely
import app.common.base.ext.setVisibleOrGone
import app.common.base.ext.stringOrDefault
import app.common.base.viewmodel.BaseActivity
import appkit.weather.core.common.ext.getControlConfig

/**
 * 天气预报视频页（路由 /main/WeatherVideoActivity 的父类）：播放天气数据给出的视频地址（extra
 * "url"，首页 CctvView 传入），标题取云控 cctv 第一项的 title，缺省为"天气预报"。
 * 地址为空或播放出错时显示错误文字。返回键关闭本页，回到天气页。
 */
open class VideoBaseActivity : BaseActivity() {

    var url = ""

    val binding: ActivityWeatherVideoBinding by lazy {
        ActivityWeatherVideoBinding.inflate(layoutInflater).also { setContentView(it.root) }
    }

    override fun initData(savedInstanceState: Bundle?) {
        runSafely {
            // A missing extra becomes an empty string, which sends the page straight to the error
            // view below.
            url = intent.getStringExtra("url").stringOrDefault("")
        }
        // The title comes from the first cctv entry of the control config.
        val title = getControlConfig().cctv?.firstOrNull()?.title
        // A null title and an empty title both fall back to the default text.
        binding.title.setTitleText(title.stringOrDefault("天气预报").ifEmpty { "天气预报" })

        if (url.isEmpty()) {
            showError()
            return
        }
        binding.video.setMediaController(MediaController(this))
        binding.video.setOnErrorListener(MediaPlayer.OnErrorListener { _, _, _ ->
            showError()
            // Handled here, so the player shows no dialog of its own.
            true
        })
        binding.video.setVideoURI(Uri.parse(url))
        binding.video.requestFocus()
        // start is called right after setting the URI, and the VideoView begins playing once
        // preparation finishes.
        binding.video.start()
    }

    private fun showError() {
        binding.video.setVisibleOrGone(false)
        binding.tvVideoError.setVisibleOrGone(true)
    }

    override fun onPause() {
        super.onPause()
        runSafely { binding.video.pause() }
    }

    override fun onDestroy() {
        runSafely { binding.video.stopPlayback() }
        super.onDestroy()
    }

    /** 路由页（com.cyralin.weatherexpress.WeatherVideoActivity）覆写的视图缓存 */
    open fun findViewCached(id: Int): View? = findViewById(id)
}
