/*
 * Ties a ViewModel to the loading overlay that BaseActivity holds in loadingHelper.
 * observeViewModel subscribes to the ViewModel's actionLiveData and turns each ActionBean code
 * into a show, hide or error state. BaseActivity.onCreate calls observeViewModel after initData,
 * so getViewModel must return a ViewModel by then, or the null-safe call subscribes nothing.
 */
package com.melrivik.baselibrary.base

import android.content.Intent
import androidx.lifecycle.Observer
import com.melrivik.thirdlibrary.net.bean.ActionBean
import com.melrivik.baselibrary.utils.ActivityHelper
import app.common.library.loading.LoadingView

/**
 * @Desc  基类
 */
abstract class AacActivity<VM : BaseViewModel> : BaseActivity() {

    abstract fun getViewModel(): VM?


    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        ActivityHelper.handleNewIntent(this)
    }

    override fun observeViewModel() {
        super.observeViewModel()

        getViewModel()?.actionLiveData?.observe(this, Observer<Any> { any ->
            val actionBean = any as ActionBean
            // For example, code 500 with msg "timeout" falls to the else branch and shows the
            // error state with "timeout" as the hint.
            when (actionBean.code) {
                0 -> {
                    // 正常

                    loadingHelper.hide()
                }
                666 ->{
                    // 加载情况
                    loadingHelper.run {
                        show()
                    }
                    loadingHelper.updateStatus(LoadingView.LoadingStatus.loading())
                }
                else -> {
                    //错误情况
                    loadingHelper.run {
                        setHintText(actionBean.msg)
                        show(); updateStatus(LoadingView.LoadingStatus.error())
                    }
                }

            }
        })


    }
}
