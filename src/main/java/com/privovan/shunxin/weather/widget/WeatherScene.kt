/*
 * Maps a weather id to the scene resources of the home animation. Drawables are looked up by name
 * at runtime and fall back to defaults. Lottie file names are checked against the lottie asset
 * folder before being set, and the view is hidden when the file is absent. rainAnimation instead
 * builds an asset path from a precipitation amount, and airLevelIcon picks the third colour of the
 * AQI palette.
 */
package com.privovan.shunxin.weather.widget

import android.content.Context
import android.view.View

import com.airbnb.lottie.LottieAnimationView
import com.privovan.shunxin.R

import app.common.library.utils.AppContext

/**
 * HomeAnimatorView 的天气场景资源，按天气编号（wtid）查找：
 * 背景 drawable bg_weather_<wtid>、底部背景 bg_weather_bottom_<wtid>，
 * 云层动画 assets/lottie/weather_yun1_<wtid>.json、weather_yun2_<wtid>.json，
 * 全屏动画（雨、雪、雾等）assets/lottie/weather_full_<wtid>.json。
 * 找不到背景时用默认背景；找不到动画时隐藏对应的动画视图。
 */
object WeatherScene {
    private const val LOTTIE_DIR = "lottie"

    private fun findDrawable(name: String): Int {
        val context = AppContext.getContext()
        // getIdentifier returns 0 when no drawable has that name, and the callers treat 0 as
        // missing.
        return context.resources.getIdentifier(name, "drawable", context.packageName)
    }

    fun getBackgroundRes(status: String?): Int {
        // For example, status "03" looks up bg_weather_03, while a null or empty status skips the
        // lookup and gets the default.
        val id = if (status.isNullOrEmpty()) 0 else findDrawable("bg_weather_$status")
        return if (id != 0) id else R.drawable.h3a_bg_weather_default
    }

    fun getBottomBackgroundRes(status: String?): Int {
        val id = if (status.isNullOrEmpty()) 0 else findDrawable("bg_weather_bottom_$status")
        return if (id != 0) id else R.drawable.h3a_bg_weather_bottom_default
    }

    fun setCloudAnimations(status: String?, yun1: LottieAnimationView?, yun2: LottieAnimationView?) {
        setAnimation(yun1, status?.let { "weather_yun1_$it.json" })
        setAnimation(yun2, status?.let { "weather_yun2_$it.json" })
    }

    fun setFullAnimation(status: String?, full: LottieAnimationView?) {
        setAnimation(full, status?.let { "weather_full_$it.json" })
    }

    /**
     * 天气卡片的降水动画：雨或雪（type "snow"）按首个降水量（mm/h）分小、中、大、暴四级，
     * 取对应天气编号的全屏动画。
     */
    fun rainAnimation(type: String?, value: Float): String {
        // For example, 5.0 mm/h falls in level 1, which picks wtid 08 for rain or 15 for snow; 16
        // or more is level 3.
        val level = when {
            value < 2.5f -> 0
            value < 8f -> 1
            value < 16f -> 2
            else -> 3
        }
        val wtid = if (type == "snow") arrayOf("14", "15", "16", "17")[level] else arrayOf("07", "08", "09", "10")[level]
        // The returned path already includes the lottie folder, unlike the bare file names that
        // setAnimation receives.
        return "$LOTTIE_DIR/weather_full_$wtid.json"
    }

    /** 空气质量等级的图标底色 */
    fun airLevelIcon(level: String?): Int = weatherapp.business.module.push.notification.WeatherIconHelper.getAqiColors(level)[2]

    private fun setAnimation(view: LottieAnimationView?, fileName: String?) {
        view ?: return
        // A null status gives a null file name, which hides the view just as a missing asset does.
        if (fileName != null && hasAsset(view.context, fileName)) {
            view.setAnimation("$LOTTIE_DIR/$fileName")
            view.visibility = View.VISIBLE
        } else {
            view.visibility = View.GONE
        }
    }

    /**
     * Any failure while listing assets counts as a missing file, so the view is hidden instead of
     * the call throwing.
     */
    private fun hasAsset(context: Context, fileName: String): Boolean = try {
        context.assets.list(LOTTIE_DIR)?.contains(fileName) == true
    } catch (e: Exception) {
        false
    }
}
