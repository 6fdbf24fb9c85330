/*
 * Base fragment that runs initView and then initData once its view exists, and forwards onPause to
 * onPaused. It splits onResume into onFirstResume for the first resume of this instance and
 * onResumed for later ones. mContext is bound in onAttach(Context), or through onAttach(Activity)
 * below API 23. parentActivity is taken from the host when its activity is created.
 */
package com.melrivik.thirdlibrary.base

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment

abstract class BaseFragment(layout: Int) : Fragment(layout) {

    var parentActivity: BaseActivity? = null
    lateinit var mContext: Context


    abstract fun initView()

    open fun initData() {}

    open fun onPaused() {}

    /** 首次获得焦点时回调 */
    open fun onFirstResume() {}

    /** 非首次获得焦点时回调 */
    open fun onResumed() {}

    open fun onShow(targetTab: Int = 0) {}

    open fun onReload() {}

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The cast requires the host activity to be a BaseActivity.
        parentActivity = activity as BaseActivity
    }

    @TargetApi(Build.VERSION_CODES.M)
    override fun onAttach(context: Context) {
        super.onAttach(context)
        bindContext(context)
    }

    override fun onPause() {
        super.onPause()
        onPaused()
    }

    override fun onResume() {
        super.onResume()
        if (firstResume) {
            firstResume = false
            onFirstResume()
        } else {
            onResumed()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }

    /**
     * The flag belongs to each instance, so a new fragment instance starts again with
     * onFirstResume. Only onResume clears it.
     */
    private var firstResume = true


    /**
     * API 23 以下在此绑定 Context
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            bindContext(activity)
        }
    }


    fun bindContext(context: Context) {
        mContext = context
    }
}
