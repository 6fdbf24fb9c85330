/*
 * Dialog base that keeps the Activity it was built with, turns off cancelling and calls initView
 * on create, and configures the window whenever a View is set as content. Subclasses set the dim
 * amount and width fraction, and can change the window further through onConfigureWindow, which
 * runs before those values are applied.
 */
package app.common.base.viewmodel

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatDialog
import androidx.viewbinding.ViewBinding
import com.melrivik.thirdlibrary.R

abstract class BaseAnimDialog(
    context: Activity,
    themeResId: Int = R.style.DialogAnim
) : AppCompatDialog(context, themeResId) {

    /**
     * 宿主 Activity
     */
    val hostActivity: Activity

    /**
     * 根 View
     */
    private var rootView: View? = null

    /** ViewBinding */
    open fun createBinding(): ViewBinding? = null

    /** 初始化 View */
    abstract fun initView()



    /** 背景遮罩透明度 0f～1f */
    open fun getDimAmount(): Float = 0.6f

    /** 宽度占屏幕宽度的比例 */
    open fun widthRatio(): Float = 1f

    init {
        hostActivity = context
    }



    override fun dismiss() {
        // Dismisses only while showing and while the host is not destroyed; otherwise the call
        // does nothing.
        if (isShowing) {
            if (hostActivity != null && !hostActivity.isDestroyed) {
                super.dismiss()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(false)
        initView()
    }

    override fun setContentView(view: View) {
        super.setContentView(view)
        // 统一处理 Window 属性
        window?.apply {
            onConfigureWindow(this)

            // 获取并修改 LayoutParams
            val params = attributes
            params.dimAmount = getDimAmount()

            // A ratio below 1 is taken against the screen width, e.g. 0.8 on a 1080px screen gives
            // 864px; 1 or more fills the parent.
            params.width = if (widthRatio() < 1f) (context.resources.displayMetrics.widthPixels * widthRatio()).toInt() else WindowManager.LayoutParams.MATCH_PARENT
            decorView.setPadding(0, 0, 0, 0)
            // 赋回 LayoutParams (触发属性更新)
            attributes = params

        }
    }

    /** 子类可覆写 Window 行为 */
    open fun onConfigureWindow(window: Window) {
    }
}
