/*
 * Base for fragments that build their view from a ViewBinding and work with a ViewModel.
 * onCreateView inflates the binding and returns its root; the base class's initView hook then runs
 * initViews, setListeners and observeData in that order, each empty unless overridden.
 */
package app.common.base.viewmodel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

/**
 * Fragment基类：带 ViewBinding 与 ViewModel 的页面。
 * 视图由 inflateBinding 生成；视图建好后依次调用 initViews、setListeners、observeData。
 */
abstract class BaseBindingFragment<VM : ApiViewModel, B : ViewBinding>(layoutId: Int) : BaseFragment(layoutId) {

    /** 页面的 ViewModel */
    abstract val viewModel: VM

    /** 当前视图的绑定；onCreateView 之后才可用 */
    lateinit var binding: B

    /**
     * Must create a new binding for the given inflater and container; its root becomes the
     * fragment's view.
     */
    abstract fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): B

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Assigned before the view is returned, so the setup hooks can use it; a new binding
        // replaces the old one each time the view is recreated.
        binding = inflateBinding(inflater, container)
        return binding.root
    }

    /**
     * The order lets setListeners and observeData rely on views prepared in initViews.
     */
    override fun initView() {
        initViews()
        setListeners()
        observeData()
    }

    /** 初始化视图，默认空实现 */
    open fun initViews() {}

    /** 设置点击事件，默认空实现 */
    open fun setListeners() {}

    /** 观察数据，默认空实现 */
    open fun observeData() {}

    /** 移除本页对 ViewModel 数据的观察 */
    fun releaseResources() {
        // The fragment itself is passed as the owner whose observers are removed.
        viewModel.liveData.removeObservers(this)
    }
}
