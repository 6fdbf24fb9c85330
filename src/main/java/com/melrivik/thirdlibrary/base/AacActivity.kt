/*
 * Base activity that ties a typed view model to the shared loading view. Subclasses supply the
 * binding and the view model, and each action the view model posts becomes a loading-view state
 * change. BaseActivity.onCreate calls observeViewModel after initView, so the view model must be
 * ready by then.
 */
package com.melrivik.thirdlibrary.base

import android.content.Intent
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding
import com.melrivik.thirdlibrary.net.bean.ActionBean
import com.melrivik.thirdlibrary.widget.BaseLoadingView
import lib.common.helper.tools.NewIntentHandler

abstract class AacActivity<VM : BaseViewModel> : BaseActivity() {

    abstract fun getBinding(): ViewBinding

    abstract fun getTypedViewModel(): VM

    fun getViewModel(): ViewModel = getTypedViewModel()


    override fun observeViewModel() {
        super.observeViewModel()
        // This activity is the lifecycle owner. Code 0 hides the loading view, and 666 shows it in
        // its error state. Any other code goes to onError first, then sets the message and the
        // load-done status.
        getTypedViewModel().actionLiveData.observe(this, object : Observer<ActionBean> {
            override fun onChanged(bean: ActionBean) {
                when (bean.code) {
                    0 -> {
                        loadingHelper.hideLoading()
                    }
                    666 -> {
                        loadingHelper.setStatus(BaseLoadingView.V_ERROR)
                        loadingHelper.showLoading()
                    }
                    else -> {
                        this@AacActivity.onError(bean.code, bean.msg)
                        loadingHelper.setMessage(bean.msg)
                        loadingHelper.setStatus(BaseLoadingView.V_LOAD_DONE)
                    }
                }
            }
        })
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        NewIntentHandler.handle(this)
    }
}
