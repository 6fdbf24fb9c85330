/*
 * Shows one life-index entry in a centered popup. The entry's name becomes the title, and its
 * level and description fill two text views. An OK button closes the popup. onCreate fills the
 * views from the life bean passed to the constructor, and setTitleBg picks a title background by
 * matching keywords in the name.
 */
package com.selritro.weather.weather.window

import android.content.Context
import android.text.TextUtils
import android.util.TypedValue
import android.widget.RelativeLayout
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.util.XPopupUtils
import com.melrivik.thirdlibrary.widget.shapview.ShapeView
import com.selritro.weather.R
import com.privovan.shunxin.weather.net.bean.WeatherBean

/**
 * Describe：窗口
 */
class LifeWindow(context: Context, val life: WeatherBean.LifesBean) :
    CenterPopupView(context) {


    override fun getMaxWidth(): Int {
        return XPopupUtils.ba(context)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_live_indext
    }

    override fun onCreate() {
        super.onCreate()

        findViewById<TextView>(R.id.tv_title_name).text = life.name
        setTitleBg(life.name)
        if (!TextUtils.isEmpty(life.lv)) {
            // Levels longer than four characters get 18dp text and others get 22dp, so a
            // five-character level is drawn at 18dp and a three-character one at 22dp. An empty or
            // null level skips this and keeps the layout's size.
            if (life.lv.length > 4) {
                findViewById<TextView>(R.id.tv_title_lv).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
            } else {
                findViewById<TextView>(R.id.tv_title_lv).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22f)
            }
        }
        findViewById<TextView>(R.id.tv_title_lv).text = life.lv

        findViewById<TextView>(R.id.tv_desc).text = life.desc
        findViewById<ShapeView>(R.id.btn_ok).setOnClickListener {
            // Ignore repeated taps for one second
            it.isClickable = false
            // The popup is dismissed before the re-enable is scheduled, and the delayed call still
            // runs on the button after the popup is gone.
            this.dismiss()
            it.postDelayed({ it.isClickable = true }, 1000L)
        }

    }


    private fun setTitleBg(title: String) {
        // Branches are tested in order and the first keyword found wins, so a name containing two
        // keywords gets the earlier branch's background. A name with none of them keeps the
        // layout's default background.
        when {
            title.contains("穿衣") -> {
                findViewById<RelativeLayout>(R.id.rl_title).setBackgroundResource(R.mipmap.bg_live_index_title)
            }
            title.contains("感冒") -> {
                findViewById<RelativeLayout>(R.id.rl_title).setBackgroundResource(R.mipmap.bg_live_index_title_cold)
            }
            title.contains("紫外") -> {
                findViewById<RelativeLayout>(R.id.rl_title).setBackgroundResource(R.mipmap.bg_live_index_title_ultraviolet_ray)
            }
            title.contains("洗车") -> {
                findViewById<RelativeLayout>(R.id.rl_title).setBackgroundResource(R.mipmap.bg_live_index_title_car)
            }
            title.contains("舒适度") -> {
                findViewById<RelativeLayout>(R.id.rl_title).setBackgroundResource(R.mipmap.bg_live_index_title_comfort)
            }
        }

    }
}
