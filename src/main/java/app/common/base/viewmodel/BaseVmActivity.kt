/*
 * Activity base that pairs a ViewBinding with a view model and maps the view model's status codes
 * to the loading overlay.
 */
package app.common.base.viewmodel

import android.content.Intent
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding
import app.common.library.utils.ActivityManager2
import app.common.library.loading.LoadingView

abstract class BaseVmActivity<VM : ApiViewModel> : BaseActivity() {

    abstract fun getBinding(): ViewBinding

    abstract fun getViewModel(): VM

    /**
     * 供子类覆写，默认空实现
     */
    open fun initViewModel() {}

    override fun observeData() {
        super.observeData()
        // getViewModel is called during onCreate, after initData, so it must be ready by then.
        // Code 666 shows loading, 0 hides the overlay, and any other code, e.g. 500, calls onError
        // and shows msg in the error view.
        getViewModel().liveData.observe(this, Observer { bean ->
            when (bean.code) {
                666 -> {
                    helper.updateStatus(LoadingView.LoadingStatus.loading())
                    helper.show()
                }
                0 -> helper.hide()
                else -> {
                    onError(bean.code, bean.msg)
                    helper.setHintText(bean.msg)
                    helper.updateStatus(LoadingView.LoadingStatus.error())
                }
            }
        })
    }



    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        ActivityManager2.addActivity(this)
    }


    fun getBaseViewModel(): ViewModel {
        return getViewModel()
    }


}
