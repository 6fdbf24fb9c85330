/*
 * Shows a centered update prompt built from the android_software_update part of a ControlBean: a
 * version label, a numbered list made from its des text, a percentage line, and ok and cancel
 * buttons. The cancel button is shown only when the parsed update_type is 1 or canClose is true.
 * Pressing cancel goes through CloseClickListener, which stores the close time and dismisses the
 * window. The ok button goes through UpdateClickListener, which reads control and writes updatePop
 * on this window to open a download window. The percentage comes from getRandomRate, which keeps
 * its value across showings in CacheUtils.
 */
package com.selritro.weather.weather.window

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.util.c_2
import com.melrivik.baselibrary.ext.nullToEmpty
import com.melrivik.baselibrary.ext.parseUpdateType
import com.melrivik.baselibrary.ext.setVisible
import com.melrivik.baselibrary.utils.CacheUtils
import com.melrivik.baselibray.wegdit.shapview.ShapeView
import com.selritro.weather.R
import com.selritro.weather.calendar.base.BaseHolder
import com.selritro.weather.calendar.base.DefaultAdapter
import com.selritro.weather.weather.app.AppHolder
import com.selritro.weather.weather.net.bean.ControlBean
import com.selritro.weather.weather.prefs.PrefKeys
import com.selritro.weather.weather.widget.MaxHeightRecyclerView

import java.util.Random

public class AppUpdatewindow(
    context: Context,
    //控制信息
    var control: ControlBean,
    private var canClose: Boolean = false
) : CenterPopupView(context) {

    /**
     * Holds the last download popup that UpdateClickListener opened from this window; it is
     * checked there so a second download window is not stacked while one is still recorded.
     */
    var updatePop : CenterPopupView? = null

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        super.onCreate()
        val list =
            (control.android_software_update?.des?.split("")).nullToEmpty().toMutableList()


        val update_rate: ShapeView = findViewById(R.id.update_rate)
        // The rate gets a percent sign and fills the string resource's placeholder, so 87 becomes
        // "87%" in the shown text.
        update_rate.setText(String.format(resources.getString(R.string.public_user_update_rate),"${getRandomRate()}%"))

        val cancel: TextView = findViewById(R.id.tv_cancel)
        // When android_software_update is null, a default bean is made by reflection so that
        // update_type can still be read.
        setVisible(cancel, parseUpdateType((control.android_software_update ?: ControlBean.AndroidSoftwareUpdateBean::class.java.newInstance()).update_type) == 1 || canClose)

        cancel.setOnClickListener(
            CloseClickListener(
                cancel,
                1000,
                this@AppUpdatewindow
            )
        )

        val tv_version_name: TextView = findViewById(R.id.tv_version_name)
        tv_version_name.setText(control.android_software_update?.update2v)

        // When des is empty or null, the recycler gets no adapter and shows no rows.
        if (!TextUtils.isEmpty(control.android_software_update?.des)) {
            val recycler_content_tips: MaxHeightRecyclerView =
                findViewById(R.id.recycler_content_tips)
            recycler_content_tips.adapter = object : DefaultAdapter<String>(list) {
                override fun getLayoutRes(position: Int): Int {
                    return R.layout.download_content_item
                }

                override fun createHolder(itemView: View, position: Int): BaseHolder<String> {
                    return object : BaseHolder<String>(itemView) {
                        override fun bindData(data: String, position: Int) {
                            val tvPerNum: TextView = itemView.findViewById(R.id.tv_download_per_num)
                            val tvPerContent: TextView =
                                itemView.findViewById(R.id.tv_download_per_content)
                            // Rows are numbered from 1, so position 0 shows "1.".
                            tvPerNum.text = "${position + 1}."
                            tvPerContent.text = list.get(position)
                        }
                    }
                }
            }
        }

        val tv_ok: ShapeView = findViewById(R.id.tv_ok)
        tv_ok.setOnClickListener(
            UpdateClickListener(
                tv_ok,
                1000,
                this@AppUpdatewindow
            )
        )

    }

    override fun getImplLayoutId(): Int {
        return R.layout.window_appupdate_view
    }

    override fun onShow() {
        super.onShow()
    }

    override fun pu() {
        super.pu()
        // report() runs only after the base pu() has finished.
        AppHolder.get().report()
    }

    override fun onDismiss() {
        super.onDismiss()
    }

    // 首次取85~94的随机值，之后每次在原值基础上随机增加，最大为99
    private fun getRandomRate() :Int {
        // A stored 0, which is also what comes back when the key is absent, means no rate has been
        // picked yet.
        val spInt = CacheUtils.getInt(PrefKeys.KEY_UPDATE_RATE, 0)
        var randomRate = 0
        val random = Random()
        when (spInt) {
            0 -> {
                randomRate =
                    random.nextInt(10) + 85
                CacheUtils.put(PrefKeys.KEY_UPDATE_RATE, randomRate)

            }

            99 -> {
                randomRate = spInt;
            }

            else -> {
                // Draws a value from spInt+1 to 99: with spInt 97, nextInt(2) gives 0 or 1, so the
                // result is 98 or 99. The values written here stay within 85..99, so 99 - spInt is
                // at least 1, as nextInt needs.
                randomRate =
                    spInt + random.nextInt(99 - spInt) + 1;
                CacheUtils.put(PrefKeys.KEY_UPDATE_RATE, randomRate)
            }
        }
        return randomRate;
    }

    override fun getMaxWidth(): Int {
        return c_2.ba(context)
    }

    companion object

}
