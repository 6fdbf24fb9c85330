package com.melrivik.thirdlibrary.utils

import android.app.Activity
import app.common.core.util.dialog.PrioritizedDialog

/**
 * 弹窗优先级队列：按优先级显示的弹窗同一时间只显示一个，其余按优先级从高到低排队，
 * 当前弹窗关闭后再显示下一个。强制显示和普通显示不排队。
 */
object DialogPriorityUtil {
    private val waiting = ArrayList<PrioritizedDialog>()
    private var showing: PrioritizedDialog? = null

    fun canShow(activity: Activity?, dialog: PrioritizedDialog, priority: Int, isPriorityShow: Boolean): Boolean {
        if (activity == null || activity.isFinishing || activity.isDestroyed) return false
        if (!isPriorityShow) return true
        val current = showing
        // 正在显示的弹窗所在页面已关闭时不再挡住后面的弹窗
        if (current == null || current === dialog || !current.isShowing() || current.getActivity().let { it.isFinishing || it.isDestroyed }) {
            showing = dialog
            return true
        }
        if (waiting.none { it === dialog }) {
            waiting.add(dialog)
            waiting.sortByDescending { it.getPriority() }
        }
        return false
    }

    /** 没有按优先级显示的弹窗正在显示（或它所在页面已关闭）时可以弹出 */
    fun canShowDialog(): Boolean {
        val current = showing ?: return true
        return !current.isShowing() || current.getActivity().let { it.isFinishing || it.isDestroyed }
    }

    fun onDismiss(isPriorityShow: Boolean) {
        if (!isPriorityShow) return
        // 关闭的不是当前仍在显示的弹窗时，保留当前弹窗和队列
        if (!canShowDialog()) return
        showing = null
        while (waiting.isNotEmpty()) {
            val next = waiting.removeAt(0)
            val host = next.getActivity()
            if (!host.isFinishing && !host.isDestroyed) {
                next.reshow()
                return
            }
        }
    }
}
