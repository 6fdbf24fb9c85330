/*
 * Shows an ad pop-up dialog: initView renders the given ad material into the layout's ad view and
 * wires that view's close control to dismiss, and onShown then records the display. Each display
 * clears the pop-ad load flag in AdUtils and updates a stored AdPopBean with the show time and an
 * incremented show count. The priority level given to the base dialog is fixed when the dialog is
 * constructed.
 */
package com.privovan.shunxin.weather.dialog

import android.app.Activity

import com.melrivik.thirdlibrary.base.BasePriorityDialog
import com.privovan.shunxin.ad.AdUtils
import com.privovan.shunxin.databinding.WindowAdPopBinding
import com.privovan.shunxin.weather.net.bean.AdPopBean

import common.ads.core.engine.material.AdMaterial
import common.ads.core.engine.params.AdRenderParams
import common.prefs.store.kv.PreferenceKeys
import common.support.app.data.constants.AnalyticsEvents
import common.support.app.data.constants.StorageKeys

class AdPopDialog(context: Activity, val material: AdMaterial) : BasePriorityDialog(context) {

    /**
     * Inflated on first access, which also makes it the dialog's content view; getBinding and
     * initView both go through this property.
     */
    private val viewBinding: WindowAdPopBinding by lazy {
        WindowAdPopBinding.inflate(layoutInflater).apply {
            setContentView(root)
        }
    }

    private val priority2 = AnalyticsEvents.DialogPriority.instance.adPop()

    override fun onShown() {
        super.onShown()
        recordPopShow()
    }

    override fun getBinding(): WindowAdPopBinding {
        return viewBinding
    }

    override fun getDimAmount() = 0.8f

    override fun initView() {
        viewBinding.apply {
            val adLocationParams = AdRenderParams().apply {
                activity = hostActivity
                dialog = this@AdPopDialog
                typeArr = intArrayOf(8, 1)
                clickType = 0
                radii = floatArrayOf(8f, 8f, 0f, 0f)
            }
            material.render(adPop, adLocationParams, null)
            adPop.setCloseClick {
                dismiss()
            }
        }
    }

    override fun getPriorityLevel() = priority2

    // Stores the time and count of this pop-up being shown.
    fun recordPopShow() {
        AdUtils.setPopAdShouldLoad(false)
        PreferenceKeys.sp.run {
            val popBean = getObject(StorageKeys.keys.adPopKey(), AdPopBean::class.java)
            // If nothing is stored under the pop key yet, a fresh bean is created by reflection,
            // so AdPopBean needs an accessible no-argument constructor; for example, a stored
            // count of 2 is saved back as 3 along with the current time.
            val newPopBean = popBean ?: AdPopBean::class.java.newInstance()
            newPopBean.apply {
                showMainPopShowTime = System.currentTimeMillis()
                showMainPopTimes++
            }
            putObject(StorageKeys.keys.adPopKey(), newPopBean)
        }
    }
}
