package app.module.main.splash

import android.app.Activity
import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import app.common.base.ext.setVisibleOrGone
import app.core.feature.ad.mediation.AdLoadCallback
import appkit.weather.core.common.ext.isActivityAlive
import appkit.weather.core.common.ext.isAdSwitchOn
import com.privovan.shunxin.ad.widget.ExtAdMaterialView
import com.wss.bbb.e.WSSAdSdk
import com.wss.bbb.e.display.MaterialViewSpec
import com.wss.bbb.e.display.WssRenderUtils
import com.wss.bbb.e.mediation.api.AdvMediationListener
import com.wss.bbb.e.mediation.source.IEmbeddedMaterial
import com.wss.bbb.e.mediation.source.LoadMaterialError
import com.wss.bbb.e.mediation.source.SceneInfo
import java.lang.ref.WeakReference

/**
 * 向广告 SDK 请求一条信息流素材并放进给定的广告 view：有素材时显示 view，没有时隐藏它。
 */
object AppStateHelper {

    /** 请求 pageType 的素材，view 按 radiusDp 切圆角 */
    fun loadAd(
        pageType: String,
        activity: Activity?,
        adView: ExtAdMaterialView,
        callback: AdLoadCallback?,
        radiusDp: Float = 4f
    ) = load(pageType, activity, adView, callback, radiusDp)

    /** 左图样式；两侧圆角不同时取较小的一个 */
    fun loadLeftAd(
        pageType: String,
        activity: Activity?,
        adView: ExtAdMaterialView,
        callback: AdLoadCallback?,
        radiusDp: Float = 4f,
        rightRadiusDp: Float = 4f
    ) = load(pageType, activity, adView, callback, minOf(radiusDp, rightRadiusDp))

    /** 不带回调、不切圆角的请求 */
    fun requestAd(pageType: String, activity: Activity?, adView: ExtAdMaterialView) =
        load(pageType, activity, adView, null, 0f)

    private fun load(
        pageType: String,
        activity: Activity?,
        adView: ExtAdMaterialView,
        callback: AdLoadCallback?,
        radiusDp: Float
    ) {
        // 广告总开关关闭或没有广告位时不请求
        if (pageType.isEmpty() || !isAdSwitchOn()) {
            adView.setVisibleOrGone(false)
            return
        }
        // 请求期间只弱引用 activity，不让它因此无法回收
        val activityRef = WeakReference(activity)
        val info = SceneInfo().apply { pgtype = pageType }
        WSSAdSdk.getAdManager().loadEmbeddedMaterial(info, object : AdvMediationListener<IEmbeddedMaterial> {
            override fun onLoad(material: IEmbeddedMaterial?): Boolean {
                if (!activityRef.get().isActivityAlive() || material == null) {
                    return false
                }
                clipCorners(adView, radiusDp)
                adView.setVisibleOrGone(true)
                WssRenderUtils.render(adView, material, MaterialViewSpec().apply { context = activityRef.get() }, null)
                adView.setAdInfo(material)
                return callback?.onLoad(material) ?: true
            }

            override fun onError(error: LoadMaterialError?) {
                adView.setVisibleOrGone(false)
                callback?.onError(error)
            }
        })
    }

    private fun clipCorners(view: View, radiusDp: Float) {
        if (radiusDp <= 0f) return
        val radiusPx = radiusDp * view.resources.displayMetrics.density
        view.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(v: View, outline: Outline) {
                outline.setRoundRect(0, 0, v.width, v.height, radiusPx)
            }
        }
        view.clipToOutline = true
    }
}
