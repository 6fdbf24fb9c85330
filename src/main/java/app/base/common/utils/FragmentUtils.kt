/*
 * Shows a fragment in a container with a single transaction: a fragment already added is only made
 * visible, any other one replaces the container's current content.
 */
package app.base.common.utils

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Fragment 的显示工具。
 */
object FragmentUtils {

    /**
     * 在 containerId 的容器里显示 fragment：还没有加入时放进容器（替换容器里原来的页面），
     * 已加入时只把它显示出来。提交允许在状态保存之后进行。
     */
    fun showFragment(manager: FragmentManager, fragment: Fragment, containerId: Int) {
        val transaction = manager.beginTransaction()
        if (fragment.isAdded) {
            transaction.show(fragment)
        } else {
            transaction.replace(containerId, fragment)
        }
        // Committing with state loss allowed avoids the exception after onSaveInstanceState, but
        // the change can then be lost when the state is restored.
        transaction.commitAllowingStateLoss()
    }
}
