/*
 * Fragment base that stores the context it is attached to, records its host BaseActivity, and
 * calls initView then initData once its view exists. Resume events are split into a one-time
 * onFirstResume and onResumeAgain for every later resume, and onPaused follows each onPause.
 */
package app.common.base.viewmodel

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment

/**
 *@Description : Fragment基类：自动初始化View/Data
 */
abstract class BaseFragment(layoutId: Int) : Fragment(layoutId) {

    /**
     * lateinit, so reading it before the fragment is attached throws
     * UninitializedPropertyAccessException.
     */
    lateinit var appContext: Context
    var baseActivity: BaseActivity? = null

    /**
     * Belongs to the fragment instance, so a recreated fragment reports its first resume again.
     */
    private var firstResume = true


    /**
     * 绑定 appContext
     */
    fun attachContext(context: Context) {
        appContext = context
    }


    /**
     * fragment初始化
     * 1.初始化View
     * 2.初始化data
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }


    /**
     * 绑定宿主 BaseActivity
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The host must be a BaseActivity; any other host makes this cast throw
        // ClassCastException.
        baseActivity = activity as BaseActivity
    }

    /**
     * 初始化View
     */
    abstract fun initView()

    /**
     * 供子类覆写，默认空实现
     */
    open fun onSetUserVisible() {

    }

    /**
     * 在onViewCreated 中触发
     * 初始化Fragment数据
     */
    open fun initData() {

    }


    /**
     * 首次获得焦点时调用（仅触发一次）
     */
    open fun onFirstResume() {

    }

    /**
     * 第二次及以上次获得焦点时调用
     */
    open fun onResumeAgain() {

    }

    /**
     * 失去焦点时调用
     */
    open fun onPaused() {

    }

    open fun onShow(action: Int = 0) {
        // 子类自由覆写，默认空实现
    }

    override fun onResume() {
        super.onResume()
        if (firstResume) {
            firstResume = false
            onFirstResume()
        } else {
            onResumeAgain()
        }
    }

    override fun onPause() {
        super.onPause()
        onPaused()
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // Below API M this overload also assigns the context; the Context overload assigns it on
        // every version.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            attachContext(activity)
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    override fun onAttach(context: Context) {
        super.onAttach(context)
        attachContext(context)
    }
}
