/*
 * Loads a home pop-up ad for an activity and shows it as a priority dialog if material arrives
 * while the activity is still alive. The object itself is an (Activity) -> Unit function, so it
 * can be passed wherever such a callback is expected.
 */
package app.main.core.ui.dialog

import android.app.Activity
import appkit.weather.core.common.ext.controlConfig
import appkit.weather.core.common.ext.isActivityAlive
import appkit.weather.core.common.ext.isAdSwitchOn
import com.wss.bbb.e.WSSAdSdk
import com.wss.bbb.e.mediation.api.AdvMediationListener
import com.wss.bbb.e.mediation.source.IEmbeddedMaterial
import com.wss.bbb.e.mediation.source.LoadMaterialError
import com.wss.bbb.e.mediation.source.SceneInfo

/**
 * 首页弹窗广告：回到前台时（AppStateHelper 的弹窗）请求一条弹窗素材，有素材就以
 * AdPopDialog 按弹窗优先级队列显示。广告总开关关闭或云控没有 adv_pop 配置时不请求。
 */
object AdPopPresenter : (Activity) -> Unit {

    /** 首页弹窗广告位（pgtype） */
    const val PAGE_TYPE = "homepop"

    override fun invoke(activity: Activity) {
        // No request is made unless both gates pass.
        if (!isAdSwitchOn() || controlConfig.adv_pop.isNullOrEmpty()) return
        val info = SceneInfo().apply { pgtype = PAGE_TYPE }
        WSSAdSdk.getAdManager().loadEmbeddedMaterial(info, object : AdvMediationListener<IEmbeddedMaterial> {
            override fun onLoad(material: IEmbeddedMaterial?): Boolean {
                // Returns false for null material or a dead activity; returns true once the dialog
                // has been queued.
                if (material == null || !activity.isActivityAlive()) return false
                AdPopDialog(activity, material).showPriority()
                return true
            }

            // Load errors are ignored, and nothing is shown.
            override fun onError(error: LoadMaterialError?) {
            }
        })
    }
}
