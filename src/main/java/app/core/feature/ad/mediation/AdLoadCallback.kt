/*
 * Base listener for mediation ad loads. Every method is a no-op except onLoad, which reports the
 * material as handled, and onAdClose, which hands on to onDismiss.
 */
package app.core.feature.ad.mediation

import com.wss.bbb.e.mediation.api.AdvMediationListener
import com.wss.bbb.e.mediation.source.IEmbeddedMaterial
import com.wss.bbb.e.mediation.source.LoadMaterialError

/**
 * 广告加载回调：加载结果之外还有用户关闭广告（onAdClose，默认转给 onDismiss）。
 * 各方法默认什么也不做，按需覆写。
 */
abstract class AdLoadCallback : AdvMediationListener<IEmbeddedMaterial> {

    /** 素材已加载并展示；返回 true 表示已处理 */
    override fun onLoad(embeddedMaterial: IEmbeddedMaterial?): Boolean = true

    /** 没有广告返回 */
    override fun onError(error: LoadMaterialError?) {
    }

    /** 用户点了关闭 */
    open fun onAdClose() {
        onDismiss()
    }

    /** 广告已从界面上移除 */
    open fun onDismiss() {
    }
}
