/*
 * Keeps the process-wide popup and warm-start flags in one lazily created, synchronized singleton.
 * Popup eligibility needs the local allow flag, the shared AppLifecycleTracker.popupShown flag
 * being false, and a registered presenter. showPopup sets popupShown before it invokes the
 * presenter.
 */
package core.app.common.state

import android.app.Activity

import app.feature.core.util.map.AppLifecycleTracker

/**
 * 前后台切换时的应用状态：热启动标记与每次回到前台最多一次的主弹窗。
 *
 * 弹窗内容由首页通过 [setPopupPresenter] 登记（加载并展示弹窗广告）；没有登记时不弹。
 * 弹窗广告展示后调用 setPopupAllowed(false)，本次前台期间不再弹出。
 */
class AppStateHelper private constructor() {

    @Volatile
    private var popupAllowed = true

    @Volatile
    private var rebooting = false

    private var popupPresenter: ((Activity) -> Unit)? = null

    /** 应用回到前台：新的一次前台允许弹窗 */
    fun onForeground() {
        // Resets only popupAllowed; AppLifecycleTracker.popupShown is not touched here, so
        // isPopupAllowed stays false while that flag remains set.
        popupAllowed = true
    }

    fun setPopupPresenter(presenter: ((Activity) -> Unit)?) {
        popupPresenter = presenter
    }

    fun setPopupAllowed(allowed: Boolean) {
        popupAllowed = allowed
    }

    fun isPopupAllowed(): Boolean =
        popupAllowed && !AppLifecycleTracker.popupShown && popupPresenter != null

    /** 在 [activity] 上展示主弹窗，并记为本次前台已弹过 */
    fun showPopup(activity: Activity) {
        val presenter = popupPresenter ?: return
        // A finishing activity is skipped without setting popupShown, so a later call on another
        // activity can still show the popup.
        if (activity.isFinishing) return
        AppLifecycleTracker.popupShown = true
        presenter(activity)
    }

    /** 热启动开始（记录启动次数时）置为 true，刷新完成后由 finishReboot 清除 */
    fun setRebooting(value: Boolean) {
        rebooting = value
    }

    fun isRebooting(): Boolean = rebooting

    /**
     * Same effect as setRebooting(false).
     */
    fun finishReboot() {
        rebooting = false
    }

    companion object {
        val instance: AppStateHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AppStateHelper() }
    }
}
