/*
 * Base screen that stores itself as both context and host activity when its base context is
 * attached, then runs initData, observeData and afterCreate in that order during onCreate. A
 * lazily built loading helper puts a loading or error view over the activity and calls onReady
 * when the error view is clicked; it is reset on destroy. Status-bar styling is applied just
 * before a View is set as content, and applyStatusPadding pushes a layout below the bar.
 */
package app.common.base.viewmodel

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.common.library.utils.LoadingHelper
import app.common.library.loading.LoadingLayout
import com.melrivik.thirdlibrary.utils.StatusBarUtil
import kotlin.properties.Delegates
import kotlin.properties.ReadWriteProperty

abstract class BaseActivity : FragmentActivity() {

    /**
     * Delegates.notNull makes instance throw IllegalStateException if it is read before
     * attachBaseContext assigns it.
     */
    private val instanceDelegate: ReadWriteProperty<Any?, Context> = Delegates.notNull()
    var instance: Context by instanceDelegate

    private val activityDelegate: ReadWriteProperty<Any?, Activity> = Delegates.notNull()
    private var hostActivity: Activity by activityDelegate

    /**
     * 加载页工具（懒加载）
     */
    val helper: LoadingHelper by lazy {
        // Built on first access; it reads instance, so it must not be touched before
        // attachBaseContext has run.
        LoadingHelper().apply {
            attachActivity(this@BaseActivity)
            setLoadingView(LoadingLayout(instance))
            setOnErrorClickListener { onReady() }
        }
    }

    /*
     * 加载页错误点击时回调，请重写 onReady
     */
    open fun onReady() {}

    /**
     * 请求出错时回调
     */
    open fun onError(code: Int, msg: String) {

    }

    /**
     * 观察数据
     */
    open fun observeData() {}

    open fun afterCreate() {}

    /** 路由页（com.cyralin.weatherexpress）覆写的视图缓存 */
    open fun findCachedView(id: Int): View? = findViewById(id)

    open fun clearViewCache() {}


    /**
     * 初始化数据
     */
    abstract fun initData(savedInstanceState: Bundle?)

    open fun initStatusBar() {
        StatusBarUtil.setFitsSystemWindows(this, false)

        StatusBarUtil.setTranslucentStatus(this)

        StatusBarUtil.setDarkStatusBarText(this, true)
    }

    /**
     * 为指定 View 应用状态栏高度的 padding，以避免被状态栏遮挡。
     *
     * @param contentView 需要避让状态栏的根布局
     */
    open fun applyStatusPadding(contentView: View) {
        contentView.setPadding(
            0,
            StatusBarUtil.getStatusBarHeight(this),
            0,
            0
        )
    }


    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
        instance = this
        setBaseActivity(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData(savedInstanceState)
        observeData()
        afterCreate()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Reading helper here creates it if it was never used, so reset always runs on a built
        // helper.
        helper.reset()
    }

    /**
     * Only this View overload runs initStatusBar; setContentView with a layout id does not.
     */
    override fun setContentView(view: View?) {
        initStatusBar()
        super.setContentView(view)
    }



    /** 获取 hostActivity */
    fun getActivity(): Activity = hostActivity

    /** 设置 hostActivity */
    fun setBaseActivity(newActivity: Activity) {
        hostActivity = newActivity
    }
}
