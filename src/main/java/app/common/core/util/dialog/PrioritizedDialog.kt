package app.common.core.util.dialog

import android.app.Activity

/**
 * 具有优先级管理能力的弹窗契约。
 *
 * 通过统一接口接入 DialogPriorityUtil，由其决定弹窗的展示先后顺序。
 *
 *
 * 使用约定：
 * - [getPriority]：弹窗优先级。
 * - [getActivity]：弹窗所属宿主 Activity。
 *
 *
 * Priority-aware dialog contract for unified ordering and scheduling.
 *
 * It is designed to be used together with DialogPriorityUtil, which decides
 * the display order of the dialogs.
 *
 *
 * Integration guidelines:
 * - [getPriority]: the priority of the dialog.
 * - [getActivity]: the host Activity, checked before showing so that the dialog
 *   is not shown on a finishing or destroyed page.
 *
 */
interface PrioritizedDialog {
    /**
     * 返回当前弹窗的优先级。
     *
     * Return the priority of the current dialog.
     *
     */
    fun getPriority(): Int

    /**
     * 获取当前弹窗依附的 Activity。
     *
     * Return the Activity that hosts this dialog.
     *
     *
     * 如果页面已经 finishing 或 destroyed，则不会继续显示。
     *
     * If the page is finishing or already destroyed, the dialog will not be displayed.
     *
     * @return 当前弹窗对应的宿主 Activity / the hosting Activity of the current dialog
     */
    fun getActivity(): Activity

    /**
     * 实际执行弹窗关闭操作。
     *
     * Perform the real dismiss action for the current dialog.
     *
     *
     * 通常由实现类代理到自身的 dismiss 方法。
     *
     * Implementations usually delegate this call to their own `dismiss()` method.
     *
     */
    fun dismissDialog()

    /**
     * 在弹窗显示时执行的回调。
     *
     * Callback invoked when the dialog is shown.
     *
     */
    fun onBeforeShow()

    /**
     * 强制显示弹窗
     */
    fun showForced()

    /**
     * 走优先级管理显示弹窗
     */
    fun showPriority()

    /**
     * 判断当前弹窗是否已经处于显示状态。
     *
     * Return whether the current dialog is visible.
     *
     *
     * 该方法通常转调[android.app.Dialog.isShowing]。
     *
     * It commonly delegates to [android.app.Dialog.isShowing].
     *
     * @return true 表示弹窗已显示，false 表示尚未显示或已经关闭
     *
     *
     * true if the dialog is visible; false otherwise
     *
     */
    fun isShowing(): Boolean

    /**
     * 用于重新显示当前弹窗。
     *
     * Re-show the current dialog.
     *
     */
    fun reshow()
}
