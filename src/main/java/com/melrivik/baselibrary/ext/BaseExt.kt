package com.melrivik.baselibrary.ext

import android.view.View
import com.melrivik.baselibrary.base.BaseActivity
import com.melrivik.thirdlibrary.utils.StatusBarUtil

/** 给 view 加上（或去掉）状态栏高度的上边距 */
fun applyStatusBarPadding(view: View?, add: Boolean) {
    view ?: return
    val top = if (add) StatusBarUtil.getStatusBarHeight(view.context) else 0
    view.setPadding(view.paddingLeft, top, view.paddingRight, view.paddingBottom)
}

fun View.setEnable(enable: Boolean) {
    isEnabled = enable
}

/** 盖上页面的加载遮罩，msg 为提示文字 */
fun BaseActivity.showMessage(msg: String) {
    loadingHelper.show()
    loadingHelper.setHintText(msg)
}

fun String.showToast(duration: Int) = app.common.base.ext.showToast(this, duration)
