/*
 * Base for the app's fragments. mContext is set in onAttach, and the Activity overload sets it
 * only below API 23. The root view comes from inflateRootView, onViewReady runs once the view is
 * created, and initView runs in onActivityCreated after baseActivity is assigned. onResume calls
 * onFirstResume on its first call and onResumeAgain on later calls, and onPause calls onHidden.
 */
package com.melrivik.baselibrary.base

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {
    /**
     * Assigned in onActivityCreated by a hard cast, so a host activity that is not a BaseActivity
     * throws ClassCastException there.
     */
    var baseActivity: BaseActivity? = null
    val context2: Context
        get() = mContext

    private var activityCreated: Boolean = false
    private var firstResume = true

    /**
     * Reading mContext through context2 or getHostContext before onAttach throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var mContext: Context
    lateinit var rootView: View


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflateRootView(inflater, container, savedInstanceState)
    }

    /**
     * 生命周期：触发一次 在onCreateView方法执行之后
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewReady()
    }

    protected open fun onViewReady() {

    }

    protected open fun inflateRootView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // This inflates with no parent, so the layout attributes on the XML root are not applied;
        // AacFragment overrides this to keep them.
        rootView = View.inflate(activity, getLayoutId(), null)
        return rootView
    }

    abstract fun getLayoutId(): Int

    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(childFragment)
    }

    /**
     * 生命周期：在onCreate（）之前调用的第一个回调，它发生在当前片段绑定到其关联的激活状态之前。
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        setContext(context)
    }

    /**
     * 生命周期：在onCreate（）之前调用的第一个回调，它发生在当前片段绑定到其关联的激活状态之前。
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // From API 23 the Context overload already sets mContext, so this guard avoids setting it
        // twice.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            setContext(activity)
    }
    fun getHostContext(): Context = mContext

    private fun setContext(context: Context) {
        this.mContext = context
    }
    /**
     * 生命周期：在onCreate（）执行之后执行该方法
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        baseActivity = getActivity() as BaseActivity
        // activityCreated is only written here.
        activityCreated = true
        initView()
    }
    abstract fun initView()
    /**
     * 生命周期：Fragment 与所依附的 Activity 解除关联时调用
     */
    override fun onDetach() {
        super.onDetach()
    }

    override fun onResume() {
        super.onResume()
        // firstResume belongs to each instance, so a fragment recreated after a configuration
        // change calls onFirstResume again.
        if (firstResume) {
            firstResume = false
            onFirstResume()
        } else {
            onResumeAgain()
        }
    }
    /**
     * 不是首次展示时回调
     */
    protected open fun onResumeAgain() {
    }
    /**
     * 首次回调
     */
    protected open fun onFirstResume() {
    }


    override fun onPause() {
        super.onPause()
        // Called on every pause, not only when the fragment is hidden.
        onHidden()
    }


    override fun onHiddenChanged(hidden: Boolean) {

        super.onHiddenChanged(hidden)

    }

    /**
     * 对用户是否可见
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
    }

    /**
     * activity 隐藏触发
     */
    protected open fun onHidden() {

    }

    protected open fun onVisibleAgain() {

    }

}
