/*
 * Base activity that fixes the setup order for subclasses: onCreate runs initView, then
 * observeViewModel, then initData. setContentView applies the status bar style before the view is
 * attached. A lazily built loading helper is bound to this activity, shows a LoadingView and
 * routes retry to onRetry, and onDestroy releases it.
 */
package com.melrivik.thirdlibrary.base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.melrivik.thirdlibrary.utils.StatusBarUtil
import com.melrivik.thirdlibrary.widget.LoadingView
import lib.common.helper.tools.LoadingHelper
import kotlin.properties.Delegates

abstract class BaseActivity : FragmentActivity() {

    /**
     * Both are set to this activity in attachBaseContext. Reading either one before then throws,
     * because Delegates.notNull has no value yet.
     */
    var instance by Delegates.notNull<Context>()
    var mActivity by Delegates.notNull<Activity>()


    abstract fun initView(savedInstanceState: Bundle?)

    open fun initData() {}

    open fun onError(code: Int, msg: String) {}

    open fun onRetry() {}

    open fun observeViewModel() {}


    /**
     * The first access must come after attachBaseContext, because LoadingView is built from
     * instance. If nothing used the helper earlier, the release call in onDestroy creates it.
     */
    val loadingHelper by lazy {
        LoadingHelper().apply {
            bindActivity(this@BaseActivity)
            setLoadingView(LoadingView(instance))
            setOnRetryListener { onRetry() }
        }
    }


    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
        instance = this
        mActivity = this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView(savedInstanceState)
        observeViewModel()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        loadingHelper.release()
    }


    open fun setupStatusBar() {
        StatusBarUtil.setFitsSystemWindows(this, false)
        StatusBarUtil.setTranslucentStatus(this)
        StatusBarUtil.setDarkStatusText(this, true)
    }

    open fun applyStatusBarPadding(view: View) {
        view.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0)
    }

    override fun setContentView(view: View?) {
        setupStatusBar()
        super.setContentView(view)
    }
}
